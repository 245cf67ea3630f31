/*
 * Shows a small non-focusable popup beside a component with the current type-ahead prefix of a
 * TypeAheadSupport, plus a button that resets that prefix. The popup is built lazily on the first
 * refresh, and only once. After that, refresh shows it when filtering becomes active, hides it
 * when filtering stops, and otherwise updates the text. Listeners on the owner and its window move
 * the popup when either moves or is resized, and the owner's visibility events refresh or hide it.
 * Nothing is built or shown in headless mode.
 */
package unnamed;

import com.weldenex.ui.components.NonOpaquePanel;
import com.weldenex.ui.components.PopupWindow;
import com.weldenex.ui.components.TextLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class FilterPopup {
  private TypeAheadSupport filterable;
  private JComponent owner;
  private TextLabel label = new TextLabel();
  private JPanel panel = new JPanel();
  /**
   * The widest label size packed so far; it starts at zero width, so the first text with any width
   * causes a pack.
   */
  private Dimension lastSize = new Dimension();

  private PopupWindow popup;

  public FilterPopup(TypeAheadSupport filterable, JComponent owner) throws HeadlessException {
    this.filterable = filterable;
    this.owner = owner;
  }

  private void showPopup() {
    // This guard makes every listener below attach only once.
    if (popup != null || EnvironmentFlags.isHeadless())
      return;

    final Window frame = SwingUtilities.getWindowAncestor(owner);

    popup = PopupWindow.create(frame);
    popup.setFocusableWindowState(false);
    popup.getContentPane().setLayout(new BorderLayout());
    popup.getContentPane().add(panel, BorderLayout.CENTER);

    panel.setLayout(new BorderLayout());
    panel.setOpaque(true);

    NonOpaquePanel ownerPanel = new NonOpaquePanel(new BorderLayout(2, 0));

    ownerPanel.add(label, BorderLayout.CENTER);
    ownerPanel.add(new TextLabel(getTitle() + ": "), BorderLayout.WEST);
    ownerPanel.add(new CloseButton(), BorderLayout.EAST);

    panel.add(ownerPanel, BorderLayout.CENTER);

    Border empty = new EmptyBorder(2, 2, 2, 2);
    Border line = Theme.Defaults.getPopupBorder(false);

    panel.setBorder(BorderFactory.createCompoundBorder(line, empty));
    panel.setBackground(Theme.Defaults.getPopupBackground());
    label.setFont(Theme.Defaults.getPopupFont());

    ComponentAdapter listener = new ComponentAdapter() {
      @Override
      public void componentResized(ComponentEvent event) {
        updateLocation();
      }

      @Override
      public void componentMoved(ComponentEvent event) {
        updateLocation();
      }
    };

    owner.addComponentListener(listener);

    if (frame != null) {
      frame.addComponentListener(listener);
    }

    VisibilityListener visListener = new VisibilityListener() {
      public void showNotify() {
        refresh();
      }

      public void hideNotify() {
        popup.hide();
      }
    };

    VisibilityListener.Connect.attach(owner, visListener, null);

    TreeRendererRegistry.install(panel);
  }

  public String getTitle() {
    return "Filter";
  }

  public void refresh() {
    showPopup();

    if (EnvironmentFlags.isHeadless())
      return;

    // showPopup has already run, so popup is non-null here outside headless mode.
    if (!popup.isShowing()) {
      if (filterable.isActive()) {
        popup.show();
        updateLocation();
      }
    } else {
      if (!filterable.isActive()) {
        popup.hide();
      } else {
        updateText();
      }
    }
  }

  private void updateLocation() {
    if (EnvironmentFlags.isHeadless())
      return;

    if (!owner.isShowing())
      return;

    Point ownerPoint = owner.getLocationOnScreen();

    int x = ownerPoint.x + owner.getVisibleRect().x;
    int y = ownerPoint.y + owner.getVisibleRect().y;

    // Places the popup 15 px right of and 15 px above the top-left of the owner's visible area.
    // For example, an owner at screen (100, 200) whose visible rect starts at (0, 40) gives (115,
    // 225).
    popup.setLocation(new Point(x + 15, y - 15));

    updateText();
  }

  private void updateText() {
    String text = filterable.getPrefix();

    int delta = 10;

    // Prefixes shorter than 10 characters get padding(10 - length - 1) appended, so "abc" asks for
    // 6.
    if (text.length() < delta) {
      text += ClassNames.padding(delta - text.length() - 1);
    }

    label.setText(text);
    // The popup is packed only when the label grows past the widest width seen so far, so it
    // widens with the prefix but never shrinks.
    if (label.getPreferredSize().width > lastSize.width) {
      popup.pack();
      lastSize = label.getPreferredSize();
    }

    panel.repaint();
  }

  public void setHighlighted(boolean highlighted) {
    label.setForeground(Theme.Defaults.getTextColor(highlighted));
  }


  private class CloseButton extends TextLabel {
    public CloseButton() {
      setIcon(IconLoader.loadIcon(this, "/general/clear.png"));
      setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));
      setToolTipText("Reset search");

      addMouseListener(
          new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
              // This clears the filter prefix but does not hide the popup itself.
              filterable.reset();
            }
          });
    }
  }
}
