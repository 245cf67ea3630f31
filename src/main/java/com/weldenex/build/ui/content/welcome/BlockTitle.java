/*
 * A Title with the theme's default font and insets and no second color, so its background is one
 * flat fill.
 */
package com.weldenex.build.ui.content.welcome;

import java.awt.Color;

import javax.swing.Icon;

import unnamed.PageTheme;

public class BlockTitle extends Title {
  public BlockTitle(final Icon icon,
                    final String title,
                    final Color fg,
                    final Color fromBg) {
    super(icon, title, PageTheme.Defaults.defaultFont(), fg, fromBg, PageTheme.Defaults.defaultInsets());

  }


}
