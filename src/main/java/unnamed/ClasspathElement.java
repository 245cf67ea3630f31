package unnamed;

/**
 * Ant classpath element given by one attribute, such as refid or location.
 */
public class ClasspathElement extends AntElement {
  /**
   * The element name is always classpath, and exactly one attribute is set.
   */
  public ClasspathElement(String attribute, String value) {
    super("classpath");
    putAttribute(attribute, value);
  }
}
