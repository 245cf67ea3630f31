package com.weldenex.ui.components;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * Undecorated window floating over its owner, for popups such as the speed search field and
 * progress windows.
 */
public class PopupWindow extends JDialog {
  private PopupWindow(Window owner) {
    super(owner);
    // Must be set before the dialog becomes displayable; Swing refuses the change afterwards.
    setUndecorated(true);
    getContentPane().setLayout(new BorderLayout());
  }

  public static PopupWindow create(Window owner) {
    return new PopupWindow(owner);
  }

  public void setContent(JComponent content) {
    // Clears the previous content so only the new one is shown.
    getContentPane().removeAll();
    getContentPane().add(content, BorderLayout.CENTER);
    // Sizes the window to the content's preferred size.
    pack();
  }
}
