package com.weldenex.ui.components.block;

import com.weldenex.ui.components.NonOpaquePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;

import unnamed.FieldOwner;
import com.weldenex.platform.application.components.UiState;

/**
 * A titled section of a page that the user can fold by clicking its title. Whether it is open is
 * kept in the project's UI state under the block's id. A field inside that asks to be shown
 * (openMe) opens the block and asks the block's own parent view to show it.
 */
public abstract class Block extends NonOpaquePanel implements FieldOwner.Parent, FieldOwner.Child {
  private final JLabel myTitle;
  private final JComponent myContentHolder = new NonOpaquePanel(new BorderLayout());
  private final String myId;
  private final UiState myUiState;
  private JComponent myContent;
  private FieldOwner.Parent myParentView;
  private boolean myExpanded;

  public Block(String title, JComponent content, boolean expanded, String id, UiState uiState) {
    super(new BorderLayout());
    myId = id;
    myUiState = uiState;
    myTitle = new JLabel(title);
    Font font = myTitle.getFont();
    if (font != null) myTitle.setFont(font.deriveFont(Font.BOLD));
    myTitle.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    myTitle.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
    myTitle.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // Each click on the title toggles the block and stores the new state.
        setExpanded(!isExpanded());
      }
    });
    add(myTitle, BorderLayout.NORTH);
    add(myContentHolder, BorderLayout.CENTER);
    // Content is placed before the open state is applied, so it is hidden at once when folded.
    setComponent(content);
    boolean open = expanded;
    // With both a UI state and an id, the stored value wins; expanded is only the default.
    if (uiState != null && id != null) open = uiState.isEnabled(id, expanded);
    setExpanded(open);
  }

  public void setComponent(JComponent content) {
    // The previous content is taken out so only one is shown.
    if (myContent != null) myContentHolder.remove(myContent);
    myContent = content;
    if (content != null) myContentHolder.add(content, BorderLayout.CENTER);
    revalidate();
  }

  public JComponent getContent() {
    return myContent;
  }

  public String getTitle() {
    return myTitle.getText();
  }

  public boolean isExpanded() {
    return myExpanded;
  }

  public void setExpanded(boolean expanded) {
    myExpanded = expanded;
    // Only the content is hidden; the title stays so the block can be opened again.
    myContentHolder.setVisible(expanded);
    // Every change is written to the UI state under the block's id.
    if (myUiState != null && myId != null) myUiState.setEnabled(myId, expanded);
    revalidate();
    repaint();
  }

  public void setParentView(FieldOwner.Parent parentView) {
    myParentView = parentView;
  }

  /**
   * The block itself is the parent view of the fields inside it.
   */
  public FieldOwner.Parent getParentView() {
    // Fields inside report to the block, which passes the request on to its own parent view.
    return this;
  }

  public void openMe(FieldOwner.Child child) {
    setExpanded(true);
    // Opens itself first, then asks its parent view to show it, so nested blocks open outwards.
    if (myParentView != null) myParentView.openMe(this);
  }

  public void setTitleColor(Color color) {
    myTitle.setForeground(color);
  }

  /**
   * A section inside a page section: a smaller, indented block.
   */
  public static class SubBlock extends Block {
    public SubBlock(String title, JComponent content, boolean expanded, String id, UiState uiState) {
      super(title, content, expanded, id, uiState);
      // Indented 8 px on the left, with 4 px above and below.
      setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 0));
    }
  }
}
