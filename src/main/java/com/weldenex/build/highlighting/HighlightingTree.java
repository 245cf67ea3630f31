/*
 * Shows a highlighting result as a tree of highlight types with their elements, and opens
 * navigation from the selected node. The constructor builds an async tree, sorts it by sort order,
 * installs the popup, then sets a ByHighlightElementModel and wraps the tree in a filter. update
 * hands a new result to that model and rebuilds the tree. The filter has one member, which hides
 * related nodes and is off by default. getData answers data requests through a provider that reads
 * the current selection, so only a HighlightNode yields a navigable.
 */
package com.weldenex.build.highlighting;

import com.weldenex.build.highlighting.nodes.ByHighlightElementModel;
import com.weldenex.ui.components.Scrolls;
import com.weldenex.ui.components.tree.SimpleTreeModel;
import com.weldenex.ui.components.tree.async.AsyncTreeImpl;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.JPanel;

import unnamed.ActionBase;
import unnamed.ActionGroup;
import unnamed.ActionManager;
import unnamed.ActionPlace;
import unnamed.DataLookup;
import unnamed.DataProvider;
import unnamed.DispatchContext;
import unnamed.EditableTree;
import unnamed.ModelElement;
import unnamed.EnvironmentFlags;
import unnamed.HighlightNode;
import unnamed.HighlightResult;
import unnamed.MouseHandler;
import unnamed.Navigable;
import unnamed.NavigatableProvider;
import unnamed.NodeFilter;
import unnamed.SortableNode;
import unnamed.ModelNode;
import unnamed.ValueHolder;

public class HighlightingTree extends JPanel implements DataProvider {

    private EditableTree myTree;
    private ModelElement myBaseElement;
    private ByHighlightElementModel myByHightlightElementModel;
    /**
     * Accepts every node except related ones, so enabling it in the filter hides related nodes.
     */
    private NodeFilter myRelatedHider = new NodeFilter() {
        public boolean accepts(ModelNode node) {
            return !(node instanceof HighlightNode.Related);
        }
    };
    private NodeFilter.Complex myFilter;
    /**
     * Reads the selection on each call, so data lookups always reflect the node selected at that
     * moment.
     */
    private NavigatableProvider myElementProvider = new NavigatableProvider() {
        @Override
        public Navigable[] getNavigatableElements() {
            return getNavigatableFromSelection(myTree.getSelectedNode());
        }
    };
    private DispatchContext myViewManager;
    private ActionManager myActions;
    private ActionGroup myPopup;

    /**
     * Returns a one-element array for a HighlightNode; any other selection, including no
     * selection, gives null.
     */
    private Navigable[] getNavigatableFromSelection(unnamed.SimpleTreeNode selectedNode) {
        if (selectedNode instanceof HighlightNode ) {
            return new Navigable[] {((HighlightNode) selectedNode).getNavigable()};
        } else {
            return null;
        }
    }

    public HighlightingTree(ActionManager myActions, DispatchContext myViewManager, ModelElement myBaseElement) {
        this.myBaseElement = myBaseElement;
        this.myActions = myActions;
        this.myViewManager = myViewManager;
        setLayout(new BorderLayout());
        // Starts with an empty model so the tree can be set up before the real model is set. A
        // double click opens a popup for the navigate action instead of the tree's default
        // handling, and returning true reports the click as handled.
        myTree = new AsyncTreeImpl(new SimpleTreeModel.Empty(), false, myBaseElement, getClass().getName()) {
            @Override
            public boolean handleDblClick(MouseEvent e) {
                ActionBase action = HighlightingTree.this.myActions.getAction("Menu.View.NavigateToAction");
                HighlightingTree.this.myViewManager.showPopup(action, HighlightingTree.this.myTree.asJTree(),
                        ActionPlace.TREE, HighlightingTree.this.myTree.asJTree(), null);
                return true;
            }
        };
        myTree.asJTree().setShowsRootHandles(true);
        add(new Scrolls(myTree.asJTree()), BorderLayout.CENTER);
        // Orders nodes by ascending sort order; both sides are cast to SortableNode, so every node
        // the sorter sees must implement it.
        myTree.setSorter(new Comparator() {
            public int compare(Object o, Object o1) {
                SortableNode first = ((SortableNode)o);
                SortableNode second = ((SortableNode)o1);

                return first.getSortOrder() - second.getSortOrder();
            }

            // Any other instance of this same comparator class counts as equal.
            @Override
            public boolean equals(Object obj) {
                if (this == obj) return true;
                if (obj == null || getClass() != obj.getClass()) return false;

                return true;
            }
        });
        // Runs before the model is set; in a headless environment it returns early and leaves the
        // popup group null.
        initPopup();
        myByHightlightElementModel = new ByHighlightElementModel();
        myTree.setModel(myByHightlightElementModel, false);
        // Wraps the tree in a filter whose only member is the related-node hider.
        myFilter = new NodeFilter.Complex(myTree, new NodeFilter[] {myRelatedHider}, true);
        // Shows related nodes by default, which disables the hider.
        setRelatedShown(true);
    }

    private void initPopup() {
        // No popup is built without a display.
        if (EnvironmentFlags.isHeadless()) {
            return;
        }
        myPopup = new ActionGroup();
        myPopup.addActionsByName(myActions, new String[]{
            "Menu.View.NavigateToAction"
        });
        myTree.setPopupBuilder(new MouseHandler() {
            public void handleMouse(MouseEvent e) {
                // Builds a new popup menu on each mouse event and shows it at the event's position
                // in the tree.
                HighlightingTree.this.myActions.createPopupMenu(HighlightingTree.this.myPopup, HighlightingTree.this.myTree.asJTree()).show(HighlightingTree.this.myTree.asJTree(), e.getX(), e.getY());
            }
        });
    }

    /**
     * The model reads its info when its children are asked for, so the rebuild must follow setInfo
     * to show the new result.
     */
    public void update(HighlightResult info) {
        myByHightlightElementModel.setInfo(info);
        myTree.rebuild(true);
    }

    public EditableTree getTree() {
        return myTree;
    }

    public void setRelatedShown(boolean value) {
        // Showing related nodes means turning the hider off, hence the negation.
        myFilter.setFilterEnabled(myRelatedHider, !value, null, null);
    }

    public boolean isRelatedShown() {
        return !myFilter.isFilterEnabled(myRelatedHider);
    }

    /**
     * Asks only the selection-based provider.
     */
    public Object getData(ValueHolder key) {
        return DataLookup.firstNonNullData(key, new DataProvider[] {myElementProvider});
    }
}
