/*
 * Shows the container's modules in a tree with a hidden root, building on the shared bee tree
 * base. The root is a ModulesNode whose module nodes are created as ModuleEntryNode instances. The
 * constructor initialises the tree, builds the toolbar, sets the configured and excluded shown
 * flags and then restores expansion and selection. Unlike the library and structure trees, it has
 * no dependency toggle, and its filters are only the inherited configured and excluded ones.
 */
package com.weldenex.build.layout.flyEditor.bee.modules;

import com.weldenex.build.layout.flyEditor.bee.BaseBeeTree;
import com.weldenex.platform.application.components.UiState;

import unnamed.ActionGroup;
import unnamed.ActionManager;
import unnamed.FieldOwner;
import unnamed.Module;
import unnamed.ModuleEntryNode;
import unnamed.BeeModuleNode;
import unnamed.ModulesNode;
import unnamed.NodeFilter;
import unnamed.ScopedNode;
import unnamed.ViewDispatcher;

public class BeeModuleDepsTree extends BaseBeeTree {

    private ModulesNode myModulesRoot;

    public BeeModuleDepsTree(ScopedNode container, ActionManager am, FieldOwner.Parent parent, ViewDispatcher vd, UiState uiState) {
        super(container, am, parent, vd);
        // The override makes every module node this root creates a ModuleEntryNode, with the root
        // passed as both of its first two arguments.
        myModulesRoot = new ModulesNode(container) {
            @Override
            public BeeModuleNode createModuleNode(Module module) {
                return new ModuleEntryNode(this, this, container, module);
            }
        };

        initTree(myModulesRoot, false, container, "bee-module-deps-tree" , uiState);
        buildToolbar();

        myTree.asJTree().setRootVisible(false);
        setExcludedElementsShown(true);
        setConfiguredElementsShown(true);
        // Runs after the defaults above, as in the other bee trees.
        restoreExpansionAndSelection();
    }

    public void buildToolbar() {
        // Unnamed group with no leading toggle; it starts directly with the filters group.
        final ActionGroup group = new ActionGroup();
        group.addAction(createFiltersGroup(new String[]{
                "Menu.View.HideConfiguredAction",
                "Menu.View.HideExcludedAction"
        }));
        group.addSeparator();
        group.addActionsByName(myActions, getBasicTreeActions());
        initToolbar(group);
    }

    /**
     * Creates filters for the given view.
     *
     * @return filters
     */
    @Override
    public NodeFilter[] getFilters() {
        // Configured filter first, then excluded; no dependency filter here.
        return new NodeFilter[]{
                myHideConfigured,
                myHideExcludedFilter
        };
    }


}
