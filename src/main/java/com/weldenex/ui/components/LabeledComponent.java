package com.weldenex.ui.components;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;

import unnamed.MnemonicText;

/**
 * A component with a label above it. An "&amp;" in the label marks the mnemonic that focuses the
 * component; an optional description follows the label in a dimmer colour.
 */
public class LabeledComponent extends NonOpaquePanel {
  private final JLabel myLabel;
  private final JComponent myComponent;

  public LabeledComponent(String label, JComponent component) {
    this(label, null, component);
  }

  public LabeledComponent(String label, String description, JComponent component) {
    // 2 px between the label row and the component.
    super(new BorderLayout(0, 2));
    myComponent = component;
    // A null label is treated as empty.
    MnemonicText text = new MnemonicText(label == null ? "" : label);
    myLabel = new JLabel(text.getText());
    if (text.hasMnemonic()) myLabel.setDisplayedMnemonic(text.getMnemonic().intValue());
    // Ties the label to the component so its mnemonic moves focus there.
    myLabel.setLabelFor(component);

    NonOpaquePanel header = new NonOpaquePanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    header.add(myLabel);
    // The description is added only when non-empty.
    if (description != null && description.length() > 0) {
      JLabel descr = new JLabel(description);
      descr.setForeground(UIManager.getColor("Label.disabledForeground"));
      header.add(descr);
    }
    add(header, BorderLayout.NORTH);
    add(component, BorderLayout.CENTER);
  }

  public JLabel getLabel() {
    return myLabel;
  }

  public JComponent getComponent() {
    return myComponent;
  }
}
