package com.weldenex.ui.components;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Area at the bottom of a dialog listing what is wrong with the input, one message a line; an
 * empty validator means the input may be accepted. While background work runs, a progress
 * indicator and its message show instead.
 */
public class Validator extends NonOpaquePanel {
  private final JTextArea myMessages;
  private final JLabel myProgress = new JLabel();
  private AsyncProgress myProgressIcon;

  /**
   * The space kept for messages, in text columns and rows.
   */
  public static class InitialSize {
    private final int myColumns;
    private final int myRows;

    public InitialSize(int columns, int rows) {
      myColumns = columns;
      myRows = rows;
    }

    public int getColumns() {
      return myColumns;
    }

    public int getRows() {
      return myRows;
    }
  }

  public Validator(InitialSize size) {
    super(new BorderLayout());
    myMessages = new JTextArea(size.getRows(), size.getColumns());
    myMessages.setEditable(false);
    myMessages.setFocusable(false);
    myMessages.setOpaque(false);
    myMessages.setLineWrap(true);
    myMessages.setWrapStyleWord(true);
    myMessages.setBorder(BorderFactory.createEmptyBorder());
    // Messages are shown in red.
    myMessages.setForeground(new Color(200, 0, 0));
    myMessages.setFont(UIManager.getFont("Label.font"));
    add(myMessages, BorderLayout.CENTER);
    // The progress line stays hidden until setProgressIcon.
    myProgress.setVisible(false);
    add(myProgress, BorderLayout.NORTH);
  }

  public void append(String message) {
    String text = myMessages.getText();
    // The first message has no leading line feed: "a" then "b" gives "a\nb".
    myMessages.setText(text.length() == 0 ? message : text + "\n" + message);
  }

  public void clear() {
    myMessages.setText("");
  }

  public boolean isEmpty() {
    // Empty text means the input may be accepted.
    return myMessages.getText().length() == 0;
  }

  public String getText() {
    return myMessages.getText();
  }

  public void setProgressIcon(String message) {
    // Created on first use and reused until resetProgressIcon.
    if (myProgressIcon == null) myProgressIcon = new AsyncProgress("Validator");
    myProgress.setText(message);
    // The spinner is a separate component placed west of the text, not the label's icon.
    myProgress.setIcon(null);
    myProgress.setVisible(true);
    add(myProgressIcon, BorderLayout.WEST);
    revalidate();
    repaint();
  }

  public void resetProgressIcon() {
    myProgress.setVisible(false);
    if (myProgressIcon != null) {
      remove(myProgressIcon);
      // Disposing stops its timer for good, so the spinner cannot be reused.
      myProgressIcon.dispose();
      // Cleared so the next setProgressIcon creates a fresh, turning indicator.
      myProgressIcon = null;
    }
    revalidate();
    repaint();
  }
}
