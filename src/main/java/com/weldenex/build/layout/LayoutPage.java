/*
 * Builds the Layout page, with a file or imported-project panel beside the installation-layout
 * tree. The constructor stores only the actions and navigation. init must run before the page is
 * used: it stores the fly project and UI state, registers the page for the build project, builds
 * the content, and then calls build. Until then getContent returns null and getProject fails,
 * because both depend on fields set by init.
 */
package com.weldenex.build.layout;

import com.weldenex.build.layout.flyEditor.bee.BeePanel;
import com.weldenex.build.layout.flyEditor.fly.FlyTreeImpl;
import com.weldenex.build.ui.content.DefaultPage;
import com.weldenex.build.ui.content.TwoPanelSplitter;
import com.weldenex.platform.application.components.UiState;
import com.weldenex.ui.components.NonOpaquePanel;

import java.awt.BorderLayout;

import javax.swing.JComponent;

import unnamed.ActionManager;
import unnamed.BuildProject;
import unnamed.IconItem;
import unnamed.IconLoader;
import unnamed.ProjectRegistry;
import unnamed.ScopedNode;
import unnamed.PageTheme;
import unnamed.ViewDispatcher;

public class LayoutPage extends DefaultPage {
    private ScopedNode myFly;
    private JComponent myContent;
    private ActionManager myActions;
    private ViewDispatcher myNavRegistry;
    private UiState myUiState;

    /**
     * Takes the default blue color and highlight color from the page theme; the content is made
     * later, in init.
     */
    public LayoutPage(ActionManager actions, ViewDispatcher navigation) {
        super(PageTheme.Defaults.defaultColorBlue(), PageTheme.Defaults.defaultHighlightColor());
        myActions = actions;
        myNavRegistry = navigation;
    }

    /**
     * The fly project must be set before buildContent, which reads it through getFlyProject and
     * getProject.
     */
    public void init(ScopedNode ctx, UiState uiState) {
        myFly = ctx;
        myUiState = uiState;
        ProjectRegistry.register(ctx.getBuildProject(), this);
        myContent = buildContent();
        build();
    }

    private JComponent buildContent() {
        NonOpaquePanel contentWrapper = new NonOpaquePanel(new BorderLayout());
        // The fly tree and bee panel refer to each other: the panel takes the tree, and the tree
        // is then given the panel.
        FlyTreeImpl flyTree = new FlyTreeImpl(getFlyProject(), myActions, this, myNavRegistry, myUiState, null);
        BeePanel beePanel = new BeePanel(getFlyProject(), myActions, flyTree, this, myNavRegistry, myUiState);
        flyTree.setBeePanel(beePanel);
        // The left pane is labeled Files when the model has no imported project, and Imported
        // Project otherwise.
        String lpLabel = getProject().getModel().getImportedProject().isEmpty() ? "Files" : "Imported Project";
        contentWrapper.add(new TwoPanelSplitter(beePanel, lpLabel, flyTree, "Installation Layout", getHeaderBg()), BorderLayout.CENTER);
        return contentWrapper;
    }

    public String getTitle() {
        return "Layout";
    }

    @Override
    public IconItem getHeaderInfo() {
        return new IconItem(IconLoader.loadIcon(this, "/pages/layoutPage.png"), "Define Installation Layout");
    }

    @Override
    public JComponent getContent() {
        return myContent;
    }

    public final ScopedNode getFlyProject() {
        return myFly;
    }

    @Override
    public void read() {
        
    }

    @Override
    public BuildProject getProject() {
        // Comes from the fly project set in init.
        return getFlyProject().getBuildProject();
    }
}
