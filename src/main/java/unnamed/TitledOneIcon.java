package unnamed;

public class TitledOneIcon extends IconSource.OneIcon {
  public final PathElement[] owner;

  public TitledOneIcon(PathElement[] owner, String icon) {
    super (icon);
    this.owner = owner;
  }

  /**
   * The title comes from the first path of the holder; an empty array throws.
   */
  public String getText(boolean expanded) {
    return owner[0].getDisplayName();
  }
}
