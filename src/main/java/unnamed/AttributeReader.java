package unnamed;

import org.jdom.Element;

/**
 * Reads the named attribute of an element, or its trimmed text when no attribute is named.
 */
public class AttributeReader implements ValueReader {
    private String attribute;

    public AttributeReader() {
        this(null);
    }

    public AttributeReader(String attribute) {
        this.attribute = attribute;
    }

    public String read(Element element) {
        return attribute == null ? element.getTextTrim() : element.getAttributeValue(attribute);
    }
}
