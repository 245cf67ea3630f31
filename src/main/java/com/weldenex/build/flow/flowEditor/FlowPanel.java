/*
 * Hosts a FlowModelTable for the project's flow model under a toolbar, and supplies delete, data,
 * drag-and-drop and navigation support for it. Selected ExpandableNodes stand for model elements,
 * and both the delete provider and the tree element provider read them from the current tree
 * selection. getData asks the delete provider first and the tree element provider second. Dropping
 * a TypedArray of AntCallElement on an active drop path offers an action that runs a FlowPanelJob.
 * myPopup is assigned only in initToolbar, so in batch mode it stays null.
 */
package com.weldenex.build.flow.flowEditor;

import com.weldenex.ui.components.PanelWithToolbar;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.tree.TreePath;

import unnamed.ActionPlace;
import unnamed.ActionBase;
import unnamed.DataProvider;
import unnamed.DragEvent;
import unnamed.AbstractTreeProvider;
import unnamed.MouseHandler;
import unnamed.TreeDragHandler;
import unnamed.ActionGroup;
import unnamed.DataLookup;
import unnamed.ModelElement;
import unnamed.ModuleContext;
import unnamed.ReadAction;
import unnamed.ViewDispatcher;
import unnamed.DispatchContext;
import unnamed.Navigable;
import unnamed.ExpandableNode;
import unnamed.AntCallElement;
import unnamed.BuildProject;
import unnamed.ActionManager;
import unnamed.TypedArray;
import unnamed.ChildItem;
import unnamed.ResponseQueue;
import unnamed.EnvironmentFlags;
import unnamed.ValueHolder;
import unnamed.DropAction;
import unnamed.DropPath;
import unnamed.FieldOwner;
import unnamed.NavigationHandler;
import unnamed.ItemPartition;
import unnamed.ActionSupport;
import unnamed.EventHandlerBase;
import unnamed.FlowPanelJob;
import unnamed.ModelNode;

public class FlowPanel extends PanelWithToolbar implements TreeDragHandler, DataProvider, NavigationHandler, FieldOwner.Child {
    public BuildProject myProject;
    private ActionManager myActions;

    private ActionSupport.Provider myDeleteProvider = new ActionSupport.Provider() {
        // Delete is enabled as soon as any selected ExpandableNode holds an element that is ready.
        public boolean isEnabled() {
            List nodes = getTree().getSelectedNodes();
            for (int i = 0; i < nodes.size(); i++) {
                Object o = nodes.get(i);
                if (o instanceof ExpandableNode && ((ExpandableNode) o).getElement().isReady())
                    return true;
            }
            return false;
        }

        public void performDelete() {
            List nodes = getTree().getSelectedNodes();
            List toDelete = new ArrayList();
            for (int i = 0; i < nodes.size(); i++) {
                Object o = nodes.get(i);
                if (o instanceof ExpandableNode) {
                    ModuleContext settings = ((ExpandableNode) o).getElement();
                    if (settings.isReady())
                        toDelete.add(settings);
                }
            }
            // Elements are collected in one pass over the selection before any of them is deleted,
            // and selected elements that are not ready are skipped.
            for (int i = 0; i < toDelete.size(); i++)
                ((ModuleContext) toDelete.get(i)).delete();
        }
    };

    private AbstractTreeProvider myTreeElementProvider = new AbstractTreeProvider(null) {
        // Unlike the delete provider, this returns the elements of every selected ExpandableNode
        // whether or not they are ready.
        public List getElements() {
            List nodes = getTree().getSelectedNodes();
            List elements = new ArrayList();
            for (int i = 0; i < nodes.size(); i++) {
                Object o = nodes.get(i);
                if (o instanceof ExpandableNode)
                    elements.add(((ExpandableNode) o).getElement());
            }
            return elements;
        }

        public Rectangle getBounds(ModelElement element) {
            TreePath path = getTree().findPath(element, false);
            // Returns null when the element has no path in the tree.
            return path == null ? null : getTree().asJTree().getPathBounds(path);
        }

        public JComponent getComponent() {
            return getTree().asJTree();
        }
    };

    private ActionGroup myPopup;

    private DispatchContext myViewManager;
    private FlowModelTable myFlowTable;
    private ViewDispatcher myNavRegistry;
    private FieldOwner.Parent myParentView;

    public FlowPanel(BuildProject project, ActionManager actions, DispatchContext viewManager, ViewDispatcher navRegistry, FieldOwner.Parent parentView) {
        myProject = project;
        myActions = actions;
        myViewManager = viewManager;
        myNavRegistry = navRegistry;
        myParentView = parentView;

        // selectNew is true so that dropped "new" elements are selected and opened. The project is
        // passed as the disposable the model listeners are registered against.
        myFlowTable = new FlowModelTable(myProject.getFlowModel(), true, myProject) {
            public boolean handleDblClick(MouseEvent e) {
                openSelected();
                return true;
            }

            public void queueOpenSelected() {
                FlowPanel.this.queueOpenSelected();
            }
        };

        // Turning sorting off keeps the rows in the order the model lists its elements.
        myFlowTable.getTree().setSortable(false).setCollapsable(false);
        getTree().setPopupBuilder(new MouseHandler() {
            public void handleMouse(MouseEvent e) {
                // Reads myPopup when the mouse event arrives, and myPopup is only set once
                // initToolbar has run.
                myActions.createPopup(myPopup, getTree().asJTree())
                        .show(getTree().asJTree(), e.getX(), e.getY());

            }
        });

        // Registration is skipped when no navigation registry is supplied, and canShow and select
        // are then not reached through it.
        if (myNavRegistry != null)
            myNavRegistry.register(this, myProject);

        getTree().setupDnd(this);

        setContent(myFlowTable);

        initToolbar();
    }

    private void queueOpenSelected() {
        // In batch mode nothing is scheduled, so new elements are selected but never opened.
        if (EnvironmentFlags.isBatchMode()) return;
        // Opening is dispatched later through ReadAction.Awt rather than done directly inside the
        // model listener.
        new ReadAction.Awt(myProject) {
            public void execute() {
                openSelected();
            }
        }.dispatchAt(200);
    }

    private void openSelected() {
        ActionBase action = myActions.getAction("OpenElement.OpenAntFileAction");
        // Opening is done by passing the OpenAntFileAction to the view manager's showPopup,
        // anchored on the tree's JTree.
        myViewManager.showPopup(action, getTree().asJTree(), ActionPlace.EDITOR, getTree().asJTree(), null);
    }

    public void initToolbar() {
        if (EnvironmentFlags.isBatchMode())
            return;
        // The toolbar and the popup use the same actions in a different order, and they are
        // created with different final flags.
        ActionGroup toolbarGroup = myActions.createGroup("FlowToolbar", new String[]{
            "Edit.DeleteAction",
            "-----",
            "OpenElement.OpenAntFileInIdeaAction"}, false);
        setToolbar(myActions.createToolbar(toolbarGroup, ActionPlace.TOOLBAR, this, true).getComponent());

        myPopup = myActions.createGroup("FlowPopup", new String[]{
            "OpenElement.OpenAntFileAction",
            "OpenElement.OpenAntFileInIdeaAction",
            "-----",
            "Edit.DeleteAction"
        }, true);
    }

    public ResponseQueue getTree() {
        return myFlowTable.getTree();
    }

    public boolean canStartDragging(ModelNode dragObject) {
        // Only nodes that stand for model elements can start a drag.
        return dragObject instanceof ExpandableNode;
    }

    /**
     * Splits the selection into element nodes and other nodes. The element nodes' elements travel
     * as a MOVE drag of an AntCallElement-typed array. For example, two element nodes and one
     * folder node give a two-element array, with the folder node in the non-model list.
     */
    public ItemPartition createEventForNewDragging(ModelNode dragObject) {
        List allNodes = getTree().getSelectedNodes();
        List nonModelNodes = new ArrayList();
        List elementNodes = new ArrayList();
        List elements = new ArrayList();
        for (int i = 0; i < allNodes.size(); i++) {
            // Every selected node is assumed to be a ChildItem.
            ChildItem item = (ChildItem) allNodes.get(i);
            if (item instanceof ExpandableNode) {
                elements.add(((ExpandableNode) item).getElement());
                elementNodes.add(item);
            } else
                nonModelNodes.add(item);
        }
        TypedArray data = new TypedArray(elements, AntCallElement.class);
        return new ItemPartition(new DragEvent(DropAction.MOVE, data), elementNodes, nonModelNodes);
    }

    public void updateDrop(final DropPath dropPath, DragEvent e) {
        // If the path is inactive or the data is not a TypedArray, the drop path is drawn as not
        // accepting and the event is rejected with an empty message.
        if (dropPath.isActive()) {
            getTree().setDropPath(dropPath, true, e.getLocation());

            if (e.getData() instanceof TypedArray) {
                final TypedArray typedArray = (TypedArray) e.getData();
                // A TypedArray of some other component type gets no drop action, but it still
                // returns before the rejection below.
                if (AntCallElement.class.isAssignableFrom(typedArray.getComponentType())) {
                    e.addDropAction("Add ant call here", new EventHandlerBase() {
                        public void handle(DragEvent event) {
                            new FlowPanelJob(typedArray, dropPath, myProject).run();
                        }
                    });
                }
                return;
            }
        }
        getTree().setDropPath(dropPath, false, e.getLocation());
        e.setAccepted(false, "");
    }

    public boolean isInsertDropEnabled() {
        // Insert drops are enabled here, while isDirectDropEnabled below turns direct drops off.
        return true;
    }

    public boolean isDirectDropEnabled() {
        return false;
    }

    public ActionSupport.Provider getDeleteProvider() {
        return myDeleteProvider;
    }

    public Object getData(ValueHolder key) {
        // Because the delete provider is asked first, it answers any key it returns non-null data
        // for, and the tree element provider is only asked after it.
        return DataLookup.firstNonNullData(key, new DataProvider[]{myDeleteProvider, myTreeElementProvider});
    }

    public NavigationHandler.Response canShow(Navigable navigable) {
        // Only ModuleContext navigables are claimed; everything else is left to other handlers.
        return navigable instanceof ModuleContext ? NavigationHandler.Response.HANDLED : NavigationHandler.Response.IGNORED;
    }

    public void showView() {
        // Asks the parent view, which is the BuildFlowPage when built from that page, to open this
        // panel.
        myParentView.openMe(this);
    }

    public JComponent select(Navigable navigable) {
        // Selects the navigable in the tree and returns the JTree as the component that shows it.
        myFlowTable.getTree().select(navigable);
        return myFlowTable.getTree().asJTree();
    }
}
