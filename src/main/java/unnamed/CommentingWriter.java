/*
 * Instead of emitting a real element, adds an XML comment holding just the element name to the
 * output element and returns that output.
 */
package unnamed;

import org.jdom.Comment;
import org.jdom.Element;

public class CommentingWriter extends AntElement {


   public CommentingWriter(String name) {
      super(name);
   }

   @Override
   public Element writeTo(Element output) {
      output.addContent(new Comment(getElementName()));
      return output;
   }
}
