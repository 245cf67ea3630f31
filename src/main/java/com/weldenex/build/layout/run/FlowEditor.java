/*
 * Panel with a toolbar that only stores the action manager and build flow given to its
 * constructor.
 */
package com.weldenex.build.layout.run;

import com.weldenex.ui.components.PanelWithToolbar;

import unnamed.ActionManager;
import unnamed.BuildFlow;

public class FlowEditor extends PanelWithToolbar {
    private ActionManager myActions;
    private BuildFlow myFlow;

    public FlowEditor(ActionManager actions, BuildFlow flow) {
        myActions = actions;
        myFlow = flow;
    }
}
