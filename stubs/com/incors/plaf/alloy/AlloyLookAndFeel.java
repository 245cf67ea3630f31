/*
 * Stand-in for the commercial Alloy look and feel, which no registry serves: Swing's Metal look
 * and feel painted with the colours and fonts of an AlloyTheme.
 */
package com.incors.plaf.alloy;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class AlloyLookAndFeel extends MetalLookAndFeel {
  private final AlloyTheme theme;

  public AlloyLookAndFeel() {
    this(new AlloyTheme());
  }

  public AlloyLookAndFeel(AlloyTheme theme) {
    this.theme = theme;
    setCurrentTheme(theme);
  }

  @Override
  public String getName() {
    return "Alloy";
  }

  @Override
  public String getID() {
    return "Alloy";
  }
}
