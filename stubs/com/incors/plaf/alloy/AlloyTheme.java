/*
 * Stand-in for the Alloy look and feel's theme: a Metal theme whose fonts come from an
 * AlloyFontTheme and whose colours may be set by a theme factory.
 */
package com.incors.plaf.alloy;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

public class AlloyTheme extends DefaultMetalTheme {
  private final AlloyFontTheme fontTheme;
  private final Color[] colors;

  public AlloyTheme() {
    this(AlloyFontTheme.fromMetal(), null);
  }

  protected AlloyTheme(AlloyFontTheme fontTheme, Color[] colors) {
    this.fontTheme = fontTheme;
    this.colors = colors;
  }

  public AlloyFontTheme getFontTheme() {
    return fontTheme;
  }

  @Override
  public String getName() {
    return "Alloy";
  }

  private ColorUIResource color(int i, ColorUIResource metal) {
    return colors == null ? metal : new ColorUIResource(colors[i]);
  }

  @Override
  protected ColorUIResource getPrimary1() {
    return color(0, super.getPrimary1());
  }

  @Override
  protected ColorUIResource getPrimary2() {
    return color(1, super.getPrimary2());
  }

  @Override
  protected ColorUIResource getPrimary3() {
    return color(2, super.getPrimary3());
  }

  @Override
  protected ColorUIResource getSecondary1() {
    return color(3, super.getSecondary1());
  }

  @Override
  protected ColorUIResource getSecondary2() {
    return color(4, super.getSecondary2());
  }

  @Override
  protected ColorUIResource getSecondary3() {
    return color(5, super.getSecondary3());
  }

  @Override
  public FontUIResource getControlTextFont() {
    return fontTheme.getControlTextFont();
  }

  @Override
  public FontUIResource getSystemTextFont() {
    return fontTheme.getSystemTextFont();
  }

  @Override
  public FontUIResource getUserTextFont() {
    return fontTheme.getUserTextFont();
  }

  @Override
  public FontUIResource getMenuTextFont() {
    return fontTheme.getMenuTextFont();
  }

  @Override
  public FontUIResource getWindowTitleFont() {
    return fontTheme.getWindowTitleFont();
  }

  @Override
  public FontUIResource getSubTextFont() {
    return fontTheme.getSubTextFont();
  }
}
