/*
 * Stand-in for the Alloy look and feel's Glass theme: the default Alloy theme under its own name.
 */
package com.incors.plaf.alloy.themes.glass;

import com.incors.plaf.alloy.AlloyTheme;

public class GlassTheme extends AlloyTheme {
  @Override
  public String getName() {
    return "Glass";
  }
}
