/*
 * Context handed to a UI action. It gives access to the owning container, the place the action
 * appears, keyed data and the action node. It also reads and sets the action's presentation: text,
 * description, icon, and enabled, selected and visible state.
 */
package unnamed;

import javax.swing.Icon;

public interface FrameContext extends FlagStore
{
    public AppContainer getProject();
    public ActionPlace getView();

    public void setPresentation(boolean enable, String text);
    public void setPresentation(boolean enable, String text, String description);
    public void setPresentation(boolean enable, String text, String description, Icon icon);
    /**
     * Same as the Icon overload, but the icon is named by a resource path such as
     * "/nodes/jar.png".
     */
    public void setPresentation(boolean enable, String text, String description, String iconPath);
    public void setPresentation(boolean enable, String text, String description, String iconPath, boolean selected);

    public void setVisible(boolean on);
    public void setSelected(boolean on);
    public void setEnabled(boolean on);

    public void setIcon(String iconPath);
    public void setText(String text);

    public boolean isEnabled();
    public boolean isSelected();
    public Icon    getIcon();
    public String  getText();
    public String getDescription();

    /**
     * Keys are ValueHolder constants, like those declared on BeeTreeView.
     */
    public Object getData(ValueHolder key);
    public ActionBase getNode();
    public boolean isVisible();
}
