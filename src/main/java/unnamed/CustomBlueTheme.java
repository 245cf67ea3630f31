/*
 * Builds an Alloy look-and-feel theme from fixed colors and a font theme based on the Glass
 * theme's fonts. The font theme keeps Glass's control, system and window title fonts. It reuses
 * the system font for user and sub text and uses a plain-style copy of the menu font.
 * CustomThemeFactory then combines the colors and fonts into one AlloyTheme.
 */
package unnamed;

import com.incors.plaf.alloy.AlloyFontTheme;
import com.incors.plaf.alloy.AlloyTheme;
import com.incors.plaf.alloy.themes.custom.CustomThemeFactory;
import com.incors.plaf.alloy.themes.glass.GlassTheme;

import java.awt.Color;
import java.awt.Font;

import javax.swing.plaf.FontUIResource;

public class CustomBlueTheme {
    public static AlloyTheme createCustomBlueTheme() {
        // Our custom font theme.
        final AlloyFontTheme fontTheme = ((AlloyTheme) new GlassTheme()).getFontTheme();
        // Derived once, outside the anonymous class, so each getMenuTextFont call returns the same
        // FontUIResource instance.
        final FontUIResource menuFontUI = new FontUIResource(fontTheme.getMenuTextFont().deriveFont(Font.PLAIN));
        AlloyFontTheme customFontTheme =
                new AlloyFontTheme() {
                    public FontUIResource getControlTextFont() {
                        return fontTheme.getControlTextFont();
                    }

                    public FontUIResource getSystemTextFont() {
                        return fontTheme.getSystemTextFont();
                    }

                    public FontUIResource getUserTextFont() {
                        return fontTheme.getSystemTextFont();
                    }

                    public FontUIResource getMenuTextFont() {
                        return menuFontUI;
                    }


                    public FontUIResource getWindowTitleFont() {
                        return fontTheme.getWindowTitleFont();
                    }

                    public FontUIResource getSubTextFont() {
                        return fontTheme.getSystemTextFont();
                    }
                };

        // Six colors are passed to the factory in this order: three primary, then three secondary.
        Color mPrimary1 = new Color(148, 181, 224);
        Color mPrimary2 = new Color(238, 236, 232);

        Color mPrimary3 = new Color(184, 196, 206);
        Color mSecondary1 = new Color(108, 170, 214);
        Color mSecondary2 = new Color(121, 192, 255);
        // The third secondary slot reuses the first secondary color, so the factory gets the same
        // color in both places.
        Color mSecondary3 = mSecondary1;

        AlloyTheme customAlloyTheme =
                // Builds a complete Alloy theme from the given colors and fonts.
                CustomThemeFactory.createTheme(mPrimary1, mPrimary2, mPrimary3, mSecondary1, mSecondary2, mSecondary3, customFontTheme);


        return customAlloyTheme;
    }


}
