/*
 * Contents tab of the jar view: a scrollable tree that starts empty and is rebuilt around a new
 * JarNode root for each jar model given to setJar.
 */
package com.weldenex.build.layout.flyEditor.fly.inspector.jar;

import com.weldenex.ui.components.Scrolls;
import com.weldenex.ui.components.tree.SimpleTreeImpl;
import com.weldenex.ui.components.tree.SimpleTreeModel;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import unnamed.BuildProject;
import unnamed.JarNode;
import unnamed.ProjectModel;
import unnamed.ScopedNode;

public class Contents extends JPanel implements JarView.Pane {
    private SimpleTreeImpl myTree;

    public Contents(BuildProject project) {
        setLayout(new BorderLayout());

        myTree = new SimpleTreeImpl(new SimpleTreeModel.Empty(), true, getClass().getName());
        myTree.asJTree().setShowsRootHandles(true);

        add(new Scrolls(myTree.asJTree()));
    }

    public void setJar(ProjectModel jar) {
        // A fresh root node is made each time, scoped to the model's nearest ScopedNode ancestor;
        // the whole tree model is then replaced rather than updated.
        JarNode nja = new JarNode(null, (ScopedNode) jar.getParentOfType(ScopedNode.class, false), jar, true);
        myTree.setModel(new SimpleTreeModel(nja), true);
    }

    public SimpleTreeImpl getTree() {
        return myTree;
    }

    public JComponent getComponent() {
        return this;
    }
}
