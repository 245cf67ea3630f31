/*
 * Icon wrapper that paints the wrapped icon unchanged but reports a fixed width and height.
 * Layouts therefore reserve that size whatever the wrapped icon's own size is.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class SizedIcon implements Icon {
	private Icon icon;
	private int width;
	private int height;

	public SizedIcon(Icon icon, int width, int height) {
		this.icon = icon;
		this.width = width;
		this.height = height;
	}

	public void paintIcon(Component component, Graphics g, int x, int y) {
		icon.paintIcon(component, g, x, y);
	}

	public int getIconWidth() {
		return width;
	}

	public int getIconHeight() {
		return height;
	}
}
