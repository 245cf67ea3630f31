/*
 * Lists the project's library entries as a tree whose root is hidden, on top of the shared bee
 * tree base. The constructor builds the root, hands it to initTree, builds the toolbar, applies
 * the shown flags and only then restores expansion and selection. Library-dependency visibility is
 * held as a node filter, myDepsHider, which is active when dependencies are hidden. getFilters
 * exposes it along with the inherited configured and excluded filters. The view registers itself
 * under the library view key and claims library entries, and path elements directly under one, as
 * navigation targets.
 */
package com.weldenex.build.layout.flyEditor.bee.libraries;

import com.weldenex.build.layout.flyEditor.bee.BaseBeeTree;
import com.weldenex.platform.application.components.UiState;
import com.weldenex.util.containers.ArrayListEx;

import java.util.List;

import unnamed.ActionGroup;
import unnamed.ActionManager;
import unnamed.AbstractTreeNode;
import unnamed.BaseNode;
import unnamed.ModelNode;
import unnamed.BeeTreeView;
import unnamed.DataProvider;
import unnamed.FieldOwner;
import unnamed.LibraryEntry;
import unnamed.Navigable;
import unnamed.NodeFilter;
import unnamed.PathElement;
import unnamed.ProjectChildrenNode;
import unnamed.ReadOnlyList;
import unnamed.ScopedNode;
import unnamed.ShowDependentModulesAction;
import unnamed.ShowHandler;
import unnamed.ViewDispatcher;

public class BeeLibTree extends BaseBeeTree implements BeeTreeView.LibraryView {

    /**
     * Root passed to initTree; it stays null until buildStructure assigns it.
     */
    private ModelNode myRoot;
    /**
     * Active means library dependencies are hidden, which is why isLibDepsShown and
     * setLibDepsShown both invert their flag.
     */
    private NodeFilter myDepsHider = new ShowDependentModulesAction.Filter();

    public BeeLibTree(ScopedNode container, ActionManager am, FieldOwner.Parent parent, ViewDispatcher vd, UiState uiState) {
        super(container, am, parent, vd);
        // Must come before initTree, which receives myRoot.
        buildStructure();
        initTree(myRoot, false, container, "bee-library-tree", uiState);
        buildToolbar();

        // With the root hidden, each library entry appears as a top-level row.
        myTree.asJTree().setRootVisible(false);

        setConfiguredElementsShown(true);
        setExcludedElementsShown(true);
        // Defaults to showing library dependencies; the flag reaches the filter together with the
        // "libDepsShown" key and the UI state, before restoreExpansionAndSelection runs.
        setLibDepsShown(true);
        restoreExpansionAndSelection();
    }

    private void buildStructure() {
        // Nodes come from getTreeChildren, which rebuilds them from the current library entries on
        // each call; getChildren returns an empty list and the root has no text because it is
        // hidden.
        myRoot = new AbstractTreeNode(null, myFly, this) {
            @Override
            public List getTreeChildren() {
                LibraryEntry[] libraryEntries = myFly.getStructure().getLibraryEntries();
                ArrayListEx nodes = new ArrayListEx(libraryEntries.length);
                for (int i = 0; i < libraryEntries.length; i++) {
                    // One node per entry, with this root as parent; an empty entry array gives an
                    // empty list.
                    nodes.add(new ProjectChildrenNode(this, myFly, libraryEntries[i], true));
                }
                return nodes.getReadOnlyList();
            }

            @Override
            public List getChildren() {
                return ReadOnlyList.empty();
            }

            @Override
            public String getText() {
                return null;
            }

        };
    }

    public void buildToolbar() {
        // Toolbar order: the library-deps toggle, then the hide-configured and hide-excluded
        // filter group, a separator, and the basic tree actions, all installed by initToolbar.
        final ActionGroup group = new ActionGroup("BeeLibToolbar", new String[]{
                "Menu.View.ShowLibraryDepsAction"},
                true, myActions);
        group.addAction(createFiltersGroup(new String[]{
                "Menu.View.HideConfiguredAction",
                "Menu.View.HideExcludedAction",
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
        // Dependency filter first, then the inherited configured and excluded filters.
        return new NodeFilter[]{
                myDepsHider,
                myHideConfigured,
                myHideExcludedFilter
        };
    }

    public boolean isLibDepsShown() {
        // Dependencies count as shown exactly when the hiding filter is inactive.
        return !myFilter.isActive(myDepsHider);
    }

    public void setLibDepsShown(boolean showConfiguredModules) {
        // The flag is inverted: passing true deactivates myDepsHider, so dependencies become
        // visible; the state is recorded under "libDepsShown".
        myFilter.setActive(myDepsHider, !showConfiguredModules, "libDepsShown", getUiState());
    }

    @Override
    public DataProvider[] _getTreeProviders() {
        // Publishes this view under LibraryView.KEY so data lookups on the tree can reach it.
        return new DataProvider[]{
                new DataProvider.Impl(BeeTreeView.LibraryView.KEY, this),
        };
    }

    /**
     * @noinspection RedundantIfStatement
     */
    @Override
    public ShowHandler.Response canShow(Navigable navigable) {
        if (navigable instanceof LibraryEntry) {
            return ShowHandler.Response.YES;
        }
        // Only a path element whose direct parent element is a library entry qualifies; any other
        // target falls through to the base class.
        if (navigable instanceof PathElement && ((PathElement) navigable).getParentElement() instanceof LibraryEntry) {
            return ShowHandler.Response.YES;
        }
        return super.canShow(navigable);
    }
}
