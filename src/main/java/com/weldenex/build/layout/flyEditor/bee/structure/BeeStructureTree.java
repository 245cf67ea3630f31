/*
 * Shows the project structure either as a plain module tree or grouped under a groups root,
 * switching the tree between two SimpleTreeModels built in the constructor. The groups root is
 * populated once at construction and invalidated whenever a bee element is added or removed.
 * Dependency rows are hidden by an inline filter that rejects presentation nodes and children of
 * dependee nodes, and the dependency toggle activates it inversely. The groups-shown flag is
 * persisted in the UI state under the tree's name plus ".groupsShown", and in restoring mode the
 * stored value replaces the requested one. The view registers under the structure view key and
 * claims source roots and modules for navigation.
 */
package com.weldenex.build.layout.flyEditor.bee.structure;

import com.weldenex.build.layout.flyEditor.bee.BaseBeeTree;
import com.weldenex.platform.application.components.UiState;
import com.weldenex.ui.components.tree.SimpleTreeModel;

import unnamed.ActionGroup;
import unnamed.ActionManager;
import unnamed.BaseNode;
import unnamed.ModelNode;
import unnamed.BeeTreeView;
import unnamed.DataProvider;
import unnamed.FieldOwner;
import unnamed.Module;
import unnamed.BeeModuleNode;
import unnamed.ModulesNode;
import unnamed.Navigable;
import unnamed.NodeFilter;
import unnamed.PresentationNode;
import unnamed.RootNode;
import unnamed.ScopedNode;
import unnamed.ShowHandler;
import unnamed.SourceRoot;
import unnamed.ViewDispatcher;

public class BeeStructureTree extends BaseBeeTree implements BeeTreeView.StructureView {
    /**
     * Records which of the two models is installed; only setGroupsShown changes it.
     */
    private boolean myGroupsShown;
    private RootNode myGroupsRoot;
    private SimpleTreeModel myGroupsModel;
    private ModulesNode myModulesRoot;
    private SimpleTreeModel myModulesModel;
    /**
     * Rejects presentation nodes and any node whose parent is a BeeModuleNode.Dependee;
     * isDependenciesShown treats this filter being active as dependencies hidden.
     */
    private NodeFilter myHideDepsFilter = new NodeFilter() {
        public boolean accepts(ModelNode node) {
            if (node instanceof PresentationNode) {
                return false;
            }
            return !(node.getParentNode() instanceof BeeModuleNode.Dependee);
        }
    };

    public BeeStructureTree(ScopedNode container, ActionManager am, FieldOwner.Parent parent, ViewDispatcher vd, UiState uiState) {
        super(container, am, parent, vd);
        myModulesRoot = new ModulesNode(myFly);
        // Both models are created up front, so switching views later only swaps models and keeps
        // each root's nodes.
        myModulesModel = new SimpleTreeModel(myModulesRoot);
        myGroupsRoot = new RootNode(myFly);
        myGroupsModel = new SimpleTreeModel(myGroupsRoot);
        // Only the groups root is populated here; onBeeElementAddRemove invalidates it later.
        myGroupsRoot.populate();

        // initTree starts on the modules root; setGroupsShown(true) below then installs the groups
        // model unless restored state says otherwise.
        initTree(myModulesRoot, false, container, "bee-structure-tree" , uiState);
        buildToolbar();

        // Defaults: dependencies hidden, configured and excluded elements shown, grouped view on;
        // all of these are set before restoreExpansionAndSelection.
        setDependenicesShown(false);
        setConfiguredElementsShown(true);
        setDependenicesShown(false);
        setGroupsShown(true);
        setExcludedElementsShown(true);
        restoreExpansionAndSelection();
    }

    @Override
    public void onBeeElementAddRemove() {
        // Only the groups root is invalidated here; the modules root is left as it is.
        myGroupsRoot.invalidate();
    }

    /**
     * Creates filters for the given view.
     *
     * @return filters
     */
    @Override
    public NodeFilter[] getFilters() {
        return new NodeFilter[]{
                myHideDepsFilter,
                myHideConfigured,
                myHideExcludedFilter
        };
    }

    public void buildToolbar() {
        final ActionGroup group = new ActionGroup("Filters", new String[]{
                "Menu.View.ShowModuleGroupsAction",
                "Menu.View.ShowModuleDepsAction"}, true, myActions);
        group.addSeparator();
        group.addAction(createFiltersGroup(new String[]{
                "Menu.View.HideConfiguredAction",
                "Menu.View.HideExcludedAction"
        }));
        group.addSeparator();
        group.addActionsByName(myActions, getBasicTreeActions());
        initToolbar(group);
    }

    public boolean isGroupsShown() {
        return myGroupsShown;
    }

    public void setGroupsShown(boolean groupsShown) {
        // The persisted key is the JTree's name followed by ".groupsShown".
        final String name = getTree().asJTree().getName() + ".groupsShown";
        boolean actual = groupsShown;
        // In restoring mode the stored value wins, with the argument passed as the fallback.
        if (getUiState().isRestoringMode()) {
            actual = getUiState().isEnabled(name, groupsShown);
        }
        myGroupsShown = actual;
        if (myGroupsShown) {
            myTree.setModel(myGroupsModel, true);
        } else {
            myTree.setModel(myModulesModel, true);
        }
        // Stores the value actually applied, so a restored value is written back unchanged.
        getUiState().setEnabled(name, myGroupsShown);
    }

    public boolean isDependenciesShown() {
        // Shown exactly when the hiding filter is inactive.
        return !myFilter.isActive(myHideDepsFilter);
    }

    public void setDependenicesShown(boolean dependenicesShown) {
        // Inverted: false activates myHideDepsFilter and hides dependency rows; the state is
        // recorded under "depsShown".
        myFilter.setActive(myHideDepsFilter, !dependenicesShown, "depsShown", getUiState());
    }


    @Override
    public DataProvider[] _getTreeProviders() {
        return new DataProvider[]{
                new DataProvider.Impl(BeeTreeView.StructureView.KEY, this),
        };
    }

    /**
     * @noinspection RedundantIfStatement
     */
    @Override
    public ShowHandler.Response canShow(Navigable navigable) {
        // Source roots and modules are answered YES directly; other targets go to the base class.
        if (navigable instanceof SourceRoot) {
            return ShowHandler.Response.YES;
        }
        if (navigable instanceof Module) {
            return ShowHandler.Response.YES;
        }
        return super.canShow(navigable);
    }
}
