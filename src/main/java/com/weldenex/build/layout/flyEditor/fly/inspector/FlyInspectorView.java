/*
 * Base panel for inspector views: a tab strip filling the panel, a project reference and the
 * element being shown, with subclasses filling in their tabs in _setElement.
 */
package com.weldenex.build.layout.flyEditor.fly.inspector;

import com.weldenex.ui.components.Tabs;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import unnamed.ActionManager;
import unnamed.BuildElement;
import unnamed.BuildProject;

public abstract class FlyInspectorView extends JPanel {
    /**
     * Public so that subclasses add their own tabs to it.
     */
    public Tabs myTabs;

    public BuildProject myProject;
    private BuildElement myElement;

    public FlyInspectorView(ActionManager actions, BuildProject project) {
        setLayout(new BorderLayout());
        myProject = project;
        myTabs = new Tabs.WithActions(actions);
        add(myTabs, BorderLayout.CENTER);
    }

    /**
     * Null both when there are no tabs and when none is selected; the inspector then has no title
     * to carry over.
     */
    public String getSelectedTitle() {
        if (myTabs.getTabCount() == 0) {
            return null;
        }
        int i = myTabs.getSelectedIndex();
        if (i == -1) {
            return null;
        } else {
            return myTabs.getTitleAt(i);
        }
    }

    /**
     * Selects the first tab whose title equals the given one, and leaves the selection unchanged
     * when none matches; the title must not be null.
     */
    public void selectTitle(String title) {
        int count = myTabs.getTabCount();
        for (int i = 0; i < count; i++) {
            String s = myTabs.getTitleAt(i);
            if (title.equals(s)) {
                myTabs.setSelectedIndex(i);
                return;
            }
        }
    }

    /**
     * The element is stored before _setElement runs, so getElement already returns the new element
     * inside the subclass hook.
     */
    public final void setElement(BuildElement element) {
        myElement = element;
        _setElement(myElement);
    }

    public abstract void _setElement(BuildElement element);

    public final BuildElement getElement() {
        return myElement;
    }
}
