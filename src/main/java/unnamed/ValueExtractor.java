package unnamed;

import org.jdom.Element;

/**
 * Reads one value out of an XML element.
 */
public interface ValueExtractor {
  /**
   * Gets the whole element; which attribute or text it reads is up to each implementation.
   */
  String getValue(Element element);
}
