package com.weldenex.build.ui.content.welcome;

import java.awt.Color;

import javax.swing.Icon;

import unnamed.Theme2;

/**
 * Title using the theme's default font and insets, with a flat background since no second colour
 * is passed.
 */
public class BlockTitle extends Title {
  public BlockTitle(final Icon icon,
                    final String title,
                    final Color fg,
                    final Color fromBg) {
    super(icon, title, Theme2.Defaults.defaultFont(), fg, fromBg, Theme2.Defaults.defaultInsets());

  }


}
