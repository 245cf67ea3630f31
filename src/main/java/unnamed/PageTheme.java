/*
 * Default styling values for page themes, all static factories that return a new object on each
 * call except the white colors. The font is the look-and-feel label font made plain and 2 points
 * larger, so a 12-point label font yields 14, and the insets are 4 on each side. Six named colors
 * are given as RGB triples, while the highlight, selection, accent, hover, disabled and shadow
 * defaults are all white.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.UIManager;

public interface PageTheme extends Theme {
    public static class Defaults extends Theme.Defaults {
        public static Insets defaultInsets() {
            return new Insets(4, 4, 4, 4);
        }

        public static Font defaultFont() {
            Font font = UIManager.getFont("Label.font");

            // Throws if the look and feel defines no Label.font, because font would then be null.
            return font.deriveFont(Font.PLAIN, font.getSize() + 2);
        }

        public static Color defaultColorBlue() {
            return new Color(133, 155, 194);
        }

        public static Color defaultColorGray() {
            return new Color(136, 156, 168);
        }

        public static Color defaultColorPurple() {
            return new Color(149, 137, 171);
        }

        public static Color defaultColorBrown() {
            return new Color(175, 154, 123);
        }

        public static Color defaultColorGreen() {
            return new Color(150, 182, 133);
        }

        public static Color defaultColorYellow() {
            return new Color(192, 178, 111);
        }

        public static Color defaultHighlightColor() {
            return Color.white;
        }

        public static Color defaultSelectionColor() {
            return Color.white;
        }

        public static Color defaultAccentColor() {
            return Color.white;
        }

        public static Color defaultHoverColor() {
            return Color.white;
        }

        public static Color defaultDisabledColor() {
            return Color.white;
        }

        public static Color defaultShadowColor() {
            return Color.white;
        }
    }
}
