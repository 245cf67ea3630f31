/*
 * Lays Swing icons side by side with a fixed gap between neighbours. The size is the sum of the
 * widths plus the gaps, with the tallest height, and is cached until an icon is added. Center
 * paints from the component's left edge, centred on the component's height, and ignores the given
 * coordinates. RowIcon paints from the given point, centred within its own height.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.Icon;

public abstract class CompositeIcon implements Icon {
	private Dimension size;
	public ArrayList icons = new ArrayList();
	public int gap;
	private RowIcon rowCache;

	public CompositeIcon(int hgap) {
		gap = hgap;
	}

	public CompositeIcon() {
		this(Theme.Defaults.getIconGap());
	}

	public void addIcon(Icon c) {
		if (c == null) return;

		icons.add(c);
		// Clears the cached size so the next width or height query measures again.
		size = null;
	}

	/**
	 * Widths 16 and 10 with gap 4 give width 30 and the larger height; an empty list gives 0 by 0.
	 */
	private void computeSize() {
		if (size != null) return;

		size = new Dimension();

		for (int i = 0; i < icons.size(); i++) {
			Icon icon = (Icon) icons.get(i);
			size.height = Math.max(icon.getIconHeight(), size.height);
			size.width += icon.getIconWidth();
			if (i < icons.size() - 1) size.width += gap;
		}
	}

	public RowIcon asRow() {
		// Built once from the icons present at that moment; icons added later are not in the
		// cached row, because it has its own copy of the list.
		if (rowCache == null) rowCache = new RowIcon(this);

		return rowCache;
	}

	public int getIconWidth() {
		computeSize();
		return size.width;
	}

	public int getIconHeight() {
		computeSize();
		return size.height;
	}

	public static class Center extends CompositeIcon {
		public Center(int i) {
			super(i);
		}

		public Center() {
		}

		/**
		 * The icons laid out as a row that paints where it is told, instead of centred on the
		 * component.
		 */
		public Icon getIcon() {
			return asRow();
		}

		public void paintIcon(Component component, Graphics g, int i, int j) {
			int x = 0;
			Dimension dim = component.getSize();
			for (int n = 0; n < icons.size(); n++) {
				Icon c = (Icon) icons.get(n);
				// The x position starts at 0 whatever i and j are, and y centres the icon on the
				// component's height.
				c.paintIcon(component, g, x, dim.height / 2 - c.getIconHeight() / 2);
				x += c.getIconWidth();
				if (n < icons.size() - 1) x += gap;
			}
		}
	}

	public static class RowIcon extends CompositeIcon {
		public RowIcon(int i) {
			super(i);
		}

		public RowIcon() {
		}

		public RowIcon(CompositeIcon composite) {
			gap = composite.gap;
			// A shallow clone: the row has its own list but shares the same Icon objects.
			icons = (ArrayList) composite.icons.clone();
		}

		public void paintIcon(Component component, Graphics g, int i, int j) {
			int x = 0;
			Dimension dim = new Dimension(getIconWidth(), getIconHeight());
			for (int n = 0; n < icons.size(); n++) {
				Icon c = (Icon) icons.get(n);
				c.paintIcon(component, g, i + x, j + (dim.height / 2 - c.getIconHeight() / 2));
				x += c.getIconWidth();
				if (n < icons.size() - 1) x += gap;
			}
		}
	}
}
