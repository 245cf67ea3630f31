/*
 * Builds the left side of the layout page. Without an imported project, it is only a file browser
 * opened at the bee path. With one, it is a tabbed view of structure, library dependencies, module
 * dependencies and files, with a legend below. Each tree gets the layout tree so it can find
 * elements in the layout. Opening a tab child also opens this panel in the parent view.
 */
package com.weldenex.build.layout.flyEditor.bee;

import com.weldenex.build.layout.flyEditor.bee.libraries.BeeLibTree;
import com.weldenex.build.layout.flyEditor.bee.modules.BeeModuleDepsTree;
import com.weldenex.build.layout.flyEditor.bee.structure.BeeStructureTree;
import com.weldenex.build.layout.flyEditor.fileBrowser.AbstractFileBrowser;
import com.weldenex.build.layout.flyEditor.fileBrowser.FileBrowser;
import com.weldenex.platform.application.components.UiState;
import com.weldenex.ui.components.Tabs;
import com.weldenex.ui.components.block.Block;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JPanel;

import unnamed.ActionManager;
import unnamed.EdtUtils;
import unnamed.FieldOwner;
import unnamed.FlyTree;
import unnamed.ScopedNode;
import unnamed.ViewDispatcher;

public class BeePanel extends JPanel implements FieldOwner.Child {
    public BeePanel(ScopedNode fly, ActionManager actions, final FlyTree flyTree, final FieldOwner.Parent view, ViewDispatcher navigation, UiState uiState) {
        setLayout(new BorderLayout());
        // The browser is opened at the bee model's path in both layouts.
        AbstractFileBrowser browser = new FileBrowser(actions, fly.getBuildProject());
        browser.open(new File(fly.getBee().getPath()));
        
        // The tabbed layout is used only when the bee model has an imported project.
        if (!fly.getBee().getImportedProject().isEmpty()) {
            Tabs tabs = new Tabs.WithActions(actions) {
                @Override
                public void openMe(FieldOwner.Child child) {
                    super.openMe(child);
                    view.openMe(BeePanel.this);
                }
            };
            // Every tree gets the layout tree right after it is made, because finding elements in
            // the layout depends on it.
            BeeStructureTree structure = new BeeStructureTree(fly, actions, tabs, navigation, uiState);
            structure.setFlyTree(flyTree);
            BeeLibTree lib = new BeeLibTree(fly, actions, tabs, navigation, uiState);
            lib.setFlyTree(flyTree);
            BeeModuleDepsTree deps = new BeeModuleDepsTree(fly, actions, tabs, navigation, uiState);
            deps.setFlyTree(flyTree);
            tabs.add("Structure", structure);
            tabs.add("Library Deps", lib);
            tabs.add("Module Deps", deps);
            tabs.add("Files", browser);
            add(tabs, BorderLayout.CENTER);
            // The legend's trees hand their node builds to the event thread while they are made,
            // so the legend is made there, not on the action processor that makes this page.
            final BeeLegend[] legend = new BeeLegend[1];
            EdtUtils.runOnEdtOrWait(new Runnable() {
                public void run() {
                    legend[0] = new BeeLegend();
                }
            }, true);
            // Reads legend[0] right after the call, so the call must have finished the task by
            // then.
            add(new Block.SubBlock("Legend", legend[0], false, "bee-legend", uiState), BorderLayout.SOUTH);
        } else {
            add(browser, BorderLayout.CENTER);
        }
    }
}
