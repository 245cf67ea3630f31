/*
 * Node attribute that picks one of two colors for a rendered item from its selection and focus
 * state, or returns the item unchanged.
 */
package unnamed;

import java.awt.Color;

/**
 * Node attribute that keeps preselected colors for state change.
 * <p/>
 * It also allows to specify if node should be grayed out when model is inactive.
 *
 */
public class ColorAttribute extends NodeAttribute {
    private boolean grayOutWhenInactive;
    private Color normalColor;
    private Color dimmedColor;

    /**
     * Passes the same color as normal and dimmed and never skips unselected items, so applyTo
     * always gives the item this one color.
     */
    public ColorAttribute(String name, Color color) {
        this(name, color, false, color);
    }

    public ColorAttribute(String name, Color normalColor, boolean grayOutWhenInactive, Color dimmedColor) {
        super(name);
        this.grayOutWhenInactive = grayOutWhenInactive;
        this.normalColor = normalColor;
        this.dimmedColor = dimmedColor;
    }

    @Override
    public DefaultItem applyTo(ColoredNode model, DefaultItem item, boolean selected, boolean hasFocus) {
        // With grayOutWhenInactive set, unselected items keep whatever color they already have.
        if (!selected && grayOutWhenInactive)
            return item; // skip

        Color color = hasFocus ? dimmedColor : normalColor;
        // The dimmed color is used only when the item has focus and is either selected or drawn
        // under a dark theme; for example, unselected, focused and light theme gives normalColor.
        if (!selected && !Theme.LaF.isDark() && hasFocus) {
            color = normalColor;
        }
        return item.withColor(color);
    }

    /**
     * Both constructors use the theme's gray as normal and dimmed color; the second only adds the
     * choice to skip unselected items.
     */
    public static class GrayOut extends ColorAttribute {
        public GrayOut(String name) {
            super(name, Theme.Defaults.getGrayColor());
        }

        public GrayOut(String name, boolean gray) {
            super(name, Theme.Defaults.getGrayColor(), gray, Theme.Defaults.getGrayColor());
        }
    }
}
