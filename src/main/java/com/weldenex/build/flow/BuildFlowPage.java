/*
 * Shows a file browser beside a build-flow editor in a two-panel splitter. The constructor stores
 * shared services, and init supplies the project and then calls the inherited build(). getContent
 * reads the project through getProject(), so it needs init to have run first. The page passes
 * itself to the flow panel as that panel's parent view.
 */
package com.weldenex.build.flow;

import com.weldenex.build.flow.flowEditor.FileBrowserPanel;
import com.weldenex.build.flow.flowEditor.FlowPanel;
import com.weldenex.build.layout.flyEditor.fileBrowser.FileBrowser;
import com.weldenex.build.ui.content.DefaultPage;
import com.weldenex.build.ui.content.TwoPanelSplitter;

import javax.swing.JComponent;

import unnamed.BuildProject;
import unnamed.ActionManager;
import unnamed.DispatchContext;
import unnamed.IconItem;
import unnamed.IconLoader;
import unnamed.OwnerWindow;
import unnamed.PageTheme;
import unnamed.ViewDispatcher;

public class BuildFlowPage extends DefaultPage {
    private BuildProject myProject;

    private ActionManager myActions;
    private OwnerWindow myChooser;

    private FileBrowser myFileBrowser;
    private FlowPanel myFlowEditor;

    private DispatchContext myViewManager;
    private ViewDispatcher myNavRegistry;

    public BuildFlowPage(ActionManager actions, OwnerWindow chooser, DispatchContext viewManager, ViewDispatcher navRegistry) {
        super(PageTheme.Defaults.defaultColorYellow(), PageTheme.Defaults.defaultShadowColor());
        myActions = actions;
        myChooser = chooser;
        myViewManager = viewManager;
        myNavRegistry = navRegistry;
    }

    public void init(BuildProject project) {
        myProject = project;
        // The project is stored before build() so that anything build() reaches through
        // getProject() already sees it.
        build();
    }

    public IconItem getHeaderInfo() {
        return new IconItem(IconLoader.loadIcon(this, "/pages/buildFlowPage.png"), "Customize Build");
    }

    public JComponent getContent() {
        // Each call creates new browser and flow panels and replaces the ones held in the fields.
        myFileBrowser = new FileBrowserPanel(myActions, getProject());

        // Passing this page as the last argument makes it the parent view that FlowPanel.showView
        // asks to open the panel.
        myFlowEditor = new FlowPanel(getProject(), myActions, myViewManager, myNavRegistry, this);

        // The splitter's header colour comes from the page's inherited header background.
        return new TwoPanelSplitter(myFileBrowser, "File System",
                myFlowEditor, "Build Flow",
                getHeaderBg());
    }

    public void read() {
    }

    public BuildProject getProject() {
        return myProject;
    }

    public String getTitle() {
        return "Flow";
    }
}
