/*
 * Abstract Swing TreeNode that builds its children lazily from computeChildren() and shows only
 * the subset that the tree model's filter lets through. buildChildren() computes and reparents the
 * full child list, then updateChildren() splits it into visible and hidden children, registers
 * children with the model, optionally sorts the visible ones and records a NodeHandle key for
 * each. Afterwards, applyFilter() and hideChild() hide nodes one at a time, cascading up to
 * parents that become empty. The TreeNode methods read the visible list through fetchChildren(),
 * so calling them can trigger a build. The model is found by walking up to the nearest node that
 * has one attached.
 */
package unnamed;

import com.weldenex.ui.components.tree.SimpleTreeModel;
import com.weldenex.util.containers.ArrayListEx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public abstract class ModelNode extends ColoredNode implements TreeNode, TreeItemNode {

    /**
     * Children are built lazily from computeChildren(). The children list holds all child nodes; visibleChildren holds the subset
     * that passes the model's filter, in the filter's sort order.
     */

    private ModelNode parentNode;

    // all child nodes, built lazily
    private ArrayListEx children = null;
    // filtered children. Rebuilt by updateChildren() and reduced by hideChild()
    private ArrayListEx visibleChildren = null;

    /**
     * Handles of the visible children, rebuilt by rebuildKeys() and trimmed by hideChild();
     * isKnownChild() checks membership here instead of scanning the list.
     */
    private HashSet childKeys = new HashSet(32);

    /**
     * Comparator the visible list was last sorted with, or null; getIndex() depends on it matching
     * the list's actual order.
     */
    private Comparator sorter;

    public static final List EMPTY_LIST = ReadOnlyList.empty();
    /**
     * Returned by buildChildren() when no model is reachable, so a detached node reports no
     * children.
     */
    protected static final List NO_CHILDREN = ReadOnlyList.empty();

    // model this node is attached to; otherwise the parent's model is used
    private SimpleTreeModel treeModel = null;
    // children hidden by the filter, allocated lazily
    public Set hiddenChildren = null; 
    /**
     * Cached root-to-node path; setParent() clears it.
     */
    private TreePath treePath;

    public ModelNode(ModelNode parentNode) {
        this(parentNode, null);
    }

    public ModelNode(ModelNode parentNode, Object u) {
        super(u);
        this.parentNode = parentNode;
    }
    
    public final TreeNode getChildAt(int index) {
        // Indexes into the visible list, building it first if needed.
        return (TreeNode) getChildList().get(index);
    }

    public final int getChildCount() {
        // While a lazy build is pending, the node reports no children so the tree does not read an
        // incomplete list.
        if (lazyBuildPending()) return 0;
        return getChildList().size();
    }

    public Set getHiddenChildren() {
        if (hiddenChildren == null){
            hiddenChildren = new HashSet();
        }
        return hiddenChildren;
    }

    public final TreeNode getParent() {
        return parentNode;
    }

    public final ModelNode getParentNode() {
        return parentNode;
    }

    public final int getIndex(TreeNode node) {
        List list = getChildList();
        // Without a sorter, the visible list is in computeChildren() order and needs a linear
        // search; once sorted, SortedLists can search with the same comparator.
        if (sorter == null) return list.indexOf(node);

        return SortedLists.indexOf(list, node, sorter);
    }

    public boolean getAllowsChildren() {
        return true;
    }

    public boolean isLeaf() {
        // During a pending lazy build, the node counts as a leaf unless hasExtraChildren() says
        // otherwise; with the default false it shows as a leaf until built.
        if (lazyBuildPending()) return !hasExtraChildren();
        return getChildList().size() == 0;
    }

    /**
     * Hint used by isLeaf() while a lazy build of the children is pending.
     */
    public boolean hasExtraChildren() {
        return false;
    }

    public boolean hasVisibleChildren() {
        // True only when children were built and at least one passed the filter; nothing is built
        // here.
        return !isNullOrEmpty(children) && !isNullOrEmpty(visibleChildren);
    }

    private boolean isNullOrEmpty(Collection c) {
        return c == null || c.size() == 0;
    }

    private boolean dirty = true;   // set when the visible children change; checked by isVisibleInTree()

    /**
     * Called from buildChildren() after children is set and visibleChildren is allocated, so both
     * must be non-null.
     */
    public final void updateChildren(Set visited) {
        final SimpleTreeModel model = getModel();
        model.register(this);

        // Both lists start empty on every call, so hidden children are recomputed from scratch and
        // earlier hideChild() additions are discarded.
        visibleChildren.clear();
        getHiddenChildren().clear();

        TreeComponent filter = getFilterFromModel();
        boolean hasFilter = filter != null;

        Set empty = null;
        if (hasFilter) {
            final NodeFilter nodeFilter = filter.getNodeFilter();
            for (int i = 0; i < children.size(); i++) {
                ModelNode child = (ModelNode) children.get(i);

                child.setExpandable(false);

                // With a filter but no node filter, no child is hidden by matching; only the
                // empty-subtree test in shouldRegister() can hide it.
                if (nodeFilter != null) {

                    // not matching filter -> hide
                    if (!matchesFilter(model, nodeFilter, child)) {
                        getHiddenChildren().add(child);
                    }

                    // non-filterable children are checked for emptiness below
                    else if (!child.isFilterable()) {

                        // Non-filterable children are set aside because whether they show depends
                        // on how many of their siblings end up hidden.
                        if (empty == null) empty = new HashSet();
                        empty.add(child);
                    }

                    else if (shouldRegister(filter, visited, child, model)) model.register(child);
                }

                // no node filter
                else if (shouldRegister(filter, visited, child, model)) model.register(child);
            }
        }

        // All children are copied in first and the hidden ones subtracted below, so children
        // hidden by shouldRegister() inside the loop are removed too.
        visibleChildren.addAll(children);
        // empty is only non-null when a filter exists, so filter is never null here.
        if (empty != null && filter.canBeEmptyNodesHidden()) {

            // when every other child is hidden, the non-filterable ones are hidden too
            if (getHiddenChildren().size() + empty.size() == children.size()) getHiddenChildren().addAll(empty);

            else {
                for (Iterator it = empty.iterator(); it.hasNext();) {
                    ModelNode child = (ModelNode) it.next();

                    if (shouldRegister(filter, visited, child, model)) model.register(child);
                }
            }
        }

        visibleChildren.removeAll(getHiddenChildren());

        // The sorter is reset on every call, so getIndex() never uses a comparator the current
        // list was not sorted with.
        sorter = null;
        if (filter != null && filter.getSorter() != null) {
            Collections.sort(visibleChildren, filter.getSorter());
            sorter = filter.getSorter();
        }

        // Keys are rebuilt last, after hiding and sorting, because they mirror the final visible
        // list; this also marks the node dirty for isVisibleInTree().
        rebuildKeys();
    }

    private void rebuildKeys() {
        childKeys.clear();
        for (int i = 0; i < visibleChildren.size(); i++) {
            ModelNode child = (ModelNode) visibleChildren.get(i);

            childKeys.add(new NodeHandle(child));
        }
        dirty = true;
    }

    private boolean matchesFilter(SimpleTreeModel model, NodeFilter filter, ModelNode child) {
        // Nodes the filter does not apply to always count as matching.
        if (!child.isFilterApplicable()) return true;

        Object userObject = child.getUserObject();

        // use the result cached in the model first
        Boolean visible = model.isVisible(userObject);
        if (visible != null) return visible.booleanValue();

        boolean isFilterMatched = filter.accepts(child);
        // Records the result in the model, where the isVisible() lookup above finds it next time.
        model.registerFiltered(userObject, isFilterMatched);

        return isFilterMatched;
    }

    private boolean shouldRegister(TreeComponent filter, Set visited, ModelNode child, SimpleTreeModel model) {
        // The empty-subtree test only runs when the filter hides empty nodes or speed search is
        // active.
        boolean toTest = filter.canBeEmptyNodesHidden() || filter.getSpeedSearchFilter().isActive();
        Object obj = child.getUserObject();

        // cached nodes are trusted
        if (model.getNodeFor(obj) != null) toTest = false;

        // do not test what's already been tested; also guards against recursion
        if (toTest && visited != null && !visited.contains(obj)) {
            // The object is marked before building the child, so a recursive build that reaches it
            // again skips the test.
            visited.add(obj);

            if (child.isFilterable()) {

                // Builds the child's visible list without forcing, reusing its computed children
                // if present, so the child's hidden set reflects the current filter.
                child.buildChildren(visited, false);
                // hide a child whose children are all hidden by the filter
                if (child.getReadOnlyChildren().size() == 0 && child.getHiddenChildren().size() > 0 && child.isChildrenCacheable() && !child.isLazyEmpty()) {
                    // A child hidden here is later removed from visibleChildren by the removeAll()
                    // in updateChildren(); returning false keeps it from being registered.
                    getHiddenChildren().add(child);
                    return false;
                }
            }
        }
        // Every other case, including a null visited set or an object already visited, lets the
        // child be registered.
        return true;
    }

    public boolean isLazyEmpty() {
        return false;
    }

    /**
     * isFilteredOut() returns true on a match, so the parent hides this node only on a mismatch; a
     * node without a parent is never hidden here.
     */
    public void applyFilter(SimpleTreeModel model, FilterAction filter, boolean empty) {
        // hide this node in its parent when it does not pass the filter
        if (!isFilteredOut(model, this, filter)) if (parentNode != null) parentNode.hideChild(model, filter, this, empty);
    }

    private void hideChild(SimpleTreeModel model, FilterAction filter, ModelNode child, boolean empty) {
        // Moves the child out of the visible list, and its key out of childKeys, without a
        // rebuild; the dirty flag makes isVisibleInTree() recheck membership.
        getHiddenChildren().add(child);
        if (visibleChildren != null) visibleChildren.remove(child);
        dirty = true;
        childKeys.remove(new NodeHandle(child));

        // With empty set, a node left with no visible children is hidden in its own parent unless
        // it matches the filter itself, recursing up toward the root.
        if (empty && visibleChildren != null && visibleChildren.size() == 0) if (parentNode != null) if (!isFilteredOut(model, this, filter)) parentNode.hideChild(model, filter, this, empty);
    }

    private boolean isFilteredOut(SimpleTreeModel model, ModelNode node, FilterAction filter) {
        // Returns true on a match; nodes outside the filter's scope count as matching, and a node
        // the model has cached as hidden counts as a mismatch without re-evaluating the filter.
        if (!node.isFilterApplicable()) return true;

        if (model.isCachedAsHidden(node)) return false;

        boolean isFilterMatched = filter.accepts(node);
        model.registerFiltered(node.getUserObject(), isFilterMatched);

        return isFilterMatched;
    }

    public final Enumeration children() {
        // The enumeration wraps an iterator over the visible list as it is at call time.
        final Iterator it = getChildList().iterator();
        return new Enumeration() {
            public boolean hasMoreElements() {
                return it.hasNext();
            }

            public Object nextElement() {
                return it.next();
            }
        };

    }

    private TreeComponent getFilterFromModel() {
        return getModel() != null ? getModel().getFilter() : null;
    }

    /**
     * Depth-first search for the node accepted by the visitor.
     */
    public final ModelNode find(DepthLimitedVisitor call, boolean forceChildRefresh, boolean useVisibles) {
        Object userObject = getUserObject();
        // Each user object is searched once per visitor, so a node that is reachable twice, or
        // part of a cycle, is skipped; nodes with no user object are not tracked.
        if (userObject != null && !call.markVisited(userObject)) return null;

        // enter() and hasRoom() enforce the visitor's depth limit; beyond it, the subtree is
        // skipped and the depth is restored by exit().
        call.enter();
        if (!call.hasRoom()) {
            call.exit();
            return null;
        }

        // Only this refresh builds missing child lists; otherwise unbuilt subtrees read as empty
        // below and are not searched.
        if (forceChildRefresh) getChildList();

        List kids = useVisibles ? orEmptyList(visibleChildren) : orEmptyList(children);
        // The node is tested before its children, so the search is pre-order and returns the first
        // accepted node.
        if (call.accepts(this)) return this;

        for (int i = 0; i < kids.size(); i++) {
            ModelNode hit = ((ModelNode) kids.get(i)).find(call, forceChildRefresh, useVisibles);
            if (hit != null) return hit;
        }

        call.exit();
        return null;
    }

    private List orEmptyList(List c) {
        if (c == null) {
            return EMPTY_LIST;
        }
        return c;
    }

    public final TreePath getTreePath() {
        if (treePath == null) {
            List list = new ArrayList();
            // Walks the parent links to the root, inserting at the front so that the path runs
            // root first.
            for (ModelNode node = this; node != null; node = (ModelNode) node.getParent())
                list.add(0, node);

            Object[] path = list.toArray(new Object[list.size()]);
            treePath = new TreePath(path);
        }
        return treePath;
    }

    public final Object[] getObjectPath() {
        return SimpleTreeModel.toObjectPath(getTreePath());
    }

    /**
     * One static set shared by all nodes; fetchChildren() clears it before each build, so it only
     * guards against revisits within a single build.
     */
    private static HashSet sharedVisited = new HashSet();
    private List getChildList() {
        return fetchChildren();
    }

    public List fetchChildren() {
        sharedVisited.clear();
        return buildChildren(sharedVisited, false);
    }

    public List buildChildren(Set visited, boolean force) {
        SimpleTreeModel model = getModel();
        // A node with no reachable model builds nothing and keeps its current lists.
        if (model == null) return NO_CHILDREN;

        if (force || children == null) {
            model.assertCanBuild();

            // rebuild the child list
            visibleChildren = null;
            List value = computeChildren();
            for (int i = 0; i < value.size(); i++) {
                ModelNode child = (ModelNode) value.get(i);

                // Each new child drops its cached visible list; with force, its own children are
                // discarded too, so a forced rebuild reaches the whole subtree lazily.
                child.invalidateChildren(force);
                child.setParent(this);
                // Clearing the child's own model makes getModel() resolve through this parent.
                child.clearModel();

                child.refresh();
            }

            children = new ArrayListEx(value);
        }

        // Runs after a recompute, which nulls visibleChildren, or after invalidateChildren(),
        // refiltering the existing children without computing them again.
        if (visibleChildren == null) {
            model.assertCanBuild();

            visibleChildren = new ArrayListEx(children.size());
            updateChildren(visited);
        }

        return visibleChildren.getReadOnlyList();
    }

    public boolean isChildrenCacheable() {
        return true;
    }

    public abstract List computeChildren();

    public void setParent(ModelNode parent) {
        this.parentNode = parent;
        // The cached path depends on the parent chain, so it is cleared on reparenting.
        this.treePath = null;
    }

    public ModelNode withName(String name) {
        // Replaces the displayed text and returns this node, so the call can be chained.
        reset();
        appendText(name);
        return this;
    }

    public void invalidateChildren(boolean proceedParent) {
        // The visible list is always dropped, so the next build refilters; with proceedParent, the
        // children are also detached and dropped, so the next build calls computeChildren() again.
        visibleChildren = null;
        if (proceedParent) {
            if (children != null) {
                for (int i = 0; i < children.size(); i++) {
                    ModelNode child = (ModelNode) children.get(i);

                    child.setParent((ModelNode) null);
                }
                children = null;
            }
        }
    }

    /** just a convenience method to detect if node has model attached */
    public boolean hasModel() {
        return getModel() != null;
    }

    public final boolean isHiddenInParent() {

        ModelNode parent = (ModelNode) getParent();
        return parent != null && parent.getHiddenChildren().contains(this);
    }

    public boolean isRenamable() {
        return isEditable();
    }

    public boolean isEditable() {
        return false;
    }

    public boolean isAncestorOf(ModelNode node) {
        // Starts from the node's parent, so a node is not its own ancestor.
        ModelNode parent = node.getParentNode();
        while (parent != null) {
            if (parent == this) return true;

            parent = parent.getParentNode();
        }
        return false;
    }

    public boolean isSelectable() {
        return false;
    }

    public boolean isFilterable() {
        return true;
    }

    public final DropPath getSelectionPath() {
        return new DropPath(getTreePath());
    }

    public static class Empty extends ModelNode {
        public Empty(ModelNode parentNode) {
            super(parentNode);
        }

        public List computeChildren() {
            return EMPTY_LIST;
        }
    }

    public final SimpleTreeModel getModel() {
        if (treeModel != null) return treeModel;
        // A node without its own model uses the nearest ancestor's; in a subtree whose root has no
        // model, this returns null.
        return getParent() != null ? ((ModelNode) getParent()).getModel() : null;
    }

    public void setModel(SimpleTreeModel treeModel) {
        this.treeModel = treeModel;
    }

    public void clearModel() {
        this.treeModel = null;
    }

    public boolean isModelAttached() {
        return treeModel != null;
    }

    public String toString() {
        return getPresentableText() + " object=" + getUserObject();
    }

    public final FolderTreeNode asFolder() {
        // Throws ClassCastException unless this node is a FolderTreeNode.
        return (FolderTreeNode) this;
    }

    private boolean filterMatched = true;

    public final boolean isVisibleInTree() {
        // A node with its own model is a root and always visible; the assignment also updates the
        // cached flag.
        if (isModelAttached()) return filterMatched = true;

        ModelNode parentNode = (ModelNode) getParent();
        // A node with neither a model nor a parent is detached and not visible.
        if (parentNode == null) return filterMatched = false;

        // when parent is dirty, check for node inclusion and update self filter value;
        if (parentNode.dirty) filterMatched = parentNode.isKnownChild(this);

        // Visibility also requires every ancestor to be visible, checked recursively up to the
        // root that has the model.
        return filterMatched && parentNode.isVisibleInTree();
    }

    private boolean isKnownChild(ModelNode child) {
        // A parent that has not built its visible list knows no children; otherwise the child's
        // key must be present and the parent itself visible.
        if (visibleChildren == null) return false;
        return childKeys.contains(new NodeHandle(child)) && isVisibleInTree();
    }

    public boolean isFilterApplicable() {
        return true;
    }

    public boolean isRemovable() {
        return false;
    }

    public boolean isMovable() {
        return false;
    }
      
    public final ModelNode findAncestor(Class klass, boolean it) {
        // With it set, the search includes this node; otherwise it starts at the parent.
        TreeNode cur = it ? this : getParent();
        for (; cur != null; cur = cur.getParent()) {
            // isAssignableFrom accepts any subtype, so a subclass of klass also matches.
            if (klass.isAssignableFrom(cur.getClass())) return (ModelNode) cur;
        }
        return null;
    }

    public final ArrayListEx getChildListField() {
        // The raw list of all children, hidden ones included, or null when not built.
        return children;
    }

    private boolean lazyBuildPending() {
        SimpleTreeModel model = getModel();
        if (model == null) return false;

        // let the model build the children on demand
        if (visibleChildren == null || children == null) {
            // When either list is missing, the model decides and its answer is returned unchanged;
            // true makes getChildCount() report 0 and isLeaf() consult hasExtraChildren().
            return model.pushLazyBuild(this);
        }
        return false;   // children already built
    }

    public boolean isExpandedByDefault() {
        return false;
    }

    public Icon getDefaultIcon() {
        return null;
    }

    public boolean canAcceptChild(ModelNode child) {
        return true;
    }

    /**
     * A double-clicking node takes the double click itself instead of the tree's expand toggle.
     */
    public boolean isDoubleClickable() {
        return false;
    }

    /**
     * A node with a group frame gets a rounded frame painted around its children that are in
     * its group (see isInGroup), with getGroupIcon at the top-right corner.
     */
    public boolean hasGroupFrame() {
        return false;
    }

    public boolean isInGroup(SimpleTreeNode child) {
        return false;
    }

    public Icon getGroupIcon() {
        return null;
    }

    // The names SimpleTreeImpl (SimpleTreeNode) and SimpleTreeModel (TreeItemNode) call.

    /**
     * The node's text as the tree shows it.
     */
    public String getText() {
        return getPresentableText();
    }

    public boolean isAccepted() {
        return isVisibleInTree();
    }

    public Object getId() {
        return getUserObject();
    }

    public boolean isAutoExpandable() {
        return isExpandedByDefault();
    }

    public boolean isAutoExpandEnabled() {
        return isVisibleInTree();
    }

    public SimpleTreeModel getTreeModel() {
        return getModel();
    }

    public String getToolTip() {
        return getLabel();
    }

    public boolean isBuilt() {
        return hasModel();
    }

    public boolean isShown() {
        return !isHiddenInParent();
    }

    public List getChildrenList() {
        return getReadOnlyChildren();
    }

    public boolean isAncestorOf(SimpleTreeNode node) {
        return isAncestorOf((ModelNode) node);
    }

    public boolean setEditableText(SimpleTreeNode node, String text) {
        return mergeWith((ModelNode) node, text);
    }

    /**
     * Makes this node the model's root and fills its presentation, as building does for the
     * other nodes.
     */
    public void attach(SimpleTreeModel model) {
        setModel(model);
        refresh();
    }

    /**
     * Searches the children (hidden ones too when includeHidden); with refreshChildren, unbuilt
     * subtrees are built for the search, so a node can be found before it was ever shown.
     */
    public TreeItemNode accept(DepthLimitedVisitor visitor, boolean includeHidden, boolean refreshChildren) {
        // Hidden children are searched only by switching find() to the full child list.
        return find(visitor, refreshChildren, !includeHidden);
    }

    public void clearCache(boolean includingChildren) {
        invalidateChildren(includingChildren);
    }

    public boolean isPendingBuild() {
        return isVisibleInTree();
    }

    public boolean isBuildFinished() {
        return isHiddenInParent();
    }

    public boolean isAutoExpand() {
        return isAutoExpandable();
    }

    public void collectVisible(Set visited, boolean rebuild) {
        buildChildren(visited, rebuild);
    }

    public void refilter(SimpleTreeModel model, FilterAction filter, boolean hideEmpty) {
        applyFilter(model, filter, hideEmpty);
    }

    public boolean isAlwaysVisible() {
        return isLazyEmpty();
    }

    public boolean isChildrenLoaded() {
        return isChildrenCacheable();
    }

    public List getPendingChildren() {
        // Unlike getReadOnlyChildren(), this builds the children if needed.
        return fetchChildren();
    }

    public Object[] getPathArray() {
        return getObjectPath();
    }

    public List getReadOnlyChildren() {
        // Never triggers a build, so an unbuilt node reports no children.
        if (visibleChildren == null) return EMPTY_LIST;
        return visibleChildren.getReadOnlyList();
    }
}
