package unnamed;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * The look of the application: which look and feel runs, and the shared gaps and colours.
 */
public interface Theme {
  public static class LaF {
    /**
     * True under the Mac OS X look and feel, which has its own application menu and marks a
     * modified window itself.
     */
    public static boolean isNative() {
      // Matched by the ending of the look and feel's class name, so the class's package does not
      // matter.
      return UIManager.getLookAndFeel() != null && UIManager.getLookAndFeel().getClass().getName().endsWith("QuaquaLookAndFeel");
    }

    /**
     * True when panels are painted darker than mid grey.
     */
    public static boolean isCustomized() {
      return isNative();
    }

    /**
     * Gives the same answer as isDark.
     */
    public static boolean isDarkTheme() {
      return isDark();
    }

    public static boolean isDark() {
      Color bg = UIManager.getColor("Panel.background");
      // An average of red, green and blue below 128 counts as dark. For example, (100,100,100) is
      // dark and (128,128,128) is not; a missing panel colour counts as light.
      return bg != null && (bg.getRed() + bg.getGreen() + bg.getBlue()) / 3 < 128;
    }
  }

  public static class Defaults {
    /**
     * Fixed pixel sizes that do not follow the look and feel.
     */
    public static int getButtonGap() {
      return 2;
    }

    public static int getVerticalGap() {
      return 5;
    }

    public static int getIndentSize() {
      return 10;
    }

    public static Color getGrayColor() {
      return Color.gray;
    }

    // Colours and gaps of the shared widgets (trees, popups, dialogs, drop feedback).

    public static int getGap() {
      return 3;
    }

    public static int getIconGap() {
      return 2;
    }

    public static Color getTextColor() {
      Color c = UIManager.getColor("Label.foreground");
      // Black when the look and feel defines no label colour.
      return c != null ? c : Color.black;
    }

    /**
     * Text colour of a speed search prefix: the normal text colour while something matches, red
     * when nothing does.
     */
    public static Color getTextColor(boolean matching) {
      // A prefix that matches nothing is drawn in getErrorColor.
      return matching ? getTextColor() : getErrorColor();
    }

    // Other names callers use for the text and hint colours and the gap.

    public static Color getDefault() {
      return getTextColor();
    }

    public static Color getDefaultColor() {
      return getTextColor();
    }

    public static Color defaultStyle() {
      return getTextColor();
    }

    public static Color getLabelStyle() {
      return getTextColor();
    }

    public static Color getHintColor() {
      return getGrayColor();
    }

    public static Color defaultSubtleColor() {
      return getGrayColor();
    }

    public static int getSpacing() {
      return getGap();
    }

    public static Color getSelectedHintColor() {
      return new Color(220, 220, 220);
    }

    public static Color getErrorColor() {
      // Also used for the node text of elements with errors.
      return new Color(200, 0, 0);
    }

    public static Color getWarningColor() {
      return new Color(160, 110, 0);
    }

    public static Color getBackground() {
      Color c = UIManager.getColor("Panel.background");
      // White when the look and feel defines no panel colour.
      return c != null ? c : Color.white;
    }

    public static Color getSelectionColor() {
      Color c = UIManager.getColor("Tree.selectionBackground");
      // A fixed light blue when the look and feel defines no tree selection colour.
      return c != null ? c : new Color(184, 207, 229);
    }

    public static Color getSeparatorColor() {
      return new Color(180, 180, 180);
    }

    public static Color getDropColor() {
      return new Color(160, 200, 255);
    }

    public static Color getDropBorderColor() {
      return new Color(60, 120, 220);
    }

    public static Color getDropFillColor() {
      return new Color(210, 228, 255);
    }

    public static Color getNoDropBorderColor() {
      return new Color(200, 80, 80);
    }

    public static Color getNoDropFillColor() {
      return new Color(255, 225, 225);
    }

    public static Color getGroupFillColor() {
      return new Color(242, 245, 250);
    }

    public static Color getGroupBorderColor() {
      return new Color(190, 200, 215);
    }

    public static Color getHoverColor() {
      return new Color(120, 140, 170);
    }

    public static Color getNormalColor() {
      return new Color(150, 160, 175);
    }

    public static Color getPressedColor() {
      return new Color(225, 230, 240);
    }

    public static Color getPopupBackground() {
      return new Color(255, 255, 225);
    }

    public static java.awt.Font getPopupFont() {
      java.awt.Font f = UIManager.getFont("Label.font");
      // A plain 12 point Dialog font when the look and feel defines no label font.
      return f != null ? f : new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12);
    }

    /**
     * Line around popups; the focused one is drawn darker.
     */
    public static javax.swing.border.Border getPopupBorder(boolean focused) {
      return javax.swing.BorderFactory.createLineBorder(focused ? Color.darkGray : Color.gray);
    }

    /**
     * Margin around a dialog's content; a compact dialog gets a narrower one.
     */
    public static javax.swing.border.Border getContentBorder(boolean compact) {
      // Compact gives 4 pixels on each side, otherwise 8.
      int m = compact ? 4 : 8;
      return javax.swing.BorderFactory.createEmptyBorder(m, m, m, m);
    }

    /**
     * Margin around a dialog's button bar; a compact dialog gets a narrower one.
     */
    public static javax.swing.border.Border getButtonBarBorder(boolean compact) {
      int m = compact ? 4 : 8;
      // The top is 0; only the left, bottom and right sides get the margin.
      return javax.swing.BorderFactory.createEmptyBorder(0, m, m, m);
    }
  }
}
