/*
 * Shows the properties of the single node selected in a structure view by swapping between
 * prebuilt inspector views. Every view is created once in the constructor and reused. On a
 * selection change, one view is picked by the kind of ancestor the selected node has; it gets the
 * matching build element and is installed as the panel content, with a title toolbar. Requests go
 * through processSelectionChange, which queues a job on a daemon task queue, while
 * _processSelectionChange does the rebuild. The currently shown view is kept so that its selected
 * tab title can carry over to the next view.
 */
package com.weldenex.build.layout.flyEditor.fly.inspector;

import com.weldenex.build.layout.flyEditor.fly.inspector.jar.JarView;
import com.weldenex.build.layout.flyEditor.fly.inspector.lib.LibView;
import com.weldenex.build.layout.flyEditor.fly.inspector.misc.FileCopyView;
import com.weldenex.build.layout.flyEditor.fly.inspector.misc.JarBoxView;
import com.weldenex.build.layout.flyEditor.fly.inspector.misc.SubTreeView;
import com.weldenex.build.layout.flyEditor.fly.inspector.misc.TextView;
import com.weldenex.build.layout.flyEditor.fly.inspector.source.SourceView;
import com.weldenex.build.ui.content.welcome.BlockTitle;
import com.weldenex.ui.components.PanelWithToolbar;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JComponent;

import unnamed.ActionManager;
import unnamed.BuildElement;
import unnamed.DeletableNode;
import unnamed.FileTreeChildren;
import unnamed.IconSource;
import unnamed.JarNode;
import unnamed.LibraryNode;
import unnamed.LibraryRefNode;
import unnamed.JarItemNode;
import unnamed.ProjectModel;
import unnamed.Disposer;
import unnamed.QueuedJob;
import unnamed.ScopedNode;
import unnamed.SelectableView;
import unnamed.SelectionChangeAction;
import unnamed.StructureView;
import unnamed.TaskQueue;
import unnamed.ModelNode;

public class FlyInspector extends PanelWithToolbar implements SelectableView {
    ScopedNode myFly;
    private ActionManager myActions;
    private StructureView myTree;
    private JarView myJarView;
    private LibView myLibView;
    private TextView myTextView;
    private FileCopyView myFileCopyView;
    private SubTreeView mySubtreeView;
    /**
     * View installed by the last rebuild; null until the first one, and read to keep the same tab
     * title selected across selection changes.
     */
    private FlyInspectorView myShowing;
    private SourceView mySourceView;
    private BlockTitle myTitle;
    private JarBoxView myJarBoxView;
	/**
	 * Queue for selection-change work; the constructor makes it a daemon and registers it for
	 * disposal with the build project.
	 */
	private TaskQueue myQueue = new TaskQueue("FlyInspector", 250, this, false);

    /**
     * All views must exist before processSelectionChange at the end, since the rebuild may show
     * any of them.
     */
    public FlyInspector(ScopedNode fly, ActionManager actions, StructureView tree) {
		myQueue.setDaemon(true);
		Disposer.register(fly.getBuildProject(), myQueue);
        myFly = fly;
        myActions = actions;
        myTree = tree;

        myJarView = new JarView(myActions, fly.getBuildProject());
        myJarBoxView = new JarBoxView(myActions, fly.getBuildProject());

        myLibView = new LibView(myActions, fly.getBuildProject());
        myTextView = new TextView(myActions, fly.getBuildProject());

        mySubtreeView = new SubTreeView(myActions, fly.getBuildProject());

        myFileCopyView = new FileCopyView(myActions, fly.getBuildProject());
        mySourceView = new SourceView(myActions, fly.getBuildProject());

        processSelectionChange();
    }

    /**
     * Only enqueues a job that runs a SelectionChangeAction for this inspector and its node, so
     * the update happens when the queue runs the job, not inline.
     */
    public void processSelectionChange() {
		myQueue.enqueue(new QueuedJob(this) {
			@Override
			public void run() {
				new SelectionChangeAction(FlyInspector.this, myFly).perform();
			}
		});
    }

	
	/**
	 * Rebuilds the content from the current selection. Zero or several selected nodes show a
	 * message in the text view, and a single node is matched against ancestor kinds in a fixed
	 * priority order. For example, a node under a jar node whose model is dirty is shown in
	 * JarBoxView with that model as element, and a node under a clean one is shown in JarView.
	 */
	public final void _processSelectionChange() {
        List selection = myTree.getSelection();
        FlyInspectorView newTabs;
        BuildElement element = null;
        if (selection.size() == 0) {
            // setText returns the view to show, so the text view itself becomes the new content
            // with no element.
            newTabs = myTextView.setText("Please select a node to display<br> its properties here");
        } else if (selection.size() > 1) {
            newTabs = myTextView.setText("Cannot display properties for many nodes,<br> please select only one");
        } else {
            ModelNode selectedNode = (ModelNode) selection.get(0);
            // All four lookups run up front; only the first non-null one in the chain below
            // decides the view.
            ModelNode ancestor = selectedNode.findAncestor(FileTreeChildren.class, true);
            ModelNode ancestor2 = selectedNode.findAncestor(JarNode.class, true);
            ModelNode ancestor3 = selectedNode.findAncestor(LibraryRefNode.class, true);
            ModelNode ancestor4 = selectedNode.findAncestor(JarItemNode.class, true);
            // JarItemNode is tested first, so it wins over file, jar and library ancestors
            // of the same node.
            if (ancestor4 != null) {
                BuildElement delegator = ((JarItemNode) ancestor4).getPresentation();
                newTabs = mySourceView;
                element = delegator;
            } else if (ancestor != null) {
                // For file tree entries the element is the file element of the wrapped node.
                element = ((FileTreeChildren) ancestor).getNode().getFileElement();
                newTabs = myFileCopyView;
            } else if (ancestor2 != null) {
                ProjectModel model = ((JarNode) ancestor2).getNode().getModel();
                element = model;
                if (model.isDirty()) {
                    newTabs = myJarBoxView;
                } else {
                    newTabs = myJarView;
                }
            } else if (ancestor3 != null) {
                // The found library ancestor is cast, so any node inside a library subtree works.
                element = ((LibraryRefNode) ancestor3).getNode().getLibrary();
                newTabs = myLibView;
            } else {
                // Any other single node is treated as a DeletableNode, and its wrapped node goes
                // to the subtree view.
                element = ((DeletableNode) selectedNode).getNode();

                newTabs = mySubtreeView;
            }

        }

        // elements no longer attached to a project are shown as "nothing selected"
        if (element != null && element.getBuildProject() == null) {
            element = null;
            newTabs = myTextView.setText("Please select a node to display<br> its properties here");
        }

        // The element is set before a tab is reselected by title, so tabs that a view builds in
        // _setElement can be matched.
        newTabs.setElement(element);

        // Keeps the same tab name selected when moving between nodes. For example, Targets stays
        // selected when going from one clean jar to another; if the new view has no tab with that
        // title, its selection is left as is.
        if (myShowing != null && myShowing.getSelectedTitle() != null) {
            newTabs.selectTitle(myShowing.getSelectedTitle());
        }

        myShowing = newTabs;

        // The header uses the element's presentation icon and text and the tree's inspector
        // colours; without an element the toolbar is removed.
        if (element != null) {
            IconSource header = element.getPresentation();
            myTitle = new BlockTitle(header.getIcon(), header.getText(false), myTree.getInspectorHeaderFg(), myTree.getInspectorTitleBg());
            setToolbar(myTitle);
        } else {
            setToolbar(null);
        }
        setContent(myShowing);
    }

    @Override
    public Dimension getMinimumSize() {
        // Width comes from the superclass, but once a title exists the height is exactly the
        // title's minimum height.
        Dimension min = super.getMinimumSize();
        if (myTitle != null) {
            min.height = myTitle.getMinimumSize().height;
        }
        return min;
    }

    /**
     * Returns the content last installed by setContent, which is the view chosen by the last
     * rebuild.
     */
    public JComponent getActiveView() {
        return getContent();
    }

    public JarView getJarView() {
        return myJarView;
    }

    public TextView getTextView() {
        return myTextView;
    }

    public SubTreeView getSubtreeView() {
        return mySubtreeView;
    }

    public JComponent getComponent() {
        return this;
    }

    public FlyInspectorView getLibView() {
        return myLibView;
    }

    public SourceView getSourceView() {
        return mySourceView;
    }
}
