package unnamed;

public class TitledOneIcon extends Presentation.OneIcon {
  public final OwnerNode owner;

  public TitledOneIcon(OwnerNode owner, String icon) {
    super (icon);
    this.owner = owner;
  }

  /**
   * The title comes from the owner's first item; an empty items array throws.
   */
  public String getText(boolean expanded) {
    return owner.items[0].getDisplayName();
  }
}
