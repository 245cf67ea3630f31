package com.weldenex.ui.components;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Panel laid out by a GridBagLayout with one shared constraints object: callers set its cell
 * before each addLayoutComponent, which adds the component with a copy of it.
 */
public class Gridbagged extends NonOpaquePanel {
  private final GridBagConstraints myConstraints = new GridBagConstraints();

  public Gridbagged() {
    super(new GridBagLayout());
    // 2 px around each cell and 6 px on the right to separate a cell from the next column.
    myConstraints.insets = new Insets(2, 2, 2, 6);
  }

  public GridBagConstraints getConstraints() {
    return myConstraints;
  }

  public void addLayoutComponent(Component component) {
    // Each component gets its own copy, so callers can keep changing the shared constraints for
    // the next cell.
    add(component, myConstraints.clone());
  }
}
