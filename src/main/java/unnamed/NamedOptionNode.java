/*
 * Ant element holding named properties. It writes its content only when the build settings include
 * its name, and otherwise leaves a "#name" comment in its place.
 */
package unnamed;

import org.jdom.Comment;
import org.jdom.Element;

/**
 * ant element like list of option1, option2-#comment, option3
 */
public class NamedOptionNode extends AntElement {
  public NamedOptionNode(String name, BuildSettings settings) {
    this(name, settings, null);
  }
  public NamedOptionNode(String name, BuildSettings settings, String comment) {
    super(name);
    filter = settings;
    if (comment != null)
      setComment(comment);
  }

  @Override
  public Element writeTo(Element parent) {
    // With a null filter the content is always written. Either way the parent itself is returned,
    // not a new element.
    if (filter == null || filter.isIncluded(getElementName()))
      fillElement(parent, parent);
    else
      parent.addContent(new Comment("#" + getElementName()));
    return parent;
  }

  public Property.Named addNamed(String name, String value) {
    Property.Named named = new Property.Named(name, value);
    addChild(named);
    return named;
  }
}
