package unnamed;

/**
 * A modifying change that only names what changed, such as a property of the element.
 */
public class DescribedChangeEvent extends ModelElementEvent {
  private final String description;

  public DescribedChangeEvent(ModelElement element, String description) {
    // The element becomes the event source; the description is kept as given, null included.
    setSource(element);
    this.description = description;
  }

  public String getDescription() {
    return description;
  }

  public String toString() {
    return super.toString() + " description=" + description;
  }
}
