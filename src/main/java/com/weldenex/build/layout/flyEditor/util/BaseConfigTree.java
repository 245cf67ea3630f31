/*
 * Abstract panel that shows an asynchronous tree of model nodes, with an optional inspector view
 * below it in a vertical split and an optional toolbar above. The constructor only stores
 * collaborators. initTree then builds the tree, filters, splitter and listeners, so initToolbar,
 * restoreExpansionAndSelection and selection handling all rely on it having run first. Subclasses
 * plug in behaviour by overriding the hook methods for filters, popup, drag and drop, inspector
 * and data providers. The defaults return empty results or refuse.
 */
package com.weldenex.build.layout.flyEditor.util;

import com.weldenex.platform.application.components.UiState;
import com.weldenex.ui.components.NonOpaquePanel;
import com.weldenex.ui.components.Scrolls;
import com.weldenex.ui.components.VerticalSplit;
import com.weldenex.ui.components.Wrapper;
import com.weldenex.ui.components.tree.SimpleTreeModel;
import com.weldenex.ui.components.tree.async.AsyncTreeImpl;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import unnamed.ActionGroup;
import unnamed.ActionManager;
import unnamed.ActionPlace;
import unnamed.BuildProject;
import unnamed.ModelElementEvent;
import unnamed.ChangeHandler;
import unnamed.DataLookup;
import unnamed.DataProvider;
import unnamed.Disposable;
import unnamed.Dispatch;
import unnamed.DragEvent;
import unnamed.DropPath;
import unnamed.ModelElement;
import unnamed.ErrorBase;
import unnamed.FieldOwner;
import unnamed.FocusableComponentProvider;
import unnamed.FrameContext;
import unnamed.ShowInspectorAction;
import unnamed.ItemPartition;
import unnamed.MouseHandler;
import unnamed.ModelNode;
import unnamed.Navigable;
import unnamed.NavigationHandler;
import unnamed.NodeFilter;
import unnamed.ProjectRegistry;
import unnamed.ReadAction;
import unnamed.ResponseQueue;
import unnamed.ScopedNode;
import unnamed.SelectableView;
import unnamed.TreeDragHandler;
import unnamed.TreeStateRestorer;
import unnamed.TextRendererSetup;
import unnamed.ValueHolder;
import unnamed.ViewDispatcher;

public abstract class BaseConfigTree extends NonOpaquePanel implements Disposable, DataProvider, FieldOwner.Child, NavigationHandler, TreeDragHandler, FocusableComponentProvider {
    /**
     * Created in initTree; null until then, so every method that touches it needs initTree to have
     * run.
     */
    public AsyncTreeImpl myTree;
    public ScopedNode myFly;
    public ActionManager myActions;
    public NodeFilter.Complex myFilter;
    /**
     * Null when createInspectorView is not overridden; the splitter then has no bottom component
     * and no selection listener is installed.
     */
    public SelectableView myInspectorView;
    private JScrollPane myTreeView;
    private VerticalSplit mySplitter;
    private FieldOwner.Parent myParentView;
    /**
     * Backs the show-inspector action. It is disabled when there is no inspector; otherwise its
     * "selected" flag mirrors whether the inspector component is on screen, and perform flips that
     * visibility.
     */
    private DataProvider myShowInspectorProvider = new ShowInspectorAction.Provider() {
        @Override
        public void update(FrameContext context) {
            if (myInspectorView == null)
                context.setEnabled(false);
            else {
                context.setEnabled(true);
                context.setFlag("selected", isInspectorShowing());
            }
        }

        @Override
        public void perform(FrameContext context) {
            setInspectorShown(!isInspectorShowing());
        }
    };
    private JComponent myToolbar;
    private ViewDispatcher myNavRegistry;
    /**
     * Only assigned by restoreExpansionAndSelection, and dispose saves state through it.
     */
    private TreeStateRestorer myUiStateSync;
    private UiState myUiState;


    /**
     * Builds no UI here; initTree must be called afterwards to create the tree and layout.
     */
    public BaseConfigTree(ScopedNode fly, ActionManager actions, FieldOwner.Parent parent, ViewDispatcher navRegistry) {
        myFly = fly;
        myActions = actions;
        myParentView = parent;
        myNavRegistry = navRegistry;
        // Makes this panel a focus cycle root, so keyboard focus traversal stays inside it.
        setFocusCycleRoot(true);
        // Registration with the navigation registry is optional; passing null skips it.
        if (myNavRegistry != null)
            myNavRegistry.register(this, fly.getBuildProject());
    }

    public void initTree(ModelNode treeRoot, boolean multipleSelectionEnabled, ModelElement placeElement, String stateDomain, UiState uiState) {
        myUiState = uiState;
        setLayout(new BorderLayout());
        // Reuses the model the root already carries, and wraps the root in a new SimpleTreeModel
        // only when it has none.
        SimpleTreeModel mdl = treeRoot.getTreeModel();
        if (mdl == null)
            mdl = new SimpleTreeModel(treeRoot);
        myTree = new AsyncTreeImpl(mdl, false, placeElement, stateDomain);
        ProjectRegistry.register(myFly.getBuildProject(), this);
        ProjectRegistry.register(myFly.getBuildProject(), myTree);
        // The filter set comes from the subclass's getFilters and is bound to the new tree.
        myFilter = new NodeFilter.Complex(myTree, getFilters(), multipleSelectionEnabled);
        myTree.asJTree().setShowsRootHandles(true);
        TextRendererSetup.installInjectors(myTree);
        myTreeView = new Scrolls(myTree.asJTree());
        configureTree();

        myInspectorView = createInspectorView();
        // The tree is wrapped so data lookups from inside it go to getTreeProviders. Lookups on
        // the panel itself go to getCommonProviders.
        mySplitter = new VerticalSplit(new TreeViewWithProvider(
                myTreeView),
                myInspectorView != null ? myInspectorView.getComponent() : null,
                0.75
        );
        // Must come after the splitter is built, because setInspectorShown calls straight into
        // mySplitter.
        setInspectorShown(true);
        add(mySplitter, BorderLayout.CENTER);
        if (myInspectorView != null) {
            // Only added when an inspector exists, since processSelectionChange dereferences
            // myInspectorView. The call is queued through the tree's selection response queue
            // rather than run inside the Swing event.
            myTree.asJTree().getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
                public void valueChanged(TreeSelectionEvent e) {
                    myTree.queueSelectionResponse(new Runnable() {
                        public void run() {
                            processSelectionChange();
                        }
                    });
                }
            });
        }

        BuildProject pro = (BuildProject) myFly.getParentOfType(BuildProject.class, false, myFly);

        // Any ErrorBase.Event in the owning project triggers a tree update, dispatched as an AWT
        // read.
        pro.addListener(new ChangeHandler.Typed(ErrorBase.Event.class) {
            @Override
            public void onTypedChange(ModelElementEvent changed) {
                getTree().update();
            }
        }, new Dispatch.AwtRead(new Object[]{this, "highlight update"}, this), this);
    }

    /**
     * The restorer is created inside a read action bound to myFly; dispose later saves through the
     * same restorer.
     */
    public void restoreExpansionAndSelection() {
        queueAfterAll(new Runnable() {
            public void run() {
                myUiStateSync = new TreeStateRestorer(myTree, myFly.getBuildProject(), myUiState);
            }
        });
    }

    public final UiState getUiState() {
        return myUiState;
    }

    private void configureTree() {
        // Right-click popups come from getPopup; with the default null group no menu is shown.
        myTree.setPopupBuilder(new MouseHandler() {
            public void handleMouse(MouseEvent e) {
                ActionGroup g = getPopup();
                if (g != null) {
                    myActions.createPopupMenu(g, null).show(e.getComponent(), e.getX(), e.getY());
                }
            }
        });
        // This panel acts as the tree's drag handler, so the drag and drop hooks below decide what
        // is allowed.
        myTree.setupDnd(this);
    }

    /**
     * A null node can never start a drag; otherwise the decision goes to canDrag with the current
     * selection, which by default refuses.
     */
    public final boolean canStartDragging(ModelNode node) {
        return node != null && canDrag(node, myTree.getSelectedNodes());
    }

    public final ItemPartition createEventForNewDragging(ModelNode anchor) {
        return getDragEvent(anchor, myTree.getSelectedNodes());
    }

    public boolean canDrag(ModelNode firstNode, List selectedNodes) {
        return false;
    }

    public ItemPartition getDragEvent(ModelNode anchor, List selectedNodes) {
        return null;
    }

    /**
     * By default every drop is marked not allowed, with an empty reason.
     */
    public void updateDrop(DropPath path, DragEvent event) {
        event.setAllowed(false, "");
    }

    public ActionGroup getPopup() {
        return null;
    }

    /**
     * Needs initTree first, because the toolbar is created for myTree's JTree. It is placed in the
     * NORTH slot of the BorderLayout.
     */
    public final void initToolbar(ActionGroup toolbar) {
        myToolbar = myActions.createToolbar(toolbar, ActionPlace.TOOLBAR, myTree.asJTree(), true).getComponent();
        add(myToolbar, BorderLayout.NORTH);
    }

    public final ResponseQueue getTree() {
        return myTree;
    }

    public final String[] getBasicTreeActions() {
        // The "-----" entry sits between the expand/collapse actions and the sort action.
        return new String[]{"Tree.ExpandAllAction", "Tree.CollapseAllAction", "-----", "Tree.SortAlphabeticallyAction"};
    }

    public DataProvider[] getTreeProviders() {
        return new DataProvider[0];
    }

    private DataProvider[] getCommonProviders() {
        return new DataProvider[]{myShowInspectorProvider};
    }

    /**
     * Used by initTree to build myFilter; an empty array gives a filter with no member filters.
     */
    public abstract NodeFilter[] getFilters();

    public void dispose() {
        myUiStateSync.saveState();
    }

    public SelectableView createInspectorView() {
        return null;
    }

    public final void processSelectionChange() {
        myInspectorView.processSelectionChange();
    }

    public final void setInspectorShown(boolean state) {
        mySplitter.setBottomVisible(state);
    }

    private boolean isInspectorShowing() {
        return myInspectorView.getComponent().isShowing();
    }

    /**
     * Lookups on the panel only see the show-inspector provider; keys from the tree area go
     * through TreeViewWithProvider instead.
     */
    public Object getData(ValueHolder key) {
        return DataLookup.firstNonNullData(key, getCommonProviders());
    }

    private class TreeViewWithProvider extends Wrapper implements DataProvider {
        public TreeViewWithProvider(JComponent jComponent) {
            super(jComponent);
        }

        public Object getData(ValueHolder key) {
            return DataLookup.firstNonNullData(key, getTreeProviders());
        }
    }


    /**
     * Accepts every navigable object, regardless of type.
     */
    public Response canShow(Navigable obj) {
        return Response.ACCEPTED;
    }

    public void showView() {
        myParentView.openMe(this);
    }

    /**
     * Selects the object in the tree and returns the JTree as the component to show or focus.
     */
    public final JComponent select(Navigable obj) {
        myTree.select(obj);
        return myTree.asJTree();
    }

    public boolean isInsertDropEnabled() {
        return false;
    }

    public boolean isDirectDropEnabled() {
        return true;
    }

    public ScopedNode getFly() {
        return myFly;
    }

    /**
     * Runs the action immediately via dispatchNow, inside a ReadAction.Awt bound to myFly.
     */
    public void queueAfterAll(final Runnable action) {
        new ReadAction.Awt(myFly) {
            @Override
            public void execute() {
                action.run();
            }
        }.dispatchNow();
    }

    public JComponent getPreferredFocusableComponent() {
        return myTree.asJTree();
    }
}
