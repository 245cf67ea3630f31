package unnamed;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.Border;

/**
 * Look of the title rows of progress windows and panels.
 */
public class HeaderStyle {
    /**
     * Bold title label with the header's margins.
     */
    public static class Header extends JLabel {
        public Header(String title) {
            super(title);
            Font font = getFont();
            // getFont can return null; in that case no bold font is set.
            if (font != null) setFont(font.deriveFont(Font.BOLD));
            setBorder(getHeaderBorder());
        }

        public static Border getHeaderBorder() {
            // Six pixels above and below, eight on the left and right.
            return BorderFactory.createEmptyBorder(6, 8, 6, 8);
        }
    }
}
