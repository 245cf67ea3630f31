package unnamed;

import java.awt.Color;

/**
 * Look of one text fragment of a node: a font style (Font.PLAIN, Font.BOLD, ...) and a colour.
 * A null colour leaves the renderer's foreground in place. Instances are immutable; the with
 * methods return changed copies.
 */
public final class DefaultItem {
    /**
     * Style 0 is Font.PLAIN, and the null colour keeps the renderer's foreground.
     */
    public static final DefaultItem PLAIN = new DefaultItem(0, null);

    private final int style;
    private final Color color;

    public DefaultItem(int style, Color color) {
        this.style = style;
        this.color = color;
    }

    public int getStyle() {
        return style;
    }

    public Color getColor() {
        return color;
    }

    public DefaultItem withColor(Color newColor) {
        return new DefaultItem(style, newColor);
    }

    public DefaultItem withStyle(int newStyle) {
        return new DefaultItem(newStyle, color);
    }

    public boolean equals(Object o) {
        if (!(o instanceof DefaultItem)) return false;
        DefaultItem other = (DefaultItem) o;
        // Colours compare by equals, and two null colours are equal.
        return style == other.style && (color == null ? other.color == null : color.equals(other.color));
    }

    public int hashCode() {
        // Agrees with equals: a null colour contributes 0.
        return style * 31 + (color == null ? 0 : color.hashCode());
    }
}
