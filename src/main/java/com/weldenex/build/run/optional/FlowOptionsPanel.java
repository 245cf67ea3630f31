/*
 * Presents two checkable trees, one of build targets and one of flow phases, so the user picks
 * which of them take part in a run. Each element's disabled state is held twice and kept in step:
 * as the "DisabledInBuild" flag on the model element and as a path string in the AntSettings list.
 * On construction the stored paths are applied to the project model, then both trees are laid out
 * and given toggle renderers. Every checkbox toggle and every Select All or Deselect All click
 * goes through setEnabled, which updates the flag and the stored list together, and then the tree
 * is refreshed.
 */
package com.weldenex.build.run.optional;

import com.weldenex.build.flow.flowEditor.FlowModelTable;
import com.weldenex.build.projectSettings.targets.TargetModelTable;
import com.weldenex.ui.components.HoveredLabel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import unnamed.AntSettings;
import unnamed.BuildElement;
import unnamed.BuildProject;
import unnamed.Disposable;
import unnamed.EditableTree;
import unnamed.ModelElement;
import unnamed.IconifiedNode;
import unnamed.ColoredNode;
import unnamed.ProjectNodeWrapper;
import unnamed.TreeToggleLayout;

public class FlowOptionsPanel
	extends JPanel
{
	private TargetModelTable myTargets;
	private FlowModelTable myFlow;
	private AntSettings myWs;
	private BuildProject myProject;

	public FlowOptionsPanel(BuildProject pr, Disposable parent, AntSettings ws)
	{
		myWs = ws;
		myProject = pr;
		// Runs before the trees are built, so the flags are already set when the trees first
		// render.
		readDisabledFromWs();

		layoutTrees(parent);
		injectTrees();
	}

	private void readDisabledFromWs()
	{
		String[] disabled = myWs.getDisabledInRun();
		// Each stored path is resolved against the current project; a path that no longer resolves
		// to an element is removed from the settings, so the stored list keeps only entries that
		// still exist.
		for (int i = 0; i < disabled.length; i++) {
			ModelElement eb = myProject.resolvePath(disabled[i]);
			if (eb != null) {
				eb.set("DisabledInBuild");
			} else {
				myWs.removeDisabledInRun(disabled[i]);
			}
		}
	}

	private void layoutTrees(Disposable parent)
	{
		// One row with two equal columns: targets on the left and phases on the right.
		setLayout(new GridLayout(1, 2));
		myTargets = new TargetModelTable(myProject.getTargetSettings(), false, parent);
		// getElements asks the project again on every call, so Select All and Deselect All act on
		// the elements present at click time.
		TableWrapper wrapper = new TableWrapper(myTargets, myTargets.getTree()) {
			public BuildElement[] getElements()
			{
				return myProject.getTargetSettings().getElements();
			}
		};
		add(wrapper);
		wrapper.setBorder(new TitledBorder("Targets To Build"));
		myFlow = new FlowModelTable(myProject.getFlowModel(), false, parent);
		wrapper = new TableWrapper(myFlow, myFlow.getTree()) {
			public BuildElement[] getElements()
			{
				return myProject.getFlowModel().getElements();
			}
		};
		add(wrapper);
		wrapper.setBorder(new TitledBorder("Phases To Run"));
	}

	private void injectTrees()
	{
		myTargets.getTree().setRendererLayoutInjector(new TreeToggleLayout(myTargets.getTree(), true) {
			public Boolean getCheckState(ColoredNode node)
			{
				// Only ProjectNodeWrapper nodes get a check state; any other node yields null.
				if (!(node instanceof ProjectNodeWrapper)) {
					return null;
				}
				return isChecked(((ProjectNodeWrapper) node).getTarget());
			}

			public void toggleNode(ColoredNode node)
			{
				toggleEnabled(((ProjectNodeWrapper) node).getTarget(), myTargets.getTree());
			}
		});

		myFlow.getTree().setRendererLayoutInjector(new TreeToggleLayout(myFlow.getTree(), true) {
			public Boolean getCheckState(ColoredNode node)
			{
				// Only IconifiedNode nodes get a check state here; any other node yields null.
				if (!(node instanceof IconifiedNode)) {
					return null;
				}
				return isChecked(((IconifiedNode) node).getElement());
			}

			public void toggleNode(ColoredNode node)
			{
				toggleEnabled(((IconifiedNode) node).getElement(), myFlow.getTree());
			}
		});
	}

	/**
	 * An element counts as checked exactly when it lacks the "DisabledInBuild" flag.
	 */
	private Boolean isChecked(ModelElement mc)
	{
		return !mc.is("DisabledInBuild");
	}

	private void toggleEnabled(BuildElement be, EditableTree tree)
	{
		// Passing the current disabled flag as the new enabled value flips the state: a disabled
		// element becomes enabled, and an enabled one becomes disabled.
		setEnabled(be, be.is("DisabledInBuild"));
		tree.update();
	}

	/**
	 * Keys the settings entry by the element's trackable path string, the same form that
	 * readDisabledFromWs resolves back into an element.
	 */
	private void setEnabled(BuildElement be, boolean enabled)
	{
		if (enabled) {
			be.clear("DisabledInBuild");
			myWs.removeDisabledInRun(be.getTrackablePath().asString());
		} else {
			be.set("DisabledInBuild");
			myWs.addDisabledInRun(be.getTrackablePath().asString());
		}
	}

	/**
	 * Puts a tree component under a strip holding Select All and Deselect All links; each subclass
	 * supplies the elements those links act on.
	 */
	private abstract class TableWrapper
		extends JPanel
	{
		public TableWrapper(JComponent table, final EditableTree tree)
		{
			setLayout(new BorderLayout());
			add(table, BorderLayout.CENTER);

			JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT));
			HoveredLabel out = new HoveredLabel.EvenWhenInactive("Select All") {
				public void activated()
				{
					BuildElement[] elements = getElements();
					for (int i = 0; i < elements.length; i++) {
						// The outer-class qualifier is required because the enclosing Swing
						// classes declare their own setEnabled, which would hide the panel's
						// two-argument method.
						FlowOptionsPanel.this.setEnabled(elements[i], true);
					}
					// The tree is refreshed once after the whole batch, not once per element.
					tree.update();
				}
			}.resetInsets();
			HoveredLabel none = new HoveredLabel.EvenWhenInactive("Deselect All") {
				public void activated()
				{
					BuildElement[] elements = getElements();
					for (int i = 0; i < elements.length; i++) {
						FlowOptionsPanel.this.setEnabled(elements[i], false);
					}
					tree.update();
				}
			}.resetInsets();
			controls.add(out);
			controls.add(none);
			add(controls, BorderLayout.NORTH);
		}

		public abstract BuildElement[] getElements();
	}
}
