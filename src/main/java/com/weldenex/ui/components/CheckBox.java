package com.weldenex.ui.components;

import javax.swing.JCheckBox;

import unnamed.DocumentUpdater;
import unnamed.MnemonicText;

/**
 * Check box whose clicks are reported to a DocumentUpdater (when given), so bound model values are
 * written after each change. An "&amp;" in the text marks the mnemonic.
 */
public class CheckBox extends JCheckBox {
  public CheckBox(String text, DocumentUpdater updater) {
    // A null text is treated as empty.
    MnemonicText mnemonic = new MnemonicText(text == null ? "" : text);
    setText(mnemonic.getText());
    if (mnemonic.hasMnemonic()) setMnemonic(mnemonic.getMnemonic().intValue());
    setOpaque(false);
    // Registered so the updater hears every click and writes the bound value.
    if (updater != null) updater.addItemSelectable(this);
  }
}
