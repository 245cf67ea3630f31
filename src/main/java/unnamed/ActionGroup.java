/*
 * An ordered container of actions that tells its listeners about each addition and removal.
 * addAction stores an action and fires onAdded; removeAction fires onRemoved only when something
 * was actually removed. An optional Disposable ties an action's removal to that object's disposal
 * through Disposer. NO_ACTION is passed back but never stored. Visual adds a description and icon
 * to the group's presentation. ToggleContainer also marks itself selected when any of its
 * ToggleAction children is selected.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public class ActionGroup implements ActionBase
{
  /**
   * Sentinel whose methods do nothing; addAction hands it back without storing it or notifying
   * anyone.
   */
  public static final ActionBase NO_ACTION = new InternalModeStubAction();

  /**
   * Insertion-ordered and unchecked for duplicates, so the same action can appear twice.
   */
  private List actions = new ArrayList();
  public String name;
  private List listeners = new ArrayList();
  private boolean enabled;

  public ActionGroup()
  {
    this("unkown", false);
  }

  public ActionGroup(String name, boolean enabled)
  {
    this(name, new ActionBase[0], enabled);
  }

  public ActionGroup(String name, ActionBase[] actions)
  {
    this(name, actions, true);
  }

  public ActionGroup(String name, ActionBase[] actions, boolean enabled)
  {
    init(name, actions, enabled);
  }

  /**
   * Each id is looked up in order; init goes through addActions, which skips null results, so an
   * unknown id is simply dropped.
   */
  public ActionGroup(String name, String[] actions, boolean enabled, ActionManager actionManager)
  {
    this.name = name;
    ActionBase[] actionIds = new ActionBase[actions.length];
    for (int i = 0; i < actions.length; i++)
      actionIds[i] = actionManager.getAction(actions[i]);
    this.init(name, actionIds, enabled);
  }

  private void init(String name, ActionBase[] actions, boolean enabled)
  {
    this.name = name;
    addActions(actions);
    this.enabled = enabled;
  }

  public void addActions(ActionBase[] actions)
  {
    for (int i = 0; i < actions.length; i++)
      if(actions[i] != null) addAction(actions[i]);
  }

  /**
   * Unlike addActions, a failed lookup here reaches addAction as null and throws
   * IllegalArgumentException; the literal "-----" adds a fresh separator instead of a lookup.
   */
  public void addActionsByName(ActionManager actionManager, String[] actionNames)
  {
    for (int i = 0; i < actionNames.length; i++)
    {
      String actionId = actionNames[i];
      if("-----".equals(actionId))
        addAction(new SeparatorAction());
      else
        addAction(actionManager.getAction(actionId));
    }
  }

  public void addSeparator()
  {
    addAction(new SeparatorAction());
  }

  public ActionBase addAction(ActionBase action)
  {
    return addAction(action, null);
  }

  /**
   * Null throws and NO_ACTION is returned untouched. When a disposable is given, disposing it
   * later calls removeAction, which fires onRemoved only if the action is still in the list.
   */
  public ActionBase addAction(final ActionBase action, Disposable disposable)
  {
    if(action == null) throw new IllegalArgumentException("Null action");
    if(action != NO_ACTION)
    {
      actions.add(action);
      fireAdded(action);
      if(disposable != null)
      {
        Disposer.register(disposable, new Disposable() {
          public void dispose()
          {
            removeAction(action);
          }
        });
      }
    }
    return action;
  }

  public void removeAction(ActionBase actionId)
  {
    // List.remove drops only the first equal entry, so an action added twice needs two removals.
    if(actions.remove(actionId))
      fireRemoved(actionId);
  }

  public void updatePresentation(FrameContext context)
  {
    context.setPresentation(true, name);
  }

  public void perform(FrameContext context)
  {
  }

  /**
   * Called before a menu is built from this group; a group whose actions change refreshes them
   * here.
   */
  public void update(MenuActionContext context)
  {
  }

  public ActionBase[] getActions()
  {
    // Returns a copy, so callers can remove actions while iterating it, as clear does.
    return (ActionBase[]) actions.toArray(new ActionBase[actions.size()]);
  }

  public String toString()
  {
    return "Group: " + name;
  }

  private void fireAdded(ActionBase actionBase)
  {
    // Listeners are copied first, so a callback that adds or removes listeners does not disturb
    // this loop.
    ActionGroupListener[] listeners = getListeners();
    for (int i = 0; i < listeners.length; i++)
      listeners[i].onAdded(actionBase);
  }

  private void fireRemoved(ActionBase actionBase)
  {
    ActionGroupListener[] listeners = getListeners();
    for (int i = 0; i < listeners.length; i++)
      listeners[i].onRemoved(actionBase);
  }

  private ActionGroupListener[] getListeners()
  {
    return (ActionGroupListener[]) listeners.toArray(new ActionGroupListener[listeners.size()]);
  }

  public void addListener(ActionGroupListener listener)
  {
    listeners.add(listener);
  }

  public void removeListener(ActionGroupListener listener)
  {
    listeners.remove(listener);
  }

  public void clear()
  {
    ActionBase[] actions = getActions();
    for (int i = 0; i < actions.length; i++)
      removeAction(actions[i]);
  }

  public boolean isEnabled()
  {
    return enabled;
  }

  public final String getName()
  {
    return name;
  }

  public static class Visual extends ActionGroup
  {
    private Icon icon;
    private String description;

    public Visual(String name, Icon icon, String[] actionNames, boolean enabled, ActionManager actionManager)
    {
      super(name, actionNames, enabled, actionManager);
      this.icon = icon;
    }

    public Visual(String name, String description, Icon icon, boolean enabled, ActionManager actionManager)
    {
      super(name, new String[0], enabled, actionManager);
      this.icon = icon;
      this.description = description;
    }

    public void updatePresentation(FrameContext context)
    {
      // The base call sets the name-only presentation; the call below then replaces it with the
      // description and, if there is one, the icon.
      super.updatePresentation(context);
      if(icon != null)
        context.setPresentation(true, name, description, icon);
      else
        context.setPresentation(true, name, description);
    }

  }

  public static class ToggleContainer extends Visual
  {
    public ToggleContainer(String name, Icon icon, String[] actionNames, boolean enabled, ActionManager actionManager)
    {
      super(name, icon, actionNames, enabled, actionManager);
    }

    public void updatePresentation(FrameContext context)
    {
      // Each ToggleAction child updates the shared context, and the loop stops at the first one
      // that leaves "selected" set. For children [plain, toggle off, toggle on], the plain one is
      // skipped, the second leaves the flag false, and the third sets it true, so selected is
      // true. Because the children write into the same context, super.updatePresentation runs last
      // to restore this group's own text.
      boolean selected = false;
      ActionBase[] actions = getActions();
      for (int i = 0; i < actions.length; i++)

      {
        ActionBase action = actions[i];
        if(action instanceof ToggleAction)
        {
          action.updatePresentation(context);
          if(context.isFlagSet("selected"))
          {
            selected = true;
            break;
          }
        }
      }
      context.setFlag("selected", selected);
      super.updatePresentation(context);
    }
  }

  private static class InternalModeStubAction implements ActionBase
  {
    public void updatePresentation(FrameContext updater)
    {
    }

    public void perform(FrameContext performer)
    {
    }
  }

  /**
   * In internal mode every action is allowed; otherwise only NO_ACTION is refused.
   */
  private boolean allowsAction(ActionBase action)
  {
    if(EnvironmentFlags.isInternalMode()) return true;
    return action != NO_ACTION;
  }

}
