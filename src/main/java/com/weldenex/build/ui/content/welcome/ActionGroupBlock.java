/*
 * Builds one titled section of the welcome page from an action group. The constructor asks the
 * dispatch context for the group's presentation to get the heading, then turns each action of the
 * group, in order, into a row through createUi. Each row's icon, title and description come from
 * the same executeAction call, made through update. Activating a row's title makes the dispatch
 * context show a popup for that action at the welcome place.
 */
package com.weldenex.build.ui.content.welcome;

import com.weldenex.ui.components.HoveredLabel;
import com.weldenex.ui.components.NonOpaquePanel;
import com.weldenex.ui.components.TextLabel;
import com.weldenex.ui.components.Wrapper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import unnamed.ActionBase;
import unnamed.ActionGroup;
import unnamed.ActionManager;
import unnamed.ActionPlace;
import unnamed.ComponentColumn;
import unnamed.DispatchContext;
import unnamed.FrameContext;

public class ActionGroupBlock extends NonOpaquePanel {

  private ActionGroup myGroup;
  private DispatchContext myViewManager;
  private ActionManager myActions;


  public ActionGroupBlock(final ActionGroup group,
                          final DispatchContext mediator,
                          final ActionManager actions) {
    myViewManager = mediator;
    myActions = actions;

    setLayout(new BorderLayout());

    // myViewManager must be assigned above this call, since update reads it.
    final FrameContext presentation = update(group);

    // The heading fades from the section color to the same color at zero alpha, so it blends out
    // toward the right.
    add(new Title(null, presentation.getText(), Welcome.SECTION_TITLE_FONT, Welcome.SECTION_TITLE_FG, Welcome.SECTION_TITLE_BG,
                  new Color(Welcome.SECTION_TITLE_BG.getRed(), Welcome.SECTION_TITLE_BG.getGreen(), Welcome.SECTION_TITLE_BG.getBlue(), 0),
                  new Insets(7, 7, 7, 7)), BorderLayout.NORTH);

    ComponentColumn box = new ComponentColumn(15);

    box.add(Box.createVerticalStrut(4));
    final ActionBase[] items = group.getActions();
    for (int i = 0; i < items.length; i++) {
      box.add(createUi(items[i]));
    }


    add(box.build(), BorderLayout.CENTER);

    // An empty 10-pixel strip indents the rows from the left edge.
    add(Box.createHorizontalStrut(10), BorderLayout.WEST);
  }

  private JComponent createUi(final ActionBase action) {
    final FrameContext p = update(action);
    // The horizontal gap matches a default label's icon-text gap, so a row spaces its icon the way
    // a plain JLabel would.
    JPanel all = new NonOpaquePanel(new BorderLayout(new JLabel().getIconTextGap(), 0));
    all.add(new Wrapper.North(new JLabel(p.getIcon())), BorderLayout.WEST);


    final ComponentColumn box = new ComponentColumn(1);

    final HoveredLabel title = new HoveredLabel(p.getText(), all) {
      @Override
      public void activated() {
        myViewManager.showPopup(action, this, ActionPlace.WELCOME, null, null);
      }
    }.resetInsets();
    title.setFont(Welcome.ACTION_FONT);
    title.setForeground(Welcome.ACTION_FG);

    box.add(title);
    final TextLabel descr = new TextLabel(p.getDescription());
    descr.setFont(Welcome.ACTION_DESC_FONT);
    descr.setForeground(Welcome.ACTION_DES_FG);

    box.add(descr);

    all.add(new Wrapper.North(box.build()), BorderLayout.CENTER);


    // The hand cursor is set on the whole row panel, icon included.
    all.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    return all;
  }

  /**
   * The presentation the action gives for the welcome place.
   */
  private FrameContext update(final ActionBase action) {
    return myViewManager.executeAction(action, ActionPlace.WELCOME, this);
  }


}
