package com.weldenex.ui.components.node;

import com.weldenex.ui.components.NonOpaquePanel;
import com.weldenex.ui.components.coloredText.ColoredTextRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;

import unnamed.DefaultItem;
import unnamed.ModelNode;
import unnamed.NodeDecoration;
import unnamed.PathEntry;
import unnamed.ColoredNode;

/**
 * Draws a node as its icon, its coloured text fragments and an action bar, laid out by the layout
 * decoration. Text decorations may change each fragment's look; paint decorations draw behind and
 * in front of the row. Subclasses hand the node in through prepareComponent and set the row
 * background with setBg.
 */
public class NodeRenderer extends JPanel {
  public final JPanel myMainRenderer = new JPanel();
  private final JLabel myIconLabel = new JLabel();
  private final ColoredTextRenderer myText = new ColoredTextRenderer();
  private final JPanel myActionBar = new NonOpaquePanel();

  /**
   * UIManager keys. A null background key leaves the unselected row transparent, and the same
   * holds for the selection key on selected rows.
   */
  private final String myBackgroundKey;
  private final String mySelectionBackgroundKey;
  private final String mySelectionBorderKey;

  private NodeDecoration.Layout myLayoutInjector;
  private final List myTextInjectors = new ArrayList();
  private final List myPaintInjectors = new ArrayList();
  private ColoredNode myNode;

  public NodeRenderer(String backgroundKey, String selectionBackgroundKey, String selectionBorderKey) {
    super(new BorderLayout());
    myBackgroundKey = backgroundKey;
    mySelectionBackgroundKey = selectionBackgroundKey;
    mySelectionBorderKey = selectionBorderKey;
    setOpaque(false);
    myIconLabel.setBorder(null);
    myIconLabel.setOpaque(false);
    add(myMainRenderer, BorderLayout.CENTER);
    layoutMain();
  }

  private void layoutMain() {
    myMainRenderer.removeAll();
    // DefaultLayout is used when no layout decoration is set. The panel is emptied first because
    // the same parts are laid out again each time.
    NodeDecoration.Layout layout = myLayoutInjector != null ? myLayoutInjector : new NodeDecoration.DefaultLayout();
    layout.layoutPanel(myMainRenderer, myIconLabel, myText, myActionBar);
    myMainRenderer.revalidate();
  }

  /**
   * Fills the renderer for one node of owner (a tree or a table).
   */
  public void prepareComponent(JComponent owner, Object value, boolean selected, boolean hasFocus, boolean leaf) {
    // value must be a ColoredNode, or the cast throws ClassCastException.
    ColoredNode node = (ColoredNode) value;
    myNode = node;

    Icon icon = selected ? node.getSelectedIconComponent() : node.getIconComponent();
    // A ModelNode's default icon is the fallback when the node has no icon for this state.
    if (icon == null && node instanceof ModelNode) icon = ((ModelNode) node).getDefaultIcon();
    myIconLabel.setIcon(icon);
    myIconLabel.setVisible(icon != null);

    myText.setFont(owner.getFont());
    myText.setForeground(foreground(owner, selected));
    // Cleared before each fill so no fragments from the previously drawn node remain.
    myText.clear();
    appendFragments(node, node.getMainFragments(), selected, hasFocus);
    PathEntry[] secondary = node.getSecondaryFragments();
    // A single space separates secondary fragments from the main ones, and is added only when
    // there are any. getSecondaryFragments must not return null.
    if (secondary.length > 0) {
      myText.append(" ", DefaultItem.PLAIN);
      appendFragments(node, secondary, selected, hasFocus);
    }

    String bgKey = selected ? mySelectionBackgroundKey : myBackgroundKey;
    // If the key has no colour in UIManager, setBg leaves the row non-opaque.
    if (bgKey != null) setBg(myMainRenderer, true, UIManager.getColor(bgKey));
    else setBg(myMainRenderer, false, null);

    Color border = hasFocus && mySelectionBorderKey != null ? UIManager.getColor(mySelectionBorderKey) : null;
    // The unfocused row gets an empty 1-pixel border, the same size as the focus line border, so
    // the content does not shift when focus moves.
    myMainRenderer.setBorder(border != null ? BorderFactory.createLineBorder(border) : BorderFactory.createEmptyBorder(1, 1, 1, 1));

    if (myLayoutInjector != null) myLayoutInjector.prepare(node);
  }

  private void appendFragments(ColoredNode node, PathEntry[] fragments, boolean selected, boolean hasFocus) {
    for (int i = 0; i < fragments.length; i++) {
      DefaultItem item = fragments[i].getModel(selected);
      // Missing models become PLAIN before the text decorations run, so decorations never get
      // null.
      if (item == null) item = DefaultItem.PLAIN;
      for (int j = 0; j < myTextInjectors.size(); j++) {
        // Text decorations run in the order they were added, each getting the previous one's
        // result.
        item = ((NodeDecoration.Text) myTextInjectors.get(j)).decorate(node, item, selected, hasFocus);
      }
      myText.append(fragments[i].getPath(), item);
    }
  }

  private static Color foreground(JComponent owner, boolean selected) {
    if (owner instanceof JTable) {
      JTable table = (JTable) owner;
      return selected ? table.getSelectionForeground() : table.getForeground();
    }
    // Trees take their colours from UIManager, falling back to the owner's foreground when the
    // look and feel has no such key.
    Color c = UIManager.getColor(selected ? "Tree.selectionForeground" : "Tree.textForeground");
    return c != null ? c : owner.getForeground();
  }

  /**
   * With custom set the component is painted in color; otherwise it lets the owner's background
   * show through.
   */
  public void setBg(JComponent component, boolean custom, Color color) {
    // Non-opaque whenever the colour is null, even with custom set.
    component.setOpaque(custom && color != null);
    if (custom && color != null) component.setBackground(color);
  }

  public NodeDecoration.Layout getLayoutInjector() {
    return myLayoutInjector;
  }

  public void setLayoutInjector(NodeDecoration.Layout layout) {
    myLayoutInjector = layout;
    // Lays the parts out again at once. Null brings back DefaultLayout.
    layoutMain();
  }

  public void addTextInjector(NodeDecoration.Text injector) {
    myTextInjectors.add(injector);
  }

  public void addPaintInjector(NodeDecoration.Paint injector) {
    myPaintInjectors.add(injector);
  }

  public JLabel getIconLabel() {
    return myIconLabel;
  }

  public ColoredTextRenderer getTextRenderer() {
    return myText;
  }

  public void paint(Graphics g) {
    Graphics2D g2 = (Graphics2D) g;
    if (myNode != null) {
      // Backgrounds are painted before the children so they sit behind the row. Foregrounds come
      // after, on top. Nothing is decorated before a node has been prepared.
      for (int i = 0; i < myPaintInjectors.size(); i++) ((NodeDecoration.Paint) myPaintInjectors.get(i)).paintBackground(myNode, g2, this);
    }
    super.paint(g);
    if (myNode != null) {
      for (int i = 0; i < myPaintInjectors.size(); i++) ((NodeDecoration.Paint) myPaintInjectors.get(i)).paintForeground(myNode, g2, this);
    }
  }
}
