package unnamed;

import org.jdom.Element;

/**
 * Filter that stores the text value of the element it accepts.
 */
public class TextValueReader extends XmlElementHandler {
    private String text;

    public String getText() {
        return text;
    }

    public boolean rejects(Element element) {
        // Accepts every element; each call replaces the stored text, so only the last one is kept.
        text = element.getText();
        return true;
    }


}
