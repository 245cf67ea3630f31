package com.weldenex.ui.components;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Link-like label: the text is underlined while the mouse is over the hover area (the label
 * itself unless another component is given), and a click calls activated(). A plain hovered label
 * reacts only while its window is active; EvenWhenInactive reacts in inactive windows as well.
 */
public abstract class HoveredLabel extends TextLabel {
  private boolean myHovered;

  public HoveredLabel(String text) {
    this(text, null);
  }

  public HoveredLabel(String text, JComponent hoverArea) {
    super(text);
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    MouseAdapter listener = new MouseAdapter() {
      public void mouseEntered(MouseEvent e) {
        // Underlines only if the label reacts now, e.g. not in an inactive window for a plain
        // label.
        setHovered(isReacting());
      }

      public void mouseExited(MouseEvent e) {
        // Leaving always clears the underline, whatever the window state.
        setHovered(false);
      }

      public void mouseClicked(MouseEvent e) {
        // A click needs the label enabled, reacting and the left button.
        if (isEnabled() && isReacting() && SwingUtilities.isLeftMouseButton(e)) activated();
      }
    };
    addMouseListener(listener);
    // The hover area gets the same listener and cursor; the label itself is not registered twice.
    if (hoverArea != null && hoverArea != this) {
      hoverArea.addMouseListener(listener);
      hoverArea.setCursor(getCursor());
    }
  }

  public abstract void activated();

  /**
   * Drops the label's border so its text lines up with neighbouring components; returns this for
   * chaining.
   */
  public HoveredLabel resetInsets() {
    setBorder(null);
    return this;
  }

  public boolean isHovered() {
    return myHovered;
  }

  public boolean isReacting() {
    Window window = SwingUtilities.getWindowAncestor(this);
    // A label not yet in a window counts as reacting.
    return window == null || window.isActive();
  }

  private void setHovered(boolean hovered) {
    // No change, no font rebuild or repaint.
    if (myHovered == hovered) return;
    myHovered = hovered;
    Font font = getFont();
    if (font != null) {
      Map attributes = font.getAttributes();
      // -1 is the TextAttribute value for no underline.
      attributes.put(TextAttribute.UNDERLINE, hovered ? TextAttribute.UNDERLINE_ON : Integer.valueOf(-1));
      // super.setFont, so any setFont override in a subclass is bypassed.
      super.setFont(font.deriveFont(attributes));
    }
    repaint();
  }

  public abstract static class EvenWhenInactive extends HoveredLabel {
    public EvenWhenInactive(String text) {
      super(text);
    }

    public boolean isReacting() {
      return true;
    }
  }
}
