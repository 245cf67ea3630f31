/*
 * Shows a library entry in two tabs: a tree of the entry's source content and the target-inclusion
 * panel. Each _setElement call builds a new tree root from the project's fly model and the entry's
 * source, replaces the tree model, and points the TargetPanel at the same entry.
 */
package com.weldenex.build.layout.flyEditor.fly.inspector.lib;

import com.weldenex.build.layout.flyEditor.fly.inspector.FlyInspectorView;
import com.weldenex.build.layout.flyEditor.fly.inspector.target.TargetPanel;
import com.weldenex.ui.components.Scrolls;
import com.weldenex.ui.components.tree.SimpleTreeImpl;
import com.weldenex.ui.components.tree.SimpleTreeModel;

import javax.swing.JComponent;

import unnamed.ActionManager;
import unnamed.BuildElement;
import unnamed.BuildProject;
import unnamed.EditableTree;
import unnamed.LibraryEntry;
import unnamed.ProjectChildrenNode;
import unnamed.ScopedNode;
import unnamed.TreeController;

public class LibView extends FlyInspectorView {
  /**
   * Starts with an empty model so the view can exist before any element is chosen; _setElement
   * swaps in a real model each time.
   */
  private EditableTree myTree = new SimpleTreeImpl(new SimpleTreeModel.Empty(), true, getClass().getName());
  private TargetPanel myTargets;

  public LibView(ActionManager actionManager, BuildProject buildProject) {
    super(actionManager, buildProject);
    myTree.asJTree().setShowsRootHandles(true);
    myTabs.add("Library", new Scrolls(myTree.asJTree()));
    myTargets = new TargetPanel(buildProject.getTargetSettings());
    myTabs.add(TargetPanel.TITLE, myTargets);
  }

  @Override
  public void _setElement(BuildElement buildElement) {
    // Any element that is not a LibraryEntry makes this cast throw ClassCastException.
    LibraryEntry file = (LibraryEntry) buildElement;
    ScopedNode flyModel = myProject.getFlyModel();
    ProjectChildrenNode node = new ProjectChildrenNode(null, flyModel, file.getSource(), false);
    myTree.setModel(new SimpleTreeModel(node), true);
    myTargets.setElement(file);
  }

  public TreeController getTree() {
    return myTree;
  }

  public JComponent getComponent() {
    return this;
  }
}
