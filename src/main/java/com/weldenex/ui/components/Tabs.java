/*
 * Replaces the look-and-feel's mouse handling on a JTabbedPane with its own handler. Each time a
 * UI is installed, every mouse listener is removed and one MouseHandler is attached. A plain left
 * press then selects the tab under the pointer, a middle press goes to processClose, and a popup
 * trigger asks createPopup for a menu. The popup callbacks track which tab the menu was opened
 * over, and getIndexUnderPopup exposes that index. WithActions answers the FocusedTabs key with
 * itself, which is how BaseAction subclasses find the pane from a FrameContext and select a
 * neighbouring tab.
 */
package com.weldenex.ui.components;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTabbedPane;
import javax.swing.plaf.TabbedPaneUI;

import unnamed.ActionBase;
import unnamed.AwtActions;
import unnamed.ActionManager;
import unnamed.DataProvider;
import unnamed.FieldOwner;
import unnamed.FocusUtil;
import unnamed.FrameContext;
import unnamed.PopupDisplayer;
import unnamed.ValueHolder;

public class Tabs extends JTabbedPane implements DataProvider, FieldOwner.Parent {

  /**
   * Lookup key that WithActions answers in getData and that BaseAction reads back from the
   * context.
   */
  private static ValueHolder KEY = new ValueHolder("FocusedTabs");
  /**
   * Tab index recorded by the popup callbacks; it is -1 when no popup index is held or when the
   * pointer was off every tab.
   */
  private int myIndexUnderPopup = -1;

  private MouseHandler myMouseHandler;

  public Tabs() {
  }

  public Tabs(int tabPlacement) {
    super(tabPlacement);
  }

  public Tabs(int tabPlacement, int tabLayoutPolicy) {
    super(tabPlacement, tabLayoutPolicy);
  }

  @Override
  public void setUI(TabbedPaneUI defaultUI) {
    super.setUI(defaultUI);
    // Installing a UI delegate can add that delegate's own mouse listeners, so they are stripped
    // again after every UI change.
    fixMouseHandling();
  }

  @Override
  public void updateUI() {
    super.updateUI();
    fixMouseHandling();
  }

  /**
   * Removes every mouse listener, not only those of the UI, then re-adds the single MouseHandler.
   * The handler is created once and reused, so repeated UI changes never stack duplicates. The
   * pane itself is made non-focusable.
   */
  private void fixMouseHandling() {
    removeDefaultListeners();
    if (myMouseHandler == null) {
      myMouseHandler = new MouseHandler();
    }
    addMouseListener(myMouseHandler);
    setFocusable(false);
  }

  private void removeDefaultListeners() {
    MouseListener[] mouseListeners = getMouseListeners();
    if (mouseListeners != null) {
      for (int i = 0; i < mouseListeners.length; i++) {
        MouseListener listener = mouseListeners[i];
        removeMouseListener(listener);
      }
    }
  }

  /**
   * Popup triggers are checked on press, release and click because platforms differ on which event
   * reports isPopupTrigger; a press that is a trigger never also selects or closes a tab.
   */
  private class MouseHandler extends MouseAdapter {
    @Override
    public void mouseClicked(MouseEvent event) {
      if (event.isPopupTrigger()) {
        showPopup(event);
      }
    }

    @Override
    public void mouseReleased(MouseEvent event) {
      if (event.isPopupTrigger()) {
        showPopup(event);
      }
    }

    @Override
    public void mousePressed(MouseEvent event) {
      if (event.isPopupTrigger()) {
        showPopup(event);
      } else if (event.getButton() == MouseEvent.BUTTON1) {
        handleSelection(event);
      } else if (event.getButton() == MouseEvent.BUTTON2) {
        // A middle-button press hands processClose the tab index, or -1 when the press is off
        // every tab.
        processClose(getIndex(event));
      }
    }

    private void showPopup(MouseEvent event) {
      PopupDisplayer displayer = createPopup(event);
      if (displayer == null) {
        return;
      }

      // The first callback stores the index of the tab under the pointer and the second clears it
      // back to -1; menu actions read this through getIndexUnderPopup.
      displayer.show(event.getComponent(), event.getPoint().x, event.getPoint().y, new Runnable() {
        public void run() {
          myIndexUnderPopup = getIndex(event);
        }
      }, new Runnable() {
        public void run() {
          myIndexUnderPopup = -1;
        }
      });
    }
  }

  /**
   * Used by SelectNext and SelectPrevious; sets the selection by index, then passes the child at
   * that index to FocusUtil.
   */
  public void selectAndFocus(int index) {
    super.setSelectedIndex(index);
    FocusUtil.focusComponent(getComponent(index));
  }

  /**
   * Brings a child's tab to the front; children that are not Components are ignored.
   */
  public void openMe(FieldOwner.Child child) {
    if (child instanceof Component) {
      setSelectedComponent((Component) child);
    }
  }

  /**
   * Empty hook for subclasses; it receives -1 when the middle press was off every tab.
   */
  public void processClose(int indexUnderPopup) {

  }

  /**
   * Returning null, as here, makes showPopup return without showing anything; WithActions
   * overrides this.
   */
  public PopupDisplayer createPopup(MouseEvent event) {
    return null;
  }

  public void handleSelection(MouseEvent event) {
    // A press on the empty tab strip gives -1 from tabForCoordinate and leaves the selection
    // unchanged.
    int index = getIndex(event);
    if (index >= 0) {
      setSelectedIndex(index);
    }
  }

  private int getIndex(MouseEvent event) {
    return getUI().tabForCoordinate(this, event.getPoint().x, event.getPoint().y);
  }

  public int getIndexUnderPopup() {
    return myIndexUnderPopup;
  }

  /**
   * The base pane answers no key, so BaseAction cannot reach it through the KEY lookup on this
   * pane.
   */
  public Object getData(ValueHolder key) {
    return null;
  }

  public static class WithActions extends Tabs {
    private ActionManager myActions;

    public WithActions(ActionManager manager) {
      myActions = manager;
    }

    @Override
    public Object getData(ValueHolder key) {
      // Only the FocusedTabs key resolves, and it resolves to this pane; every other key gives
      // null.
      if (KEY.equals(key)) return this;
      return null;
    }

    @Override
    public PopupDisplayer createPopup(MouseEvent event) {
      // The "Tabs" string picks which group the ActionManager builds, with this pane passed along;
      // a null result suppresses the popup.
      return myActions.createPopup("Tabs", this);
    }
  }

  public static abstract class BaseAction extends ActionBase.DefaultAppFrame implements AwtActions.Awt {

    public BaseAction(String text, String description) {
      super(text, description);
    }

    /**
     * Final, so subclasses can only refine the state: the action is disabled when no Tabs is found
     * or it has fewer than two tabs; otherwise it is enabled and updateState may disable it again.
     */
    @Override
    public final void update(FrameContext context) {
      Tabs tabs = getTabs(context);
      if (tabs != null && tabs.getTabCount() > 1) {
        context.setEnabled(true);
        updateState(tabs, context);
      } else {
        context.setEnabled(false);
      }
    }

    public abstract void updateState(Tabs tabs, FrameContext context);

    public abstract void perform(Tabs tabs, FrameContext context);

    private Tabs getTabs(FrameContext context) {
      return (Tabs) context.getData(KEY);
    }

    /**
     * Looks the Tabs up again from the context on each call instead of keeping the one seen by
     * update.
     */
    public final void perform(FrameContext context) {
      perform(
        getTabs(context),
        context
      );
    }


  }

  public static class SelectNext extends BaseAction {
    public SelectNext() {
      super("Select Next Tab", "Selects next tabs");
    }

    @Override
    public void updateState(Tabs tabs, FrameContext context) {
      // Enabled unless the last tab is selected; with 3 tabs, only selections 0 and 1 qualify.
      context.setEnabled(tabs.getSelectedIndex() < tabs.getTabCount() - 1);
    }

    @Override
    public void perform(Tabs tabs, FrameContext context) {
      tabs.selectAndFocus(tabs.getSelectedIndex() + 1);
    }
  }

  public static class SelectPrevious extends BaseAction {
    public SelectPrevious() {
      super("Select Previous Tab", "Selects previous tab");
    }

    @Override
    public void updateState(Tabs tabs, FrameContext context) {
      // Enabled for any selection after the first; index 0, and -1 for no selection, both disable
      // it.
      context.setEnabled(tabs.getSelectedIndex() > 0);
    }

    @Override
    public void perform(Tabs tabs, FrameContext context) {
      tabs.selectAndFocus(tabs.getSelectedIndex() - 1);
    }
  }
}
