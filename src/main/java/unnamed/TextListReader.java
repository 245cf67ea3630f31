/*
 * An XML handler that reads every direct child of a node whose tag matches tagName, turns it into
 * a value with the ValueReader and keeps it. Values build up across calls to rejects and are read
 * back through getValues.
 */
package unnamed;

import com.weldenex.util.containers.ArrayListEx;

import java.util.List;

import org.jdom.Element;

public class TextListReader extends XmlElementHandler {
    private String tagName;
    private ValueReader valueReader;
    private ArrayListEx values = new ArrayListEx(); 

    public TextListReader(String tagName, ValueReader valueReader) {
        this.tagName = tagName;
        this.valueReader = valueReader;
    }

    public String [] getValues() {
        // Values are taken back through getElementsOfType with String.class and cast to a String
        // array.
        return (String []) values.getElementsOfType(String.class);
    }

    public boolean rejects(Element node) {
        List children = node.getChildren(); 
        // getChildren returns only direct children, so matching tags deeper in the tree are not
        // read.
        for (int c = 0; c < children.size(); c++) {
            Element child = (Element) children.get(c);
            if (tagName.equals(child.getName())) {
                values.add(valueReader.read(child));
            }
        }
        
        // Always returns false, so this handler never rejects a node; it only gathers values.
        return false;
    }
}
