package unnamed;

/**
 * The text a list or tree shows for an element, in the form the contents asserts compare.
 */
public class PresentationText {
  /**
   * A node's presentable text, anything else its string form, passed through the transform.
   */
  public static String textOf(Object element, StringTransform transform) {
    // A ColoredNode shows its presentable text; anything else goes through String.valueOf, so a
    // null element becomes "null" before the transform.
    String text = element instanceof ColoredNode ? ((ColoredNode) element).getPresentableText() : String.valueOf(element);
    return transform.transform(text);
  }

  /**
   * The node's keys follow the text in braces, e.g. "core {main}".
   */
  public static String decorate(ColoredNode node, String text) {
    String[] keys = node.getKeys();
    // With no keys the text comes back unchanged, with no empty braces.
    if (keys.length == 0) return text;
    StringBuffer result = new StringBuffer(text).append(" {");
    for (int i = 0; i < keys.length; i++) {
      // Keys are joined with ", ", so the keys main and test give "core {main, test}".
      if (i > 0) result.append(", ");
      result.append(keys[i]);
    }
    return result.append("}").toString();
  }
}
