/*
 * Reads a string from a JDOM element: the named attribute's value, or the element's text when no
 * attribute name was given.
 */
package unnamed;

import org.jdom.Element;

public class AttributeValue implements ValueExtractor {
	private String attributeName;

	public AttributeValue(String name) {
		this.attributeName = name;
	}

	public AttributeValue() {
	}

	public String getValue(Element el) {
		if (attributeName == null)
			return el.getText();
		else
			return el.getAttributeValue(attributeName);
	}
}
