/*
 * Describes a tab's content: its component, title, icon and header colors, plus setters that
 * attach it to a parent view and to its BrowserTabs.
 */
package unnamed;

import com.weldenex.ui.components.BrowserTabs;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JComponent;

public interface TabView {

    public javax.swing.JComponent getComponent();
    public String getTitle();
    public Icon getIcon();
    public Color getHeaderBg();
    public Color getHeaderFg();
    public void setParentView(FieldOwner.Parent parent);
    public void setTabs(BrowserTabs tabs);
}
