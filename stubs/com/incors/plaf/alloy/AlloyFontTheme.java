/*
 * Stand-in for the Alloy look and feel's font theme: the six fonts a Metal theme asks for.
 */
package com.incors.plaf.alloy;

import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

public abstract class AlloyFontTheme {
  public abstract FontUIResource getControlTextFont();

  public abstract FontUIResource getSystemTextFont();

  public abstract FontUIResource getUserTextFont();

  public abstract FontUIResource getMenuTextFont();

  public abstract FontUIResource getWindowTitleFont();

  public abstract FontUIResource getSubTextFont();

  /** The fonts of Swing's default Metal theme. */
  static AlloyFontTheme fromMetal() {
    final DefaultMetalTheme metal = new DefaultMetalTheme();
    return new AlloyFontTheme() {
      public FontUIResource getControlTextFont() {
        return metal.getControlTextFont();
      }

      public FontUIResource getSystemTextFont() {
        return metal.getSystemTextFont();
      }

      public FontUIResource getUserTextFont() {
        return metal.getUserTextFont();
      }

      public FontUIResource getMenuTextFont() {
        return metal.getMenuTextFont();
      }

      public FontUIResource getWindowTitleFont() {
        return metal.getWindowTitleFont();
      }

      public FontUIResource getSubTextFont() {
        return metal.getSubTextFont();
      }
    };
  }
}
