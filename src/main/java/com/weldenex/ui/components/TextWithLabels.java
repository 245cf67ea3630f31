package com.weldenex.ui.components;

import java.awt.FlowLayout;

import javax.swing.JLabel;

/**
 * A text field between two labels, e.g. "Xmx [512] MB"; a null label is left out.
 */
public class TextWithLabels extends NonOpaquePanel {
  private final TextField myField;

  public TextWithLabels(String before, int columns, String after) {
    this(before, after, new TextField(columns));
  }

  public TextWithLabels(String before, String after, TextField field) {
    // Left-aligned, 4 px between the labels and the field.
    super(new FlowLayout(FlowLayout.LEFT, 4, 0));
    myField = field;
    // A null label is left out; the field is always added.
    if (before != null) add(new JLabel(before));
    add(field);
    if (after != null) add(new JLabel(after));
  }

  public TextField getTextField() {
    return myField;
  }
}
