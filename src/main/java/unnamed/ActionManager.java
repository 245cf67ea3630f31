/*
 * Registry of actions under string ids, with factories that build action groups, popups and
 * toolbars either from action objects or from registered ids. Default methods route alternative
 * names and overloads to the abstract ones, so an implementation only has to provide the abstract
 * methods.
 */
package unnamed;

import javax.swing.JComponent;

public interface ActionManager {
    public ActionBase registerAction(String s, ActionBase action);

    public void unregisterAction(String s);

    public ActionBase getAction(String s);

    public ActionBase[] getActionsOfType(Class klass);

    public String getActionId(ActionBase action);

    public ActionGroup createGroup(String s, ActionBase[] actions, boolean b);

    public ActionGroup createGroupByIds(String s, String[] strings, boolean b);

    /**
     * The array type decides the overload: this String[] form forwards to createGroupByIds, while
     * the ActionBase[] form is implemented directly.
     */
    default ActionGroup createGroup(String s, String[] strings, boolean b) {
        return createGroupByIds(s, strings, b);
    }


    public PopupDisplayer createPopup(ActionGroup actionGroup, JComponent component);

    /** Callers' name for createPopup. */
    default PopupDisplayer createPopupMenu(ActionGroup actionGroup, JComponent component) {
        return createPopup(actionGroup, component);
    }

    public PopupDisplayer createPopup(String s, JComponent component);


    public ComponentHolder createToolbar(ActionGroup actionGroup, ActionPlace actionPlace, JComponent contextComponent, boolean b);

    public ComponentHolder createToolbar(String s, ActionPlace actionPlace, JComponent contextComponent, boolean b);
}
