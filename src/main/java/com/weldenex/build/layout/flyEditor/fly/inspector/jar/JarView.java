/*
 * Inspector view for a jar's project model with three tabs, in the order Startable, Contents and
 * Targets; each new element is passed to all three.
 */
package com.weldenex.build.layout.flyEditor.fly.inspector.jar;

import com.weldenex.build.layout.flyEditor.fly.inspector.FlyInspectorView;
import com.weldenex.build.layout.flyEditor.fly.inspector.target.TargetPanel;

import javax.swing.JComponent;

import unnamed.ActionManager;
import unnamed.BuildElement;
import unnamed.BuildProject;
import unnamed.ProjectModel;

public class JarView extends FlyInspectorView {
    private ProjectModel myJar;
    private Contents myContents;
    private Startable myStartable;
    private TargetPanel myTargets;

    public JarView(ActionManager actions, BuildProject project) {
        super(actions, project);

        myContents = new Contents(project);
        myStartable = new Startable();
        myTabs.add(Startable.TITLE, myStartable);
        myTabs.add("Contents", myContents);
        myTargets = new TargetPanel(project.getTargetSettings());
        myTabs.add("Targets", myTargets);

    }

    @Override
    public void _setElement(BuildElement element) {
        // The element is cast to ProjectModel, so this view must only receive project models, as
        // the inspector does for clean models under a jar node.
        myJar = (ProjectModel) element;
        myContents.setJar(myJar);
        myStartable.setJar(myJar);
        myTargets.setElement(myJar);
    }

    public Contents getContents() {
        return myContents;
    }

    public Startable getStartable() {
        return myStartable;
    }

    public JComponent getComponent() {
        return this;
    }

    /**
     * Common contract of the Startable and Contents tabs: take a jar model and expose the
     * component placed in a tab.
     */
    public static interface Pane {
        void setJar(ProjectModel jar);


        JComponent getComponent();
    }
}
