/*
 * Stand-in for the Quaqua look and feel (a Mac OS X look and feel no registry serves): Swing's
 * Metal look and feel under Quaqua's name.
 */
package ch.randelshofer.quaqua;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class QuaquaLookAndFeel extends MetalLookAndFeel {
  @Override
  public String getName() {
    return "Quaqua";
  }

  @Override
  public String getID() {
    return "Quaqua";
  }
}
