/*
 * Shows the content of a Node as a tree on a Structure tab. Each _setElement call builds a fresh
 * model rooted in a ModuleNodeList over the node's content and its ScopedNode ancestor, and falls
 * back to an empty model when the node has no content.
 */
package com.weldenex.build.layout.flyEditor.fly.inspector.misc;

import com.weldenex.build.layout.flyEditor.fly.inspector.FlyInspectorView;
import com.weldenex.ui.components.Scrolls;
import com.weldenex.ui.components.tree.SimpleTreeImpl;
import com.weldenex.ui.components.tree.SimpleTreeModel;

import javax.swing.JComponent;

import unnamed.ActionManager;
import unnamed.BuildElement;
import unnamed.BuildProject;
import unnamed.EditableTree;
import unnamed.ModuleNodeList;
import unnamed.Node;
import unnamed.ScopedNode;
import unnamed.TreeController;

public class SubTreeView extends FlyInspectorView {
  private EditableTree myTree = new SimpleTreeImpl(new SimpleTreeModel.Empty(), true, getClass().getName());

  public SubTreeView(ActionManager actionManager, BuildProject buildProject) {
    super(actionManager, buildProject);
    myTree.asJTree().setShowsRootHandles(true);
    myTabs.add("Structure", new Scrolls(myTree.asJTree()));
  }

  @Override
  public void _setElement(BuildElement buildElement) {
    // Used when the node has no content, so the tree left by the previous element is cleared.
    SimpleTreeModel treeModel = new SimpleTreeModel.Empty();
    Node node = (Node) buildElement;
    if (node.hasContent()) {
      treeModel = new SimpleTreeModel(new ModuleNodeList(null, (ScopedNode) node.getParentOfType(ScopedNode.class, false), node.getContent()));
    }
    myTree.setModel(treeModel, true);
  }

  public TreeController getTree() {
    return myTree;
  }

  public JComponent getComponent() {
    return this;
  }
}
