package unnamed;

import org.jdom.Element;

/**
 * Looks the UI options for specific charset (defines how to read text).
 */
public class CharsetOptionReader implements ElementFilter {
  /**
   * Stays null until an accepted option carries a value other than "System Default".
   */
  private String charset = null;
  
  public String getCharset() {
    return charset;
  }
  
  /** Reads UI options for the specified XML dom document. */
  public void readOptions(Element xmlElement) {
    XmlElementVisitor visitor = new XmlElementVisitor(xmlElement);
    visitor.addHandler("/application/component/option", this).visit();
  }
  
  public boolean accepts(Element element) {
    return "charset".equals(element.getAttributeValue("name"));
  }
  
  /**
   * Records the value of an option that accepts() matched. A missing value or "System Default"
   * leaves the charset unchanged. Always returns true.
   */
  public boolean rejects(Element element) {
    String value = element.getAttributeValue("value");
    if (value != null && ! "System Default".equals(value))
      charset = value;
    return true;
  }
  
}
