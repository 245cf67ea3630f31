package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * Model element that persists itself to a [JDOM] <code>Element</code>
 *
 */
public interface XmlElement extends XmlPersistable, ModelElement, Tagged {

  /**
   * Base implementation with helpers for building [JDOM] <code>Element</code> trees
   */
  abstract class Basic extends ModelElement.Basic implements XmlElement, Ordered, Tagged {


    /**
     * Creates an element with no parent.
     */
    public Basic() {
      super();
    }

    public Basic(ModelElement parent) {
      super(parent);
    }

    /**
     * Serialize to a previous [JDOM] <code>Element</code>
     *
     * @param elt tag instance to serialize to
     * @throws WriteError in case of an error in the process of writing
     */
    public void write(Element elt) throws WriteError {
      //base implementation does nothing
    }

    /**
     * Read from a previous [JDOM] <code>Element</code>
     *
     * @param elt tag instance to read from
     * @throws ReadError in case of an error in the process of reading
     */
    public void read(Element elt) throws ReadError {
      //base implementation does nothing
    }

    /**
     * Writes using the provided writer, may be overriden
     *
     * @param writer helper for writing
     * @param list   list of objects to write
     * @throws WriteError in case of an error in the process of writing
     */
    public void write(XmlWriter writer, ObjectList list) throws WriteError {
      //base implementation does nothing
    }

    /**
     * (Utility) Adds a tag to the specified parent tag
     *
     * @param elt  parent tag
     * @param name name of the new tag
     * @return a newly created tag
     */
    public final Element addElement(Element elt, String name) {
      // The new tag is appended after any existing children.
      Element retVal = new Element(name);
      elt.addContent(retVal);
      return retVal;
    }

    /**
     * (Utility) Adds a tag to the specified parent tag, also sets the "name" attribute value
     *
     * @param elt  parent tag
     * @param name name of the new tag
     * @param attr name of the subject of the new tag
     * @return a newly created tag
     */
    public final Element addNamedElement(Element elt, String name, String attr) {
      Element retVal = addElement(elt, name);
      retVal.setAttribute("name", attr);
      return retVal;
    }

    /**
     * (Utility) Finds the specified child of the provided parent. If no such tag found, creates a new one without
     * any attributes and without adding it to the parent
     *
     * @param elt  parent tag
     * @param name name of the child tag to resolve
     * @return the found or a new tag
     */
    public final Element findOrCreateChild(Element elt, String name) {
      // getChild returns the first matching child only.
      Element retVal = elt.getChild(name);
      if (retVal != null) {
        return retVal;
      } else {
        // The new tag is not attached to elt; the caller must add it if it should be persisted.
        retVal = new Element(name);
        return retVal;
      }
    }

    /**
     * (Utility) Finds the specified child of the provided parent. If no such tag found, creates a new one.
     * Sets the "name" attribute value to the third argument when the tag has none
     *
     * @param elt  parent tag
     * @param name name of the child tag to resolve
     * @param attr value of the "name" attribute
     * @return the found or a new tag
     */
    public final Element findOrCreateChild(Element elt, String name, String attr) {
      Element retVal = findOrCreateChild(elt, name);
      // An existing "name" attribute is kept, so the attr argument only applies to tags without
      // one.
      if (retVal.getAttributeValue("name") == null) {
        retVal.setAttribute("name", attr);
      }
      return retVal;
    }

    /**
     * Shared and mutable; callers must not add to the returned empty list.
     */
    private static ArrayList EMPTY_LIST = new ArrayList(0);

    /**
     * (Utility) Finds all the specified children of the provided parent. Never returns <code>null</code>
     *
     * @param elt  parent tag
     * @param name name of the child tag to resolve
     * @return list of resolved tags
     */
    public final List findOrCreateChildren(Element elt, String name) {
      List retVal = elt.getChildren(name);
      return retVal == null ? EMPTY_LIST : retVal;
    }
  }

  interface Ordered extends XmlElement, XmlPersistable.Ordered {
  }
}
