package unnamed;

import com.weldenex.platform.actionSystem.impl.PopupMenuImpl;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * The actions of the application by id, and the popups and toolbars built from them. Presentations
 * and runs go through the application's dispatch context, found when first needed.
 */
public class ActionManagerImpl implements ActionManager {
  private final AppContainer application;
  /**
   * LinkedHashMap keeps registration order, so getActionsOfType lists actions in that order. ids
   * is the reverse map, from action to id.
   */
  private final Map actions = new LinkedHashMap();
  private final Map ids = new HashMap();

  public ActionManagerImpl(AppContainer application) {
    this.application = application;
  }

  /**
   * An id registered again points at the new action.
   */
  public ActionBase registerAction(String id, ActionBase action) {
    // Unregistering first drops the old action's reverse entry, so it stops reporting this id. An
    // action registered under two ids reports the later one.
    unregisterAction(id);
    actions.put(id, action);
    ids.put(action, id);
    return action;
  }

  public void unregisterAction(String id) {
    Object old = actions.remove(id);
    if (old != null) ids.remove(old);
  }

  public ActionBase getAction(String id) {
    return (ActionBase) actions.get(id);
  }

  public ActionBase[] getActionsOfType(Class type) {
    List found = new ArrayList();
    for (Iterator i = actions.values().iterator(); i.hasNext();) {
      Object action = i.next();
      // Matches subclasses too, as isInstance does.
      if (type.isInstance(action)) found.add(action);
    }
    return (ActionBase[]) found.toArray(new ActionBase[found.size()]);
  }

  public String getActionId(ActionBase action) {
    return (String) ids.get(action);
  }

  public ActionGroup createGroup(String name, ActionBase[] members, boolean popup) {
    return new ActionGroup(name, members, popup);
  }

  public ActionGroup createGroupByIds(String name, String[] memberIds, boolean popup) {
    return new ActionGroup(name, memberIds, popup, this);
  }

  public PopupDisplayer createPopup(ActionGroup group, JComponent component) {
    return new PopupMenuImpl(group, this, getKeymaps(), getDispatcher(), component);
  }

  public PopupDisplayer createPopup(String groupId, JComponent component) {
    // The id must name an ActionGroup, or the cast throws ClassCastException.
    return createPopup((ActionGroup) getAction(groupId), component);
  }

  public ComponentHolder createToolbar(ActionGroup group, ActionPlace place, JComponent component, boolean horizontal) {
    return new Toolbar(group, place, component, horizontal);
  }

  public ComponentHolder createToolbar(String groupId, ActionPlace place, JComponent component, boolean horizontal) {
    return createToolbar((ActionGroup) getAction(groupId), place, component, horizontal);
  }

  private DispatchContext getDispatcher() {
    // Looked up on every call rather than kept.
    return DispatchContext.forProject(application);
  }

  private ActionRegistry getKeymaps() {
    return (ActionRegistry) application.find(ActionRegistry.class, false);
  }

  /**
   * Toolbar with a button per action of the group; a nested group shows as a button with its
   * popup. The buttons follow their actions' presentations whenever the event queue is idle.
   */
  private class Toolbar implements ComponentHolder, Lifecycle {
    private final ActionPlace place;
    private final JComponent context;
    private JComponent toolbar;
    private final Map buttons = new LinkedHashMap();

    public Toolbar(ActionGroup group, ActionPlace place, JComponent context, boolean horizontal) {
      this.place = place;
      this.context = context;
      JToolBar bar = new JToolBar(horizontal ? JToolBar.HORIZONTAL : JToolBar.VERTICAL);
      bar.setFloatable(false);
      bar.setBorderPainted(false);
      bar.setOpaque(false);
      ActionBase[] members = group.getActions();
      for (int i = 0; i < members.length; i++) {
        // Separators become toolbar separators, not buttons.
        if (members[i] instanceof SeparatorAction) bar.addSeparator();
        else bar.add(createButton(members[i]));
      }
      toolbar = bar;
      // Updates once now so the buttons are filled before the first idle tick, then registers for
      // idle calls.
      update();
      getDispatcher().addListener(this, application.getView());
    }

    private AbstractButton createButton(final ActionBase action) {
      final AbstractButton button = action instanceof ToggleAction ? new JToggleButton() : new JButton();
      // Not focusable, so clicking a button leaves focus on the component whose data the actions
      // read.
      button.setFocusable(false);
      button.setMargin(new Insets(1, 1, 1, 1));
      button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // A nested group opens its popup at the button instead of running.
          if (action instanceof ActionGroup) getDispatcher().showPopup(action, button, place, context, null);
          else getDispatcher().runAction(action, place, context, null, null);
        }
      });
      // The idle tick that updates the buttons comes up to half a second after the user's last
      // input (a selection in the tree): pointing at a button brings the toolbar up to date first.
      button.addMouseListener(new MouseAdapter() {
        public void mouseEntered(MouseEvent e) {
          start();
        }
      });
      // Keyed by action, so an action listed twice in a group keeps only its last button here, and
      // only that button is updated.
      buttons.put(action, button);
      return button;
    }

    /**
     * Called when the event queue turns idle (on the idle timer's thread): a showing toolbar
     * updates its buttons on the event thread, in an action update job, so the actions read a
     * model that the processor does not change meanwhile.
     */
    public void start() {
      new ReadAction.Awt.ActionUpdate(application) {
        public void execute() {
          // Skipped while the toolbar is not showing.
          if (toolbar.isShowing()) update();
        }
      }.schedule();
    }

    private void update() {
      for (Iterator i = buttons.entrySet().iterator(); i.hasNext();) {
        Map.Entry e = (Map.Entry) i.next();
        AbstractButton button = (AbstractButton) e.getValue();
        FrameContext p = getDispatcher().executeAction((ActionBase) e.getKey(), place, context);
        button.setIcon(p.getIcon());
        // Text is shown only when there is no icon. The tooltip falls back to the text.
        button.setText(p.getIcon() == null ? p.getText() : null);
        button.setToolTipText(p.getDescription() != null ? p.getDescription() : p.getText());
        button.setEnabled(p.isEnabled());
        // A button is shown only when its presentation is both visible and selected.
        button.setVisible(p.isVisible() && p.isSelected());
        // The "selected" flag drives the pressed state of toggle buttons.
        button.setSelected(p.isFlagSet("selected"));
      }
    }

    public void stop() {
    }

    public JComponent getComponent() {
      return toolbar;
    }

    public void setComponent(JComponent component) {
      // Replaces what getComponent returns and what start checks for showing. The buttons built in
      // the constructor keep being updated.
      toolbar = component;
    }
  }
}
