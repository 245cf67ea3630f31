package com.weldenex.ui.components;

import java.awt.BorderLayout;

import javax.swing.JComponent;

/**
 * A component with an optional toolbar above it.
 */
public class PanelWithToolbar extends NonOpaquePanel {
  private JComponent myToolbar;
  private JComponent myContent;

  public PanelWithToolbar() {
    super(new BorderLayout());
  }

  /**
   * Null removes the toolbar.
   */
  public void setToolbar(JComponent toolbar) {
    // The old toolbar is removed first so only one sits in NORTH.
    if (myToolbar != null) remove(myToolbar);
    myToolbar = toolbar;
    if (toolbar != null) add(toolbar, BorderLayout.NORTH);
    revalidate();
    repaint();
  }

  public JComponent getToolbar() {
    return myToolbar;
  }

  public void setContent(JComponent content) {
    // The old content is removed first so only one sits in CENTER.
    if (myContent != null) remove(myContent);
    myContent = content;
    if (content != null) add(content, BorderLayout.CENTER);
    revalidate();
    repaint();
  }

  public JComponent getContent() {
    return myContent;
  }
}
