/*
 * A picker dialog that shows the project's modules and jars as a tree and hands the confirmed
 * selection to a subclass. createContent builds the tree from the project's model and hides every
 * node that is neither a ModuleNodeList nor a JarNode, and onConfirm passes the tree to
 * handleSelection. WorkingDir reports a module directory and Jar reports a jar path.
 */
package unnamed;

import com.weldenex.ui.components.Scrolls;
import com.weldenex.ui.components.tree.SimpleTreeImpl;
import com.weldenex.ui.components.tree.SimpleTreeModel;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class TreePicker extends PickerDialog
{
	public static abstract class WorkingDir extends TreePicker
	{

		@Override
		public final void handleSelection(TreeController controller)
		{
			SimpleTreeNode node = controller.getSelectedNode();
			ModuleNodeList parent;
			if(node != null)
			{
				// A selected jar stands for the module list that holds it, so either choice yields
				// a directory; with no selection nothing is reported.
				if(node instanceof JarNode)
					parent = (ModuleNodeList)((ModelNode)node).getParent();
				else
					parent = (ModuleNodeList)node;
				onDirectoryPicked(parent.getNode().getPath());
			}
		}

		public abstract void onDirectoryPicked(String s);

		public WorkingDir(BuildProject project, JComponent parent)
		{
			super(project, parent, "Pick Working Directory");
		}
	}

	public static abstract class Jar extends TreePicker
	{

		@Override
		public final void handleSelection(TreeController controller)
		{
			SimpleTreeNode node = controller.getSelectedNode();
			// Only a jar selection is reported; other selections are ignored.
			if(node instanceof JarNode)
				onJarPicked(((JarNode)node).getNode().getPath());
		}

		public abstract void onJarPicked(String s);

		public Jar(BuildProject project, JComponent parent)
		{
			super(project, parent, "Pick  Jar To Run");
		}
	}


	public TreePicker(BuildProject project, JComponent parent, String moduleName)
	{
		super(parent, moduleName);
		// createContent reads project, so project is assigned before initialize is called.
		this.project = project;
		initialize();
	}

	@Override
	public JComponent createContent()
	{
		InstallRootNode root = new InstallRootNode(project.getFlyModel());
		tree = new SimpleTreeImpl(new SimpleTreeModel(root), true, getClass().getName());
		// Mode 1 is TreeSelectionModel.SINGLE_TREE_SELECTION, so at most one node is selected at a
		// time.
		tree.asJTree().getSelectionModel().setSelectionMode(1);
		tree.setNodeFilter(new NodeFilter() {

			public boolean accepts(ModelNode node)
			{
				return node instanceof ModuleNodeList || node instanceof JarNode;
			}

		}
, true);
		tree.expandAll();
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new Scrolls(tree));
		return panel;
	}

	@Override
	public JComponent getFocusComponent()
	{
		return tree;
	}

	@Override
	public final void onConfirm()
	{
		handleSelection(tree);
	}

	public abstract void handleSelection(TreeController treecontroller);

	private BuildProject project;
	private SimpleTreeImpl tree;

}
