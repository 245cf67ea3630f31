/*
 * Tree node whose text is its user object rendered as a string; Text fills that text at
 * construction, reports it as the node's text value, and on merge replaces the user object with
 * the new text.
 */
package unnamed;

public class TextNode extends ColoredNode {
	public TextNode(Object userObject) {
		super(userObject);
	}

	@Override
	public boolean refresh() {
		reset();
		appendText(getUserObject() + "");
		return true;
	}

	public static class Text extends TextNode {
		public Text(Object userObject) {
			super(userObject);
			refresh();
		}

		@Override
		public String getTextValue() {
			return getUserObject().toString();
		}

		@Override
		public boolean mergeWith(ColoredNode otherNode, String newTextValue) {
			setUserObject(newTextValue);
			return true;
		}
	}
}
