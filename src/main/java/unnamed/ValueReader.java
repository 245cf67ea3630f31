package unnamed;

import org.jdom.Element;

/**
 * Reads one value out of an element, for TextListReader.
 */
public interface ValueReader {
    /**
     * Gets the whole element; which part becomes the value is up to each implementation.
     */
    String read(Element element);
}
