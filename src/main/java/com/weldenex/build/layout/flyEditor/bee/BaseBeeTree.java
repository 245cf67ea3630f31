/*
 * Base for the bee-side trees of the layout editor: it tracks the selected elements, turns
 * exclusion on or off for them, and switches filters that hide laid-out or excluded nodes.
 * initTree subscribes to the fly project and its bee model, so changes either refresh the tree or
 * rebuild it. A rebuild is chosen when an element is added or removed, or when a hiding filter is
 * on. Exclusion marks nodes during a visit, applies the direction, adjusts nodes bound in the
 * given scope, and then clears the marks. The layout tree set through setFlyTree is used only to
 * find selected elements in the layout.
 */
package com.weldenex.build.layout.flyEditor.bee;

import com.weldenex.build.layout.flyEditor.util.BaseConfigTree;
import com.weldenex.platform.application.components.UiState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ActionGroup;
import unnamed.ActionManager;
import unnamed.AbstractTreeNode;
import unnamed.BeeTreeView;
import unnamed.ModelElementEvent;
import unnamed.ContentChangeVisitor;
import unnamed.DataProvider;
import unnamed.DependencyNode;
import unnamed.EventDispatch;
import unnamed.ModelElement;
import unnamed.FieldOwner;
import unnamed.FlyTree;
import unnamed.HideLaidOutAction;
import unnamed.IconLoader;
import unnamed.ItemPartition;
import unnamed.ModelEvent;
import unnamed.ModelChangeEvent;
import unnamed.ModelScope;
import unnamed.BeeModel;
import unnamed.NodeFilter;
import unnamed.KeymapContext;
import unnamed.ExcludedHider;
import unnamed.ProjectChangeVisitor;
import unnamed.ScopedNode;
import unnamed.SetUtil;
import unnamed.ModelNode;
import unnamed.TypeDispatchVisitor;
import unnamed.ViewDispatcher;
import unnamed.WsTyped;

public abstract class BaseBeeTree extends BaseConfigTree implements BeeTreeView {
    /**
     * Both filters are members of the inherited filter; enabling one hides the matching nodes.
     */
    public NodeFilter myHideConfigured = new HideLaidOutAction.Filter();
    public NodeFilter myHideExcludedFilter = new ExcludedHider.Filter();
    /**
     * Built on first request and kept for later ones.
     */
    private DataProvider[] myProviders;
    private FlyTree myFlyTree;

    public BaseBeeTree(ScopedNode module, ActionManager actions, FieldOwner.Parent parent, ViewDispatcher ctx) {
        super(module, actions, parent, ctx);
    }

    public final void setFlyTree(FlyTree flyTree) {
        myFlyTree = flyTree;
    }

    /**
     * The view kind comes from which view interface the subclass implements.
     */
    public boolean isStructure() {
        return this instanceof BeeTreeView.StructureView;
    }

    public boolean isLibrary() {
        return this instanceof BeeTreeView.LibraryView;
    }

    /**
     * Throws ClassCastException unless isStructure is true; asLibrary needs isLibrary in the same
     * way.
     */
    public final BeeTreeView.StructureView asStructure() {
        return (BeeTreeView.StructureView)this;
    }

    public final BeeTreeView.LibraryView asLibrary() {
        return (BeeTreeView.LibraryView)this;
    }

    public final ActionGroup createFiltersGroup(String[] items) {
        return new ActionGroup.ToggleContainer("Set Filter", IconLoader.loadIcon(this, "/general/filter.png"), items, true, myActions);
    }

    /**
     * Applies to every element behind the current selection, then flushes the tree once after all
     * changes.
     */
    public final void setExcluded(boolean exclude, ModelScope origin) {
        List elements = getElements();
        for (int i1 = 0; i1 < elements.size(); i1++) {
            setExcluded((DependencyNode)elements.get(i1), exclude, origin);
        }
        myTree.flush();
    }

    /**
     * The bound node is looked up before any change. The first visit marks each visited node as
     * initialized, so the later visit of the bound node skips nodes it has already seen.
     */
    private void setExcluded(final DependencyNode node, boolean remap, final ModelScope scope) {
        final DependencyNode linked = node.findBoundNode(scope);
        node.accept(new TypeDispatchVisitor() {
            @Override
            public void visitElement(KeymapContext visitable) {
                if (!visitable.isInitialized()) {
                    visitable.initialize();
                }   
            }
        }, true);

        // The node itself always gets the direction.
        node.applyDirection(remap, scope);

        // Extra work happens only when including and a bound node exists. Among its unmarked
        // nodes, any that contain node are included with it, and the rest are excluded.
        if (!remap && linked != null) {
            linked.accept(new TypeDispatchVisitor() {
                @Override
                public void visitElement(KeymapContext visitable) {
                    if (visitable.isInitialized()) return;

                    boolean flag = node.isChildOf(visitable);
                    if (flag) {
                        visitable.applyDirection(false, scope);
                        return;
                    }
                    // The node itself is left as set above.
                    if (visitable != node) {
                        visitable.applyDirection(true, scope);
                    }
                }
            }, true);
        }
        // The marks are for this change only.
        node.accept(new TypeDispatchVisitor() {
            @Override
            public void visitElement(KeymapContext visitable) {
                visitable.clear(KeymapContext.INITIALIZED_KEY);
            }
        }, true);
    }

    /**
     * Collects the bee elements of all selected nodes into a set, so an element reached from
     * several nodes appears once, in no set order.
     */
    public final List getElements() {
        List nodes = myTree.getSelectedNodes();
        Set result = new HashSet();
        for (int i1 = 0; i1 < nodes.size(); i1++) {
            result.addAll(((AbstractTreeNode)nodes.get(i1)).getBeeElements());
        }
        return SetUtil.toList(result);
    }

    /**
     * Shown means its hiding filter is off.
     */
    public final boolean isConfiguredElementsShown() {
        return !myFilter.isFilterEnabled(myHideConfigured);
    }

    public final void setConfiguredElementsShown(boolean value) {
        // The state is saved under a named key in the UI state; the excluded setter below works
        // the same way.
        myFilter.setFilterEnabled(myHideConfigured, !value, "configuredElementsShown", getUiState());
    }

    public final void setExcludedElementsShown(boolean value) {
        myFilter.setFilterEnabled(myHideExcludedFilter, !value, "excludedElementsShown", getUiState());
    }

    public final boolean isExcludedElementsShown() {
        return !myFilter.isFilterEnabled(myHideExcludedFilter);
    }

    /**
     * Has no body here; it runs before each full rebuild caused by an element being added or
     * removed.
     */
    public void onBeeElementAddRemove() {
        
    }

    @Override
    public void initTree(ModelNode model, boolean enableSearch, ModelElement searchParent, String searchInCaption, UiState uiState) {
        super.initTree(model, enableSearch, searchParent, searchInCaption, uiState);
        // All three listeners are dispatched on the AWT thread and tied to this tree as owner; the
        // rebuilding one has its own identity, so no update-only job replaces its queued job.
        myFly.addListener(new ContentChangeVisitor() {
            @Override
            public void visit(ModelEvent visitable) {
                queueUpdatetreeUi();
            }
        }, new EventDispatch.AwtRead(new Object[] {this, "Tree"}, this), this);
        // Adding or removing an element always rebuilds the tree, while exclusion and path changes
        // take the cheaper path below.
        myFly.getBee().addListener(new ProjectChangeVisitor() {
            @Override
            public void visit(ModelChangeEvent event) {
                onBeeElementAddRemove();
                myTree.rebuild(true);
            }

            @Override
            public void visit(ModelChangeEvent.ElementExcludedChanged info) {
                queueUpdatetreeUi();
            }

            @Override
            public void visit(ModelChangeEvent.PathChanged info) {
                queueUpdatetreeUi();
            }
        }, new EventDispatch.AwtRead(new Object[] {this, "TreeRebuild"}, this), this);
        myFly.getBee().addListener(new WsTyped() {
            @Override
            public void onChange(ModelElementEvent szEvent) {
                queueUpdatetreeUi();
            }
        }, new EventDispatch.AwtRead(new Object[] {this, "Tree"}, this), this);
    }

    /**
     * A plain update is enough only when nothing is hidden. With a hiding filter on, a change can
     * alter which nodes pass it, so the tree is rebuilt.
     */
    private void queueUpdatetreeUi() {
        if (isConfiguredElementsShown() && isExcludedElementsShown()) {
            myTree.update();
        } else {
            myTree.rebuild(true);
        }
    }

    @Override
    public final ItemPartition getDragEvent(ModelNode node, List selectedNodes) {
        return ((AbstractTreeNode)node).createEvent(selectedNodes);
    }

    @Override
    public final boolean canDrag(ModelNode node, List elements) {
        return ((AbstractTreeNode)node).isDropAllowed(elements);
    }

    @Override
    public final ActionGroup getPopup() {
        // A new group is built on each call, with the find action set apart from the three include
        // and exclude actions.
        return new ActionGroup("popup", new String[] {"Menu.View.FindInLayoutAction", "-----", "Menu.Edit.IncludeAction", "Menu.Edit.ExcludeFromLayoutAction", "Menu.Edit.ExcludeFromCompilationAction"}, true, myActions);
    }

    @Override
    public final DataProvider[] getTreeProviders() {
        if (myProviders != null) {
            return myProviders;
        }
        List providers = new ArrayList();
        providers.add(new DataProvider.Impl(beeTreeKey, this));
        providers.addAll(Arrays.asList(_getTreeProviders()));
        myProviders = (DataProvider[])providers.toArray(new DataProvider[providers.size()]);
        return myProviders;
    }

    /**
     * Subclasses can override this to add providers; the default adds none.
     */
    public DataProvider[] _getTreeProviders() {
        return new DataProvider[0];
    }

    /**
     * setFlyTree must be called first, or the layout tree is null here.
     */
    public final void findInLayout(DependencyNode[] path) {
        myFlyTree.selectLaidOut(path);
    }

    public BeeModel getBee() {
        return myFly.getBee();
    }
}
