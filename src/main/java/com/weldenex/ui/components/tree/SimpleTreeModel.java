/*
 * A Swing tree model over a TreeItemNode root that also keeps records for node lookup, lazy
 * building and filtering. Each registered node goes into a set of NodeHandle wrappers and into a
 * map from its user object to the node with the shortest tree path. Cache clearing and lookups
 * remove map entries whose nodes are not pending a build. Filtering results are cached per user
 * object in two disjoint sets. buildAndRefilter resets all of this, collects visible nodes from
 * the root, refilters nodes when speed search is active, and ends by running the caller's
 * structure refilter.
 */
package com.weldenex.ui.components.tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import unnamed.DepthLimitedVisitor;
import unnamed.FilterAction;
import unnamed.NodeHandle;
import unnamed.TreeComponent;
import unnamed.TreeItemNode;

public class SimpleTreeModel extends DefaultTreeModel {
  private TreeItemNode myRoot;
  private TreeComponent myFilter;
  /**
   * Keyed by user object. When several nodes share one user object, putNodeWithShortestPath
   * decides which node is kept.
   */
  private Map myUserObject2NodeMap = new HashMap();
  /**
   * Holds NodeHandle wrappers, not nodes. Removal builds a new handle for the same node, so it
   * depends on NodeHandle equality and hashing.
   */
  private HashSet myAllNodes = new HashSet(100);
  /**
   * myVisible and myHidden are kept disjoint by registerFiltered, so isVisible can answer true,
   * false or unknown.
   */
  private Set myVisible = new HashSet();
  private Set myHidden = new HashSet();
  /**
   * Passed along with every lazy build request that goes to the filter.
   */
  private boolean myUpdating;

  /**
   * Attaching links the root to this model. isLeaf is overridden to ask the node, so the
   * asksAllowsChildren flag passed up does not affect leaf checks.
   */
  public SimpleTreeModel(TreeItemNode root) {
    super(root, true);
    myRoot = root;
    myRoot.attach(this);
  }

  public SimpleTreeModel() {
    super(new TreeItemNode.Empty(null), false);
  }

  /**
   * Updates both the base model's root and the root this model reports, then attaches it. The cast
   * requires a TreeItemNode.
   */
  public void setRoot(TreeNode root) {
    super.setRoot(root);
    myRoot = (TreeItemNode) root;
    myRoot.attach(this);
  }

  public final Object getRoot() {
    return myRoot;
  }

  public final TreeItemNode getSimpleRoot() {
    return myRoot;
  }

  public final Object getChild(Object parent, int index) {
    return ((TreeItemNode) parent).getChildAt(index);
  }

  public final int getChildCount(Object parent) {
    return ((TreeItemNode) parent).getChildCount();
  }

  public final boolean isLeaf(Object node) {
    return ((TreeItemNode) node).isLeaf();
  }

  /**
   * newValue is ignored; the only effect is a change notification for the last node on the path.
   */
  public final void valueForPathChanged(TreePath path, Object newValue) {
    nodeChanged((TreeNode) path.getLastPathComponent());
  }

  public final int getIndexOfChild(Object parent, Object child) {
    return ((TreeItemNode) parent).getIndex((TreeNode) child);
  }

  public final TreeItemNode accept(DepthLimitedVisitor visitor, boolean includeHidden, boolean doExceptionRefiltration) {
    return myRoot.accept(visitor, includeHidden, doExceptionRefiltration);
  }

  public final void setFilter(TreeComponent model) {
    myFilter = model;
  }

  public final TreeComponent getFilter() {
    return myFilter;
  }

  /**
   * These overrides widen DefaultTreeModel's protected fire methods to public, so code outside the
   * model can send events through them.
   */
  public final void fireTreeNodesChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
    super.fireTreeNodesChanged(source, path, childIndices, children);
  }

  public final void fireTreeNodesInserted(Object source, Object[] path, int[] childIndices, Object[] children) {
    super.fireTreeNodesInserted(source, path, childIndices, children);
  }

  public final void fireTreeNodesRemoved(Object source, Object[] path, int[] childIndices, Object[] children) {
    super.fireTreeNodesRemoved(source, path, childIndices, children);
  }

  public final void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
    super.fireTreeStructureChanged(source, path, childIndices, children);
  }

  /**
   * This public entry also clears the visibility caches. buildAndRefilter calls the private
   * version with false and clears them itself afterwards.
   */
  public final void clearCachesFromRoot(boolean includingBackEnd) {
    _clearCachesFromRoot(includingBackEnd, true);
  }

  private void _clearCachesFromRoot(boolean includingBackEnd, boolean clearVisibilityCaches) {
    // First every registered node drops its cache; then unregisterOldNodes receives the same flag
    // as removeStored.
    for (Iterator iterator = myAllNodes.iterator(); iterator.hasNext();) {
      NodeHandle handle = (NodeHandle) iterator.next();
      handle.getNode().clearCache(includingBackEnd);
    }

    unregisterOldNodes(clearVisibilityCaches);
    if (clearVisibilityCaches) {
      myVisible.clear();
      myHidden.clear();
    }
  }

  /**
   * Copies the path components in order, root first. For example, root→a→b gives [root, a, b].
   */
  public static Object[] toObjectPath(TreePath treePath) {
    Object[] userObjectPath = new Object[treePath.getPathCount()];
    for (int i = 0; i < treePath.getPathCount(); i++) {
      userObjectPath[i] = treePath.getPathComponent(i);
    }
    return userObjectPath;
  }

  public final void register(TreeItemNode node) {
    registerInPaths(node);
    registerInHeap(node);
  }

  private void registerInPaths(TreeItemNode node) {
    putNodeWithShortestPath(node);
  }

  public final void registerInHeap(TreeItemNode node) {
    myAllNodes.add(new NodeHandle(node));
  }

  /**
   * Suppose the map holds a node three components deep and a new node with the same user object is
   * five deep: the old node stays. A new node at equal or lesser depth replaces it.
   */
  private void putNodeWithShortestPath(TreeItemNode node) {
    final Object userObject = node.getUserObject();
    TreeItemNode oldNode = (TreeItemNode) myUserObject2NodeMap.get(userObject);
    if (oldNode != null) {
      TreePath oldPath = oldNode.getTreePath();
      TreePath newPath = node.getTreePath();
      if (oldPath.getPathCount() < newPath.getPathCount()) return;
    }
    myUserObject2NodeMap.put(node.getUserObject(), node);
  }

  private void unregisterOldNodes(boolean removeStored) {
    // Iterates over a copy of the key set, because _getNodeFor may remove map entries during the
    // walk.
    for (Iterator iterator = new ArrayList(myUserObject2NodeMap.keySet()).iterator(); iterator.hasNext();) {
      _getNodeFor(iterator.next(), removeStored);
    }
  }

  /**
   * Prunes the map first, then keeps the nodes whose presentable text matches path and returns the
   * one with the fewest path components, or null if none match. On a tie the strict comparison
   * keeps whichever came first in HashMap iteration order.
   */
  public TreeItemNode getNodeFor(String path) {
    unregisterOldNodes(true);

    Iterator iterator = myUserObject2NodeMap.keySet().iterator();
    List acceptedNodes = new ArrayList();

    while (iterator.hasNext()) {
      TreeItemNode candidate = (TreeItemNode) myUserObject2NodeMap.get(iterator.next());
      if (isAcceptedText(candidate, path)) acceptedNodes.add(candidate);
    }

    int shortestPath = Integer.MAX_VALUE;
    TreeItemNode node = null;
    for (int i = 0; i < acceptedNodes.size(); i++) {
      TreeItemNode candidate = (TreeItemNode) acceptedNodes.get(i);
      int length = candidate.getTreePath().getPathCount();
      if (length < shortestPath) {
        shortestPath = length;
        node = candidate;
      }
    }
    return node;
  }

  /**
   * A mapped node is returned only while it is pending a build that has not finished. A pending
   * node whose build has finished yields null but stays mapped. A node that is not pending yields
   * null and, when removeStored is set, is dropped from both the map and the handle set.
   */
  private TreeItemNode _getNodeFor(Object path, boolean removeStored) {
    TreeItemNode result = (TreeItemNode) myUserObject2NodeMap.get(path);
    if (result != null) {
      if (result.isPendingBuild()) {
        return result.isBuildFinished() ? null : result;
      }
      else {
        if (removeStored) {
          myUserObject2NodeMap.remove(path);
          myAllNodes.remove(new NodeHandle(result));
        }
        return null;
      }
    }
    else {
      return null;
    }
  }

  /**
   * A String argument resolves at compile time to the text-matching overload, not to this one.
   */
  public TreeItemNode getNodeFor(Object path) {
    return _getNodeFor(path, true);
  }

  /**
   * Refreshes the candidate before reading its text. A path ending in the two-character marker
   * must equal the text before the marker's last occurrence; any other path is a prefix test, so
   * "Foo" accepts "Foobar".
   */
  public static boolean isAcceptedText(TreeItemNode candidate, String path) {
    candidate.refresh();
    if (path.endsWith("\ufffd\ufffd")) {
      String text = path.substring(0, path.lastIndexOf("\ufffd\ufffd"));
      return candidate.getPresentableText().equals(text);
    }
    else {
      return candidate.getPresentableText().startsWith(path);
    }
  }

  /**
   * The result is sized from the handle set, and its order follows HashSet iteration.
   */
  public TreeItemNode[] getNodes() {
    TreeItemNode[] result = new TreeItemNode[myAllNodes.size()];
    int i = 0;
    for (Iterator iterator = myAllNodes.iterator(); iterator.hasNext();) {
      NodeHandle nodeHandle = (NodeHandle) iterator.next();
      result[i++] = nodeHandle.getNode();
    }
    return result;
  }

  public TreeItemNode[] getAutoExpandNodes() {
    List result = new ArrayList();
    for (Iterator iterator = myAllNodes.iterator(); iterator.hasNext();) {
      NodeHandle nodeHandle = (NodeHandle) iterator.next();
      TreeItemNode node = nodeHandle.getNode();
      if (node.isAutoExpand()) result.add(node);
    }
    return (TreeItemNode[]) result.toArray(new TreeItemNode[result.size()]);
  }

  /**
   * Steps run in this order: node caches are cleared while visibility caches are kept; then all
   * registries and visibility caches are wiped; then collectVisible walks from the root. getFilter
   * must be non-null here, because it is dereferenced without a check.
   */
  public void buildAndRefilter(Runnable refilterAllTreeStructure, boolean update) {
    _clearCachesFromRoot(update, false);

    myAllNodes.clear();
    myUserObject2NodeMap.clear();
    myVisible.clear();
    myHidden.clear();

    TreeItemNode dbgRoot = getSimpleRoot();
    HashSet updated = new HashSet();
    dbgRoot.collectVisible(updated, update);

    if (! getFilter().getSpeedSearchFilter().isActive()) {
      refilterAllTreeStructure.run();
      return;
    }

    FilterAction speedSearchFilter = getFilter().getSpeedSearchFilter();
    // getNodes returns a fresh array, so nodes registered while refilter runs do not change the
    // set this loop visits.
    TreeItemNode[] allNodes = getNodes();

    boolean canBeEmptyNodesHidden = getFilter().canBeEmptyNodesHidden();

    for (int i = 0; i < allNodes.length; i++) {
      TreeItemNode extendableNode = allNodes[i];
      if (!extendableNode.hasVisibleChildren()) {
        extendableNode.refilter(this, speedSearchFilter, canBeEmptyNodesHidden);
      }
      else {
        // Nodes with visible children are looked at again only if they are always visible or have children
        // not yet loaded.
        if (extendableNode.isAlwaysVisible() || !extendableNode.isChildrenLoaded()) extendableNode.refilter(this, speedSearchFilter, canBeEmptyNodesHidden);
      }
    }

    refilterAllTreeStructure.run();
  }

  /**
   * Only a cached false counts as hidden. A user object that has never been filtered (null) is not
   * hidden.
   */
  public boolean isCachedAsHidden(TreeItemNode node) {
    Boolean visible = isVisible(node.getUserObject());
    return visible != null && ! visible.booleanValue();
  }

  /**
   * Each call moves the user object out of the opposite set, so it is never in both.
   */
  public void registerFiltered(Object userObject, boolean visible) {
    if (visible) {
      myHidden.remove(userObject);
      myVisible.add(userObject);
    }
    else {
      myVisible.remove(userObject);
      myHidden.add(userObject);
    }
  }

  public Boolean isVisible(Object userObject) {
    if (myVisible.contains(userObject)) return Boolean.TRUE;
    if (myHidden.contains(userObject)) return Boolean.FALSE;
    return null;
  }

  public void assertCanBuild() {
    if (myFilter != null) myFilter.assertCanBuildTree();
  }

  /**
   * With a filter, the notification runnable goes to pushNodeBuild together with myUpdating, and
   * that call's result is returned. Without a filter, the runnable runs at once and false is
   * returned. Inside the anonymous Runnable, this is the Runnable itself, so it, not the model, is
   * the event source.
   */
  public boolean pushLazyBuild(final TreeItemNode node) {
    Runnable action = new Runnable() {
      public void run() {
        if (! node.isPendingBuild()) {
          return;
        }

        List pendingChildren = node.getPendingChildren();
        TreeItemNode parent = (TreeItemNode) node.getParent();
        if (parent != null) {
          // Reported at the node's own path: an index into the parent may be one the tree has not
          // seen yet while it is being rebuilt.
          fireTreeNodesChanged(this, node.getPathArray(), new int[0], new Object[0]);
        }
        else {
          // For a root, every pending child is reported at indices 0 to n-1; three pending
          // children give {0, 1, 2}.
          int[] insertIndices = new int[pendingChildren.size()];
          for (int i = 0; i < insertIndices.length; i++) {
            insertIndices[i] = i;
          }
          fireTreeStructureChanged(this, node.getPathArray(), insertIndices, pendingChildren.toArray());
        }
      }
    };

    if (myFilter != null) {
      return myFilter.pushNodeBuild(action, myUpdating);
    }
    else {
      action.run();
      return false;
    }
  }

  public void setUpdating(boolean updating) {
    myUpdating = updating;
  }

  /**
   * A model with an empty placeholder root, built through the constructor that attaches the root.
   */
  public static class Empty extends SimpleTreeModel {
    public Empty() {
      super(new TreeItemNode.Empty(null));
    }
  }
}
