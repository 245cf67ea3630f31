package com.weldenex.ui.components.config;

import com.weldenex.ui.components.Scrolls;
import com.weldenex.ui.components.block.BlockBox;

import java.awt.BorderLayout;

import javax.swing.JComponent;

import unnamed.ComponentColumn;
import unnamed.FieldOwner;

/**
 * Scrolling column of setting blocks. It is the parent view of the blocks added to it and passes
 * their requests to be shown on to the owner it was made for, when that owner is a parent view.
 */
public class ConfigBox extends BlockBox implements FieldOwner.Parent, FieldOwner.Child {
  private final ComponentColumn myBox = new ComponentColumn();
  private final JComponent myOwner;

  public ConfigBox(JComponent owner) {
    myOwner = owner;
    // Drops what BlockBox's constructor added, its top-aligned column, and replaces the layout so
    // the scrolling column fills the whole box.
    removeAll();
    setLayout(new BorderLayout());
    Scrolls scrolls = new Scrolls(myBox.getPanel());
    scrolls.setBorder(null);
    scrolls.setOpaque(false);
    // The scroll pane and its viewport are non-opaque so the page background shows through.
    scrolls.getViewport().setOpaque(false);
    add(scrolls, BorderLayout.CENTER);
  }

  public ComponentColumn getBox() {
    return myBox;
  }

  public void openMe(FieldOwner.Child child) {
    // The child itself is not passed on: the box asks its owner to show the box. If the owner is
    // not a parent view, nothing happens.
    if (myOwner instanceof FieldOwner.Parent) ((FieldOwner.Parent) myOwner).openMe(this);
  }
}
