/*
 * Context through which menu actions reach registries and refresh menus.
 */
package unnamed;

import javax.swing.JMenu;

public interface MenuActionContext extends ActionOwner {
	void executed();

	ActionRegistry getKeymapRegistry();

	ActionManager getViewManager();

	void updateMenu(JMenu menu);
}
