/*
 * Plain holder pairing an icon with its display text, readable directly or through getters.
 */
package unnamed;

import javax.swing.Icon;

public class IconItem {
	public String text;
	public Icon icon;

	public IconItem(Icon icon, String text) {
		this.text = text;
		this.icon = icon;
	}

	public String getText() {
		return text;
	}

	public Icon getIcon() {
		return icon;
	}
}
