/*
 * Stand-in for the Alloy look and feel's theme factory: a theme from three primary and three
 * secondary colours and a font theme.
 */
package com.incors.plaf.alloy.themes.custom;

import java.awt.Color;

import com.incors.plaf.alloy.AlloyFontTheme;
import com.incors.plaf.alloy.AlloyTheme;

public class CustomThemeFactory {
  public static AlloyTheme createTheme(Color primary1, Color primary2, Color primary3,
                                       Color secondary1, Color secondary2, Color secondary3,
                                       AlloyFontTheme fontTheme) {
    return new AlloyTheme(fontTheme, new Color[]{primary1, primary2, primary3, secondary1, secondary2, secondary3}) {
      @Override
      public String getName() {
        return "Custom";
      }
    };
  }
}
