/*
 * A Swing JTree bound to a SimpleTreeModel that adds several things on top of it: selecting and
 * expanding by model object, rebuilds for filtering and sorting, in-place editing through an
 * editor facade, group frames painted behind rows, and drag-and-drop feedback. Changes to
 * structure, filter or sorter all run inside change(), which cancels any edit and can capture the
 * selection with a SelectionCollector and restore it afterwards. setDropPath records the drag
 * state (drop path, pointer, scroll direction). Three Swing timers read that state to expand
 * hovered rows and to autoscroll; addNotify starts them and removeNotify stops them. Most public
 * methods delegate to final underscore-prefixed versions.
 */
package com.weldenex.ui.components.tree;

import com.weldenex.ui.components.node.NodeRenderer;
import com.weldenex.util.containers.ArrayListEx;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.CellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import unnamed.NodeDecoration;
import unnamed.Selectable;
import unnamed.DnDRegistry;
import unnamed.DataProvider;
import unnamed.TableEditorFacade;
import unnamed.CompositeIcon;
import unnamed.DragEvent;
import unnamed.IconLoader;
import unnamed.EdtUtils;
import unnamed.DepthLimitedVisitor;
import unnamed.DnDEnabler;
import unnamed.DraggingStarter;
import unnamed.MouseHandler;
import unnamed.MouseModifiers;
import unnamed.TreeDragHandler;
import unnamed.Theme;
import unnamed.ModelElement;
import unnamed.NodeFilter;
import unnamed.ColoredNode;
import unnamed.PopupTriggerListener;
import unnamed.SelectionCollector;
import unnamed.SimpleTreeNode;
import unnamed.SizedIcon;
import unnamed.ClassNames;
import unnamed.ValueHolder;
import unnamed.DropAction;
import unnamed.FilterAction;
import unnamed.DropPath;
import unnamed.ReadOnlyList;
import unnamed.TreeHost;
import unnamed.DataKeys;
import unnamed.TreeComponent;
import unnamed.ItemPartition;
import unnamed.EditableTree;

/**
 * The model must be a SimpleTreeModel, since getSimpleModel casts getModel() and every
 * model-related method goes through it.
 */
public class SimpleTreeImpl extends JTree implements DataProvider, TreeComponent, CellEditorListener, EditableTree, DnDEnabler.Owner, TreeHost {

	/**
	 * Null means no sorter. _setSorter compares against this field by identity, and the field is
	 * otherwise only read back through getSorter.
	 */
	private Comparator mySorter = null;
	/**
	 * Null means no filter. It is always set together with myShowEmptyFilteredNodes by
	 * _setNodeFilter, which then rebuilds from the root.
	 */
	private NodeFilter myNodeFilter;

	/**
	 * Holds the collector from the last state-preserving change(). It is handed to the next
	 * preserving change as its predecessor and is nulled by any change that does not preserve
	 * state.
	 */
	private SelectionCollector myState = null;
	/**
	 * Set by startEditing and read by doStopEditing, getEditingPath and paintComponent. It holds
	 * INVALID once editing has stopped.
	 */
	private int myEditingRow;
	/**
	 * Sentinel row value, the same value JTree uses for a path with no row.
	 */
	private static final int INVALID = -1;
	/**
	 * Null while no drag is over the tree; removeNotify also clears it.
	 */
	private DropPath myDropPath = null;
	/**
	 * Chooses between the drop and no-drop colours in paintDropTarget.
	 */
	private boolean myDropEnabled;
	/**
	 * May be null; the popup listener then selects the row but shows nothing.
	 */
	private MouseHandler myPopupBuilder;
	private PopupTriggerListener myPopupHandler;
	/**
	 * Only consulted while myNodeFilter is non-null; see canBeEmptyNodesHidden and
	 * isEmptyFilteredNodesShown.
	 */
	private boolean myShowEmptyFilteredNodes = true;

	/**
	 * JTree's constructor calls updateUI, and so setUI, before these field initializers run. That
	 * is why setUI checks this field for null.
	 */
	private DnDEnabler myDnDEnabler = new DnDEnabler(this);
	private FilterAction mySpeedSearchFilter = new FilterAction(this);
	private TableEditorFacade myEditorFacade = new TableEditorFacade(this);
	/**
	 * Set from the constructor's root argument, so it is null when the three-argument constructor
	 * is used.
	 */
	public ModelElement myBaseElement;
	/**
	 * Holds the three timers, added in the constructor. The timer fields are initialized before
	 * the constructor body runs, so none is null when added.
	 */
	private List myTimers = new ArrayList();
	/**
	 * Becomes true only on an autoscroll check tick after a direction was set. Scrolling needs
	 * both this flag and myScrollingTo.
	 */
	private boolean myScrollEnabled;
	/**
	 * Either UP, DOWN or null; null stops autoscrolling.
	 */
	private String myScrollingTo;

	public SimpleTreeImpl(SimpleTreeModel model, boolean rootVisible, String id) {
		this(model, rootVisible, null, id);
	}

	/**
	 * The model is installed and rebuilt before the renderer and editor are set, and
	 * resetNodeFilter later rebuilds once more.
	 */
	public SimpleTreeImpl(final SimpleTreeModel model, boolean rootVisible, ModelElement root, String name) {
		setName(name);
		myBaseElement = root;

		_setModel(model, false);

		setCellRenderer(new SimpleNodeRenderer());

		setRootVisible(rootVisible);

		// The root is expanded so that its children get rows even when the root itself is hidden.
		setExpandedState(new TreePath(model.getSimpleRoot()), true);

		setCellEditor(new SimpleNodeEditor());

		setOpaque(false);

		setDragEnabled(false);    // we use our own dnd

		// This client property is read by the Metal look and feel to draw angled connecting lines.
		putClientProperty("JTree.lineStyle", "Angled");

		// A popup click selects the closest row only if it is not already selected, so
		// right-clicking inside a multi-selection keeps the whole selection.
		myPopupHandler = new PopupTriggerListener() {
			public void handlePopup(final MouseEvent event) {
				final TreePath path = getClosestPathForLocation(event.getX(), event.getY());
				if (path != null) {
					if (!getSelectionModel().isPathSelected(path)) {
						getSelectionModel().setSelectionPath(path);
					}
					requestFocus();

					// myPopupBuilder is read inside the runnable rather than captured, so it may
					// be null by then; the check guards that.
					EdtUtils.runOnEdt(new Runnable() {
						public void run() {
							if (myPopupBuilder != null) {
								myPopupBuilder.handleMouse(event);
							}
						}
					});
				}
			}
		};

		addMouseListener(myPopupHandler);

		// A single press selects the closest row, replacing the selection. Presses on an expand
		// handle and presses that start a drag are ignored, as are presses for which
		// MouseModifiers.hasOnlyModifiers fails.
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Only the first click of a sequence selects; a double-click's second press leaves
				// the selection as it is.
				if (e.getClickCount() != 1) {
					return;
				}

				TreePath path = getClosestPathForLocation(e.getX(), e.getY());
				if (path != null) {
					// Returning here lets the UI toggle the node without this listener changing
					// the selection.
					if (isLocationInExpandControl(SimpleTreeImpl.this, path, e.getX(), e.getY())) {
						return;
					}

					if (!myDnDEnabler.isDragStart(e) && MouseModifiers.hasOnlyModifiers(e)) {
						setSelectionPath(path);    // clears any previous selection
					}
				}
			}

			// A double-click toggles an inner node under an exact hit, unlike the press handler,
			// which uses the closest row.
			public void mouseClicked(final MouseEvent event) {
				if (event.getClickCount() == 2) {
					final TreePath path = getPathForLocation(event.getX(), event.getY());
					if (path != null) {
						if (!((TreeNode) path.getLastPathComponent()).isLeaf()) {
							setExpandedState(path, !isExpanded(path));
						}
					}
				}
			}
		});

		// Setting any non-null tooltip registers the tree with Swing's ToolTipManager, which then
		// asks getToolTipText(MouseEvent) for each row.
		setToolTipText("");

		resetNodeFilter();
		setSpeedSearch(true);

		// The timers only start in addNotify; setDropPath restarts them.
		myTimers.add(myExpansionTimer);
		myTimers.add(myAutoscrollCheckTimer);
		myTimers.add(myAutoscrollTimer);

		// The preprocessor is registered through the DnD enabler. It consumes the press, release
		// and click of an even-count click on a double-clickable node, and calls handleDblClick
		// only on the click.
		addMousePreprocessor(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (consumeIfDblClickable(e)) {
					handleDblClick(e);
				}
			}

			public void mousePressed(MouseEvent e) {
				consumeIfDblClickable(e);
			}

			public void mouseReleased(MouseEvent e) {
				consumeIfDblClickable(e);
			}
		}, false);
	}

	/**
	 * Any even click count qualifies, so the fourth click of a quadruple click is treated like a
	 * double-click. The node under an exact hit must be a SimpleTreeNode that reports
	 * isDoubleClickable.
	 */
	private boolean consumeIfDblClickable(MouseEvent e) {
		if (e.getClickCount() % 2 == 0 && MouseModifiers.hasOnlyModifiers(e)) {
			final TreePath path = getPathForLocation(e.getX(), e.getY());
			if (path != null) {
				final Object o = path.getLastPathComponent();
				if (o instanceof SimpleTreeNode) {
					if (((SimpleTreeNode) o).isDoubleClickable()) {
						e.consume();
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Overridable hook. The preprocessor ignores its return value.
	 */
	public boolean handleDblClick(MouseEvent e) {
		return false;
	}

	/**
	 * On the call from JTree's constructor myDnDEnabler is still null, so the enabler is only
	 * reinstalled on later UI changes.
	 */
	public void setUI(TreeUI ui) {
		super.setUI(ui);

		if (myDnDEnabler != null) {
			myDnDEnabler.reinstall();
		}

		updateNodeControls(ui);
	}

	public void updateUI() {
		super.updateUI();
		updateNodeControls(
								getUI());
	}

	/**
	 * The handle icons are replaced with copies padded one pixel wider. This is skipped for native
	 * look and feels and for UIs that are not BasicTreeUI. getBoxWidth reads this icon's width, so
	 * a 9px icon gives a 10px hit box.
	 */
	private void updateNodeControls(TreeUI ui) {
		if (Theme.LaF.isNative()) {
			return;
		}

		if (ui instanceof BasicTreeUI) {
			final ImageIcon expanded = IconLoader.loadIcon(this, "/tree/expanded.png");
			final ImageIcon collapsed = IconLoader.loadIcon(this, "/tree/collapsed.png");
			// No icons are loaded in headless runs; the look and feel's own handles stay then.
			if (expanded == null || collapsed == null) return;

			((BasicTreeUI) ui).setExpandedIcon(new SizedIcon(expanded, expanded.getIconWidth() + 1, expanded.getIconHeight()));
			((BasicTreeUI) ui).setCollapsedIcon(
					new SizedIcon(collapsed, collapsed.getIconWidth() + 1, collapsed.getIconHeight()));
		}
	}

	/**
	 * Each call builds a new collector; myState is neither used nor changed.
	 */
	public final SelectionCollector getSelectionState() {
		return new SelectionCollector(this);
	}

	public void select(Object object) {
		_select(object);
	}

	public final void _select(final Object o) {
		_select(o, false, true);
	}

	public void selectAll(Object[] objects, boolean addToSelection) {
		_selectAll(objects, addToSelection);
	}

	/**
	 * Each object is added to the selection, so all found objects stay selected and objects that
	 * are not found are skipped. The scroll at the end targets only the first selected row.
	 */
	public final void _selectAll(final Object[] objects, boolean addToSelection) {
		if (!addToSelection) {
			getSelectionModel().clearSelection();
		}

		for (int i = 0; i < objects.length; i++) {
			Object object = objects[i];
			_executeSelect(object, true);
		}

		scrollToSelection();
	}

	/**
	 * Scrolls only when the first entry of getSelectionRows is not fully inside the visible
	 * rectangle.
	 */
	private void scrollToSelection() {
		final int[] rows = getSelectionRows();
		if (rows != null && rows.length > 0) {
			final Rectangle bounds = getRowBounds(rows[0]);
			if (!getVisibleRect().contains(bounds)) {
				scrollRowToVisible(rows[0]);
			}
		}
	}

	public final void select(Object o, boolean addToSelection, boolean scrollTo) {
		_select(o, addToSelection, scrollTo);
	}

	/**
	 * Returns the path only if it ended up selected; otherwise it returns null, and scrollTo still
	 * scrolls to whatever is selected.
	 */
	public final TreePath _select(Object o, boolean addToSelection, boolean scrollTo) {
		final TreePath path = _executeSelect(o, addToSelection);
		if (scrollTo) {
			scrollToSelection();
		}
		return path;
	}

	/**
	 * The parent path is expanded first so the node has a row before it is selected.
	 */
	private TreePath _executeSelect(final Object o, boolean addToSelection) {
		final TreePath path = findPath(o, true);
		if (path != null) {
			if (path.getPathCount() > 0) {
				expandPath(path.getParentPath());
			}

			if (addToSelection) {
				getSelectionModel().addSelectionPath(path);
			} else {
				setSelectionPath(path);
			}
			// Null when the selection model does not hold the path afterwards.
			return getSelectionModel().isPathSelected(path) ? path : null;
		}
		return null;
	}

	public void expand(Object object) {
		_expand(object);
	}

	/**
	 * Returns whether the node's row shows as expanded afterwards. A node without a row yields row
	 * -1, which reads as not expanded.
	 */
	public final boolean _expand(final Object o) {
		final TreePath path = findPath(o, true);
		if (path != null) {
			expandPath(path);
			return isExpanded(getRowForPath(path));
		}
		return false;
	}

	/**
	 * JTree treats row -1 as collapsed, so a node without a row returns true here.
	 */
	public boolean _collapse(final Object o) {
		final TreePath path = findPath(o, true);
		if (path != null) {
			collapsePath(path);
			return isCollapsed(getRowForPath(path));
		}
		return false;
	}

	/**
	 * A null object gives null. The model's lookup is tried first and, when acceptableOnly is set,
	 * used only for an accepted node.
	 */
	public final TreePath findPath(final Object object, final boolean acceptableOnly) {
		if (object == null) {
			return null;
		}

		final SimpleTreeNode node = getSimpleModel().getNodeFor(object);
		if (node != null) {
			if (!acceptableOnly || node.isAccepted()) {
				return node.getTreePath();
			}
		}

		// The visitor fallback matches by equals on node ids and does not check acceptance.
		final SimpleTreeNode found = findPathByVisiting(object);
		return found != null ? found.getTreePath() : null;
	}

	private SimpleTreeNode findPathByVisiting(final Object object) {
		return getSimpleModel().accept(new DepthLimitedVisitor(15) {
			public boolean accepts(SimpleTreeNode node) {
				return object.equals(node.getId());
			}
		}, true, true);
	}

	/**
	 * Any model other than a SimpleTreeModel makes this cast throw ClassCastException.
	 */
	public final SimpleTreeModel getSimpleModel() {
		return (SimpleTreeModel) getModel();
	}

	public void expandAll() {
		_expandAll();
	}

	/**
	 * getRowCount() is read again on every pass, and each expansion inserts child rows below the
	 * current one. So the loop goes on to visit and expand those children too, which expands the
	 * whole tree in one pass.
	 */
	public final void _expandAll() {
		final List added = new ArrayList();
		for (int i = 0; i < getRowCount(); i++) {
			final SimpleTreeNode node = (SimpleTreeNode) getPathForRow(i).getLastPathComponent();

			final Object id = node.getId();
			if (id != null) {
				// A node whose id was already expanded earlier in the pass is skipped, for example
				// a second row carrying the same id. Nodes with a null id are always expanded.
				if (!added.contains(id)) {
					added.add(id);
					expandRow(i);
				}
			} else {
				expandRow(i);
			}
		}
	}

	public void collapseAll() {
		_collapseAll();
	}

	/**
	 * Rows are collapsed from the last one upward. Collapsing a row only removes rows below it, so
	 * the indices still to be visited do not shift.
	 */
	public final void _collapseAll() {
		for (int i = getRowCount() - 1; i >= 0; i--) {
			collapseRow(i);
		}

		// The hidden root and auto-expandable nodes are then expanded again, so collapseAll never
		// leaves the tree with no visible rows under a hidden root.
		final SimpleTreeNode[] allNodes = getSimpleModel().getNodes();
		for (int i = 0; i < allNodes.length; i++) {
			SimpleTreeNode node = allNodes[i];
			if (isAutoExpandedNode(node)) {
				expandPath(node.getTreePath());
			}
		}
	}

	/**
	 * && binds tighter than ||: the node is either the root while the root is hidden, or a node
	 * with both auto-expand flags set.
	 */
	private boolean isAutoExpandedNode(SimpleTreeNode node) {
		return node == getModel().getRoot() && !isRootVisible() || node.isAutoExpandable() && node.isAutoExpandEnabled();
	}

	/**
	 * The key is compared by identity, and every other key yields null.
	 */
	public final Object getData(ValueHolder id) {
		if (id == DataKeys.TREE) {
			return this;
		}
		return null;
	}

	public void setModel(TreeModel model, boolean preserveState) {
		_setModel(model, preserveState);
	}

	/**
	 * State is preserved only if the caller asks for it. The final rebuild(true) always preserves
	 * state, whatever preserveState was.
	 */
	public final void _setModel(final TreeModel model, boolean preserveState) {
		change(new Runnable() {
			public void run() {
				final SimpleTreeModel m = (SimpleTreeModel) model;
				final SimpleTreeNode root = (SimpleTreeNode) m.getRoot();

				// The check runs only when assertions are enabled. It requires the root to point
				// back to the same model instance.
				assert m == root.getTreeModel() : "Iconsistent tree model";

				// The model is given this tree as its filter, and filtering asks back through
				// methods such as canBeEmptyNodesHidden.
				m.setFilter(SimpleTreeImpl.this);
				// This is JTree's one-argument setter, not the two-argument method above.
				setModel(model);
				expandAutoExpanded();
			}
		}, preserveState);

		rebuild(true);
	}

	/**
	 * The lookup by name is tried first. In the fallback every visited node is cast to
	 * TreeItemNode, so each node the visitor reaches must be one.
	 */
	public final SimpleTreeNode find(final String fqn) {
		final SimpleTreeNode node = getSimpleModel().getNodeFor(fqn);
		if (node != null) {
			return node;
		}

		return getSimpleModel().accept(new DepthLimitedVisitor() {
			public boolean accepts(SimpleTreeNode node) {
				return SimpleTreeModel.isAcceptedText((unnamed.TreeItemNode) node, fqn);
			}
		}, true, true);
	}

	public final Comparator getSorter() {
		return mySorter;
	}

	public final NodeFilter getNodeFilter() {
		return myNodeFilter;
	}

	public void setNodeFilter(final NodeFilter filter, final boolean showEmptyNodes) {
		_setNodeFilter(filter, showEmptyNodes);
	}

	/**
	 * Passes false for canSkipRefilters, whereas rebuild(boolean) passes true.
	 */
	public final void _setNodeFilter(final NodeFilter filter, final boolean showEmptyNodes) {
		myNodeFilter = filter;
		myShowEmptyFilteredNodes = showEmptyNodes;
		_rebuild(getSimpleModel().getSimpleRoot(),
				true, false);
	}

	public final void resetNodeFilter() {
		_setNodeFilter(null, true);
	}

	public final void resetSorter() {
		_setSorter(null);
	}

	public void setSorter(final Comparator cmp) {
		_setSorter(cmp);
	}

	/**
	 * Compared by identity: passing the same comparator again does nothing, even if the order it
	 * gives has changed. A new sorter clears the model's caches and refires the whole structure
	 * while keeping the selection.
	 */
	public final void _setSorter(final Comparator cmp) {
		if (cmp == mySorter) {
			return;
		}

		change(new Runnable() {
			public void run() {
				mySorter = cmp;
				getSimpleModel().clearCachesFromRoot(false);
				fireGlobalChange();
			}
		}, true);
	}

	public void rebuild(SimpleTreeNode root, boolean stateSensitive) {
		_rebuild(root, stateSensitive, true);
	}

	/**
	 * buildAndRefilter gets a callback that runs _update. The global change, auto-expansion and a
	 * second _update follow in that order.
	 */
	public final void _rebuild(final SimpleTreeNode root, final boolean preserveState, final boolean canSkipRefilters) {
		change(new Runnable() {
			public void run() {
				getSimpleModel().buildAndRefilter(new Runnable() {
					public void run() {
						_update();
					}
				}, canSkipRefilters);

				// A structure change on the root makes JTree drop the expansion state below it.
				// This is why expandAutoExpanded must come after this call.
				fireGlobalChange();
				expandAutoExpanded();
				_update();
			}
		}, preserveState);
	}

	/**
	 * expandPath also expands every ancestor, so each auto-expand node ends up showing its
	 * children.
	 */
	final void expandAutoExpanded() {
		final SimpleTreeNode[] expandNodes = getSimpleModel().getAutoExpandNodes();
		for (int i = 0; i < expandNodes.length; i++) {
			expandPath(expandNodes[i].getTreePath());
		}
	}

	/**
	 * Returns true whenever speed search is filtering. Otherwise it is true only with a filter set
	 * and empty nodes hidden, and false with no filter.
	 */
	public final boolean canBeEmptyNodesHidden() {
		if (getSpeedSearchFilter().isFiltering()) {
			return true;
		}
		return !myShowEmptyFilteredNodes && myNodeFilter != null;
	}

	public void rebuild(boolean preserveState) {
		_rebuild(preserveState);
	}

	public void rebuild(SimpleTreeNode root, boolean stateSensitive, boolean refilterAllowDisabled) {
		_rebuild(root, stateSensitive, refilterAllowDisabled);
	}

	public final void _rebuild(boolean preserveState) {
		_rebuild(getSimpleModel().getSimpleRoot(), preserveState, true);
	}

	private void change(Runnable change, boolean preserveState) {
		// Editing is cancelled first because the remembered editing row would not match the
		// rebuilt rows.
		_cancelEditing();

		if (!preserveState) {
			myState = null;
		}

		SelectionCollector state = null;
		// The new collector is chained to the previous one, restored after the change, and then
		// kept as myState for the next change.
		if (preserveState) {
			state = new SelectionCollector(this, myState);
		}

		change.run();

		if (preserveState) {
			state.restore(this);
		}

		myState = state;
	}

	public final String getToolTipText(MouseEvent e) {
		TreePath path = getPathForLocation(e.getX(), e.getY());
		if (path != null) {
			return ((SimpleTreeNode) path.getLastPathComponent()).getToolTip();
		} else {
			return "";
		}
	}

	/**
	 * The path holds only the root and the child arrays are empty, so listeners treat the whole
	 * tree as changed.
	 */
	final void fireGlobalChange() {
		getSimpleModel().fireTreeStructureChanged(this,
				new Object[]{getSimpleModel().getSimpleRoot()}, new int[0], new Object[0]);
	}

	public void update() {
		_update();
	}

	/**
	 * The model's updating flag is set for the whole pass and cleared in finally, even if a
	 * refresh throws.
	 */
	public final void _update() {
		final SimpleTreeModel model = getSimpleModel();
		model.setUpdating(true);
		try {
			// Only nodes that are built, shown and accepted are refreshed and reported. Each of
			// them except the root must be a ColoredNode.
			final SimpleTreeNode[] nodes = model.getNodes();
			for (int i = 0; i < nodes.length; i++) {
				SimpleTreeNode node = nodes[i];
				if (node.isBuilt()) {
					if (node.isShown() && node.isAccepted()) {
						// Each node takes its element's presentation again (names, flags, problems);
						// not the root, whose refresh drops its children and would collapse the tree.
						if (node != model.getSimpleRoot()) ((ColoredNode) node).refresh();
						model.fireTreeNodesChanged(this, node.getObjectPath(), new int[0], new Object[0]);
					}
				}
			}
			// Row heights are recomputed so that changed text is measured again.
			revalidateAll();
		} finally {
			model.setUpdating(false);
		}
	}

	public void update(Object pathTarget) {
		_update(pathTarget);
	}

	/**
	 * Objects without an accepted path are ignored.
	 */
	public final void _update(Object pathTarget) {
		final TreePath path = findPath(pathTarget, true);
		if (path != null) {
			update(path);
		}
	}

	/**
	 * _update(Object) reaches this overload because path is typed TreePath. Unlike _update, it
	 * also refreshes the root and repaints without recomputing row heights.
	 */
	private void update(TreePath path) {
		final SimpleTreeNode node = (SimpleTreeNode) path.getLastPathComponent();
		if (node.isBuilt()) {
			// The node takes its element's presentation again, e.g. a new name.
			((ColoredNode) node).refresh();
			getSimpleModel().fireTreeNodesChanged(this, SimpleTreeModel.toObjectPath(path), new int[0], new Object[0]);
			repaint();
		}
	}

	private void startEditing(final TreePath path) {
		final CellEditor cellEditor = getCellEditor();
		// isCellEditable(null) asks the editor whether it may start without an event. The node's
		// own isEditable also has to allow it.
		if (cellEditor == null || !cellEditor.isCellEditable(null) || !isPathEditable(path)) {
			return;
		}

		// Editing works on a single selected row, and its row index is remembered for painting and
		// for stopping.
		getSelectionModel().clearSelection();
		getSelectionModel().setSelectionPath(path);
		myEditingRow = getRowForPath(path);

		final TreeCellEditor editor = getCellEditor();
		Component component = editor.getTreeCellEditorComponent(this, path.getLastPathComponent(),
				isPathSelected(path), isExpanded(path), treeModel.isLeaf(path.getLastPathComponent()),
				myEditingRow);
		// The editor component is handed to the facade together with the row's bounds; JTree's own
		// editing machinery is not used.
		myEditorFacade.startEditing(editor, (JComponent) component, getPathBounds(path));

		EdtUtils.runOnEdtOrWait(new Runnable() {
			public void run() {
				scrollPathToVisible(path);
			}
		}, false);
	}

	/**
	 * The remembered row is selected again and then reset to INVALID. A full update follows so the
	 * edited node's new text is measured. The selection is cleared first, so that selecting the row
	 * again reaches the selection listeners, which show the node under its new name.
	 */
	private void doStopEditing() {
		if (isEditing()) {
			final TreePath editingPath = getPathForRow(myEditingRow);
			myEditorFacade.stopEditing();

			getSelectionModel().clearSelection();
			setSelectionRow(myEditingRow);
			myEditingRow = INVALID;

			update();
		}
	}

	public void cancelEditing() {
		_cancelEditing();
	}

	/**
	 * The facade cancels the edit first; doStopEditing then reselects the row and updates, and it
	 * does nothing once the facade stops reporting editing.
	 */
	public final void _cancelEditing() {
		if (isEditing()) {
			myEditorFacade.cancelEditing();
			doStopEditing();
		}
	}

	/**
	 * Commit and cancel lead to the same cleanup; this class does not tell them apart.
	 */
	public final void editingStopped(final ChangeEvent e) {
		doStopEditing();
	}

	public final void editingCanceled(final ChangeEvent e) {
		doStopEditing();
	}

	/**
	 * Editing state lives only in the facade, so isEditing and getEditingPath are overridden to
	 * read it.
	 */
	public final boolean isEditing() {
		return myEditorFacade.isEditing();
	}

	/**
	 * Outside facade editing, JTree's own editing path is returned.
	 */
	public final TreePath getEditingPath() {
		if (isEditing()) {
			return getPathForRow(myEditingRow);
		} else {
			return super.getEditingPath();
		}
	}

	public final boolean isPathEditable(TreePath path) {
		return ((SimpleTreeNode) path.getLastPathComponent()).isEditable();
	}

	/**
	 * The layers are painted in order: background, group frames, drop feedback, full-width
	 * selection bars, JTree's own painting, and finally the editing row blanked out.
	 */
	public final void paintComponent(Graphics g) {
		// The tree is not opaque, so the UI does not fill the background; this fill is the only
		// one.
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		paintNodeContent(g);
		paintDropTarget(g);

		g.setColor(Theme.Defaults.getSelectionColor());

		final int width = getWidth();
		// Bars are painted only after setStretchSelection(true) and with a non-native look and
		// feel.
		if (myStretchSelection && !Theme.LaF.isNative()) {
			final TreePath[] paths = getSelectionPaths();
			if (paths != null) {
				for (int i = 0; i < paths.length; i++) {
					final TreePath path = paths[i];
					// The selected row that is also the drop path gets no bar, so the drop
					// highlight stays visible.
					if (myDropPath == null || myDropPath.getPath() == null || !myDropPath.getPath().equals(path)) {
						final Rectangle r = getPathBounds(path);
						if (r != null) {
							g.fillRect(0, r.y, width - 1, r.height);
						}
					}
				}
			}
		}

		// Painted after the custom layers so that node icons and text lie over the frames and
		// bars.
		super.paintComponent(g);
		// The edited row is covered with background so that only the editor component shows there.
		if (isEditing()) {
			Rectangle rowBounds = getRowBounds(myEditingRow);

			if (rowBounds == null) {
				return;
			}

			g.setColor(getBackground());

			final int y = rowBounds.y;
			g.fillRect(rowBounds.x, y, rowBounds.width, rowBounds.height);
		}

	}

	/**
	 * Nothing is painted while autoscrolling. An active drop path is an insertion line between two
	 * rows; any other path highlights a whole row.
	 */
	private void paintDropTarget(Graphics g) {
		if (myDropPath == null || isBeingAutoScrolled()) {
			return;
		}

		if (myDropPath.isActive()) {
			final int up = myDropPath.getUpIndex();
			final int down = myDropPath.getDownIndex();

			final Rectangle upBounds = getRowBounds(up);
			final Rectangle downBounds = getRowBounds(down);

			assert upBounds != null || downBounds != null;

			// dotInnerSize is 6 - (6 - 2) = 2. The 6px dot spans lineWidth-6 to lineWidth and the
			// 2px background dot spans lineWidth-4 to lineWidth-2, both centred 3px left of the
			// line end, which draws a ring.
			int lineY;
			int lineX = 1;
			final int dotSize = 6;
			final int dotInnerSize = dotSize - (dotSize - 2);
			final int rowEndIndent = 20;
			final int lineHeight = 2;
			// A missing neighbour is a row past either end. The line then sits just inside the top
			// of the first row or the bottom of the last.
			if (upBounds == null) {
				lineY = downBounds.y + 1;
			} else if (downBounds == null) {
				lineY = (int) upBounds.getMaxY() - 1;
			} else {
				// Between two rows the line sits in the middle of any gap and starts at the less
				// indented row. With rows at 0..18 and 18..36 it lands at y 18.
				double diff = downBounds.y - upBounds.getMaxY();
				lineY = (int) (upBounds.getMaxY() + diff / 2);
				lineX = Math.min(upBounds.x, downBounds.x);
			}

			final Graphics2D g2d = (Graphics2D) g;
			g.setColor(Theme.Defaults.getDropBorderColor());
			final int lineWidth = getWidth() - lineX - rowEndIndent;
			g2d.fillRect(lineX, lineY - lineHeight / 2, lineWidth, lineHeight);
			g2d.fillOval(lineX + lineWidth - dotSize, lineY - dotSize / 2, dotSize, dotSize);
			g2d.setColor(getBackground());
			g2d.fillOval(lineX + lineWidth - (dotSize - (dotSize - dotInnerSize) / 2), lineY - dotInnerSize / 2, dotInnerSize,
					dotInnerSize);
		} else {
			// Expanding rows use the border colour for the fill as well, so the row flashes solid
			// while expanding.
			final Rectangle bounds = getPathBounds(myDropPath.getPath());
			if (bounds == null) {
				return;
			}
			Color fill;
			Color edge;
			if (myDropEnabled) {
				if (myDropPathIsExpanding) {
					edge = Theme.Defaults.getDropBorderColor();
					fill = edge;
				} else {
					edge = Theme.Defaults.getDropBorderColor();
					fill = Theme.Defaults.getDropFillColor();
				}
			} else {
				if (myDropPathIsExpanding) {
					edge = Theme.Defaults.getNoDropBorderColor();
					fill = edge;
				} else {
					edge = Theme.Defaults.getNoDropBorderColor();
					fill = Theme.Defaults.getNoDropFillColor();
				}
			}

			g.setColor(fill);
			g.fillRect(0, bounds.y, getWidth() - 1, bounds.height - 1);

			g.setColor(edge);
			g.drawRect(0, bounds.y, getWidth() - 1, bounds.height - 1);
		}
	}

	/**
	 * A rounded frame is drawn behind each visible non-root node that has a group frame. It spans
	 * from the first to the last child that isInGroup accepts.
	 */
	private void paintNodeContent(final Graphics g) {
		if (!(getUI() instanceof BasicTreeUI)) {
			return;
		}

		final BasicTreeUI ui = (BasicTreeUI) getUI();

		for (int i = 0; i < getRowCount(); i++) {
			final SimpleTreeNode node = (SimpleTreeNode) getPathForRow(i).getLastPathComponent();

			if (!node.hasGroupFrame() || node.getParentNode() == null) {
				continue;
			}

			final List children = node.getChildrenList();
			if (children.size() == 0) {
				continue;
			}

			SimpleTreeNode first = null;
			SimpleTreeNode last = null;
			int lastIndex = -1;

			// first and last keep list order, and lastIndex remembers where the last group member
			// sits.
			for (int j = 0; j < children.size(); j++) {
				final SimpleTreeNode child = (SimpleTreeNode) children.get(j);
				if (node.isInGroup(child)) {
					if (first == null) {
						first = child;
					}
					last = child;
					lastIndex = j;
				}
			}

			if (first == null || last == null) {
				continue;
			}

			Rectangle firstBounds = getPathBounds(first.getTreePath());

			// An expanded last member extends the frame to its last visible descendant, which is
			// the row before the next sibling. For example, with member B at row 4, its
			// descendants at rows 5 to 7 and the next child at row 8, the frame ends at row 7.
			if (isExpanded(last.getTreePath())) {
				if (lastIndex + 1 < children.size()) {
					last = (SimpleTreeNode) getPathForRow(
							getRowForPath(((SimpleTreeNode) children.get(lastIndex + 1)).getTreePath()) - 1).getLastPathComponent();
				} else {
					// With no next child, the boundary comes from the node's own next sibling in
					// its parent.
					final SimpleTreeNode parent = node.getParentNode();
					final int index = parent.getIndex(node);
					if (index + 1 >= parent.getChildCount()) {
						boolean ok = false;
						SimpleTreeNode lastGoodChild = last;

						// When the node is also its parent's last child, rows are scanned until
						// one is not under the node. If none is found, the tree's last row ends
						// the frame.
						for (int row = getRowForPath(last.getTreePath()) + 1; row < getRowCount(); row++) {
							final SimpleTreeNode rowNode = (SimpleTreeNode) getPathForRow(row).getLastPathComponent();
							if (!node.isAncestorOf(rowNode)) {
								ok = true;
								last = lastGoodChild;
								break;
							}
							lastGoodChild = rowNode;
						}
						if (!ok) {
							last = (SimpleTreeNode) getPathForRow(getRowCount() - 1).getLastPathComponent();
						}
					} else {
						last = (SimpleTreeNode) getPathForRow(
								getRowForPath(((SimpleTreeNode) parent.getChildAt(index + 1)).getTreePath()) - 1).getLastPathComponent();
					}
				}
			}


			final Rectangle loc = getPathBounds(last.getTreePath());
			if (firstBounds == null || loc == null) {
				continue;
			}

			final Rectangle bounds = new Rectangle(firstBounds.x + 1, firstBounds.y, 0, (int) loc.getMaxY() - firstBounds.y - 1);
			// The frame is moved left by two left indents plus the handle width so that it
			// encloses the handles. With an indent of 7 and a 10px box, that is 24px.
			bounds.x -= ui.getLeftChildIndent() * 2 + getBoxWidth(this);
			bounds.width = getWidth() - bounds.x - 4;
			g.setColor(Theme.Defaults.getGroupFillColor());
			g.fillRoundRect(bounds.x, bounds.y, bounds.width, bounds.height, 4, 4);
			g.setColor(Theme.Defaults.getGroupBorderColor());
			g.drawRoundRect(bounds.x, bounds.y, bounds.width, bounds.height, 4, 4);

			// The icon is placed from the outer icon's width, and a CompositeIcon.Center is
			// swapped for its getIcon() before it is painted.
			Icon icon = node.getGroupIcon();
			if (icon != null) {
				double x = bounds.getMaxX() - icon.getIconWidth() - 1;
				double y = bounds.y + 2;
				if (icon instanceof CompositeIcon.Center) {
					icon = ((CompositeIcon.Center) icon).getIcon();
				}
				icon.paintIcon(this, g, (int) x, (int) y);
			}

		}
	}

	/**
	 * This tree listens to its editor; the listener is moved from the old editor to the new one so
	 * that only the current editor reports to it.
	 */
	public final void setCellEditor(final TreeCellEditor aCellEditor) {
		if (cellEditor != null) {
			cellEditor.removeCellEditorListener(this);
		}
		super.setCellEditor(aCellEditor);
		if (cellEditor != null) {
			cellEditor.addCellEditorListener(this);
		}
	}

	public boolean stopEditing() {
		return _stopEditing();
	}

	/**
	 * An edit is committed if possible and cancelled otherwise. The result says whether editing
	 * was going on, not whether the commit worked.
	 */
	public final boolean _stopEditing() {
		final boolean wasEditing = isEditing();
		if (wasEditing) {
			if (!cellEditor.stopCellEditing()) {
				cellEditor.cancelCellEditing();
			}
			doStopEditing();
		}
		return wasEditing;
	}

	public void startEditingAtPath(final TreePath path) {
		_startEditingAtPath(path);
	}

	public void startEditingForObject(final Object o) {
		_startEditingForObject(o);
	}

	/**
	 * If o is not found the selection stays as it was, and editing starts on whatever is selected.
	 */
	public final void _startEditingForObject(final Object o) {
		_select(o);
		_startEditingAtSelection();
	}

	/**
	 * Null paths and paths whose rows are hidden are ignored, and a running edit is stopped before
	 * the new one starts.
	 */
	public final void _startEditingAtPath(final TreePath path) {
		if (path == null || !isVisible(path)) {
			return;
		}

		if (isEditing()) {
			if (!stopEditing()) {
				return;
			}
		}

		startEditing(path);
	}

	public void startEditingAtSelection() {
		_startEditingAtSelection();
	}

	/**
	 * Goes straight to startEditing, without the visibility and running-edit checks of
	 * _startEditingAtPath.
	 */
	public final void _startEditingAtSelection() {
		final TreePath path = getSelectionModel().getSelectionPath();
		if (path != null) {
			startEditing(path);
		}
	}

	/**
	 * Returns the first selected node, or null when nothing is selected.
	 */
	public final SimpleTreeNode getSelectedNode() {
		final TreePath selectionPath = getSelectionPath();
		return (SimpleTreeNode) (selectionPath == null ? null : selectionPath.getLastPathComponent());
	}

	/**
	 * Returns a read-only list in selection-model order, and an empty read-only list when nothing
	 * is selected.
	 */
	public final List getSelectedNodes() {
		final TreePath[] paths = getSelectionModel().getSelectionPaths();
		if (paths == null) {
			return ReadOnlyList.empty();
		}

		final ArrayListEx result = new ArrayListEx(paths.length);
		for (int i = 0; i < paths.length; i++) {
			final TreePath path = paths[i];
			result.add((SimpleTreeNode) path.getLastPathComponent());
		}
		return result.getReadOnlyList();
	}

	/**
	 * Keeps the nodes whose runtime class is nodeClass or a subclass of it. Unlike
	 * getSelectedNodes, it returns a mutable list.
	 */
	public final List getSelectedNodesOf(Class nodeClass) {
		final List allSelections = getSelectedNodes();
		final List result = new ArrayList(allSelections.size());
		for (int i = 0; i < allSelections.size(); i++) {
			Object selection = allSelections.get(i);
			if (nodeClass.isAssignableFrom(selection.getClass())) {
				result.add(selection);
			}
		}
		return result;
	}

	public final void clearDropPath() {
		setDropPath(null, false, null);
	}

	/**
	 * The auto-expand target is updated on every call, even when nothing else changed.
	 */
	public final void setDropPath(DropPath path, boolean dropAllowed, Point mousePoint) {
		updatePathToAutoExpand(path, mousePoint);

		// An unchanged path and permission only feeds the autoscroll check and stores the point;
		// there is no repaint and no timer restart.
		if (myDropPath != null && myDropPath.equals(path) && myDropEnabled == dropAllowed) {
			updateAutoScrolling(mousePoint);
			myLastDropPoint = mousePoint;
			return;
		}

		// With no drop path, autoscrolling stops at once.
		if (path == null) {
			myScrollEnabled = false;
			myScrollingTo = null;
		}

		this.myDropPath = path;
		this.myDropEnabled = dropAllowed;
		repaint();

		// Restarting all three timers makes the hover and scroll delays count from this change of
		// target.
		for (int i = 0; i < myTimers.size(); i++) {
			final Timer each = (Timer) myTimers.get(i);
			each.restart();
		}
	}

	/**
	 * Only a plain row target can be expanded, never an insertion line. The pointer must be on
	 * that row's handle or on the row itself.
	 */
	private void updatePathToAutoExpand(final DropPath target, final Point mousePoint) {
		if (target == null || target.isActive()) {
			setPathToExpand(null);
			return;
		}

		if (mousePoint != null) {
			if (isLocationInExpandControl(SimpleTreeImpl.this, target.getPath(), mousePoint.x, mousePoint.y)) {
				setPathToExpand(target.getPath());
			} else if (target.getPath().equals(
					getPathForLocation(mousePoint.x, mousePoint.y))) {
				setPathToExpand(target.getPath());
			} else {
				setPathToExpand(null);
			}
		} else {
			setPathToExpand(null);
		}
	}

	/**
	 * Nothing happens before a first drop point has been stored.
	 */
	private void updateAutoScrolling(Point recentPoint) {
		if (myLastDropPoint == null || myDropPath == null) {
			return;
		}

		final Rectangle dropBounds = getPathBounds(myDropPath.getPath());
		final Rectangle visibleRect = getVisibleRect();


		// eps is 80% of the drop row's height; a 20px row gives 20 - 4 = 16.
		final int eps = (int) (dropBounds.height - dropBounds.height * .2);

		// The last point must lie within eps of the visible bottom while the pointer moves further
		// down; the same holds for the top when moving up. Restarting the check timer delays the
		// start of scrolling.
		if (visibleRect.getMaxY() - myLastDropPoint.y < eps && recentPoint.y > myLastDropPoint.y) {
			myScrollingTo = DOWN;
			myAutoscrollCheckTimer.restart();
		} else if (myLastDropPoint.y - visibleRect.y < eps && recentPoint.y < myLastDropPoint.y) {
			myScrollingTo = UP;
			myAutoscrollCheckTimer.restart();
		} else {
			myScrollingTo = null;
			myScrollEnabled = false;
		}
	}

	/**
	 * Each 100ms tick scrolls a 10px rectangle into view. For a visible area of 100..400, that is
	 * 410..420 going down or 80..90 going up, so both directions move 20px.
	 */
	private void onAutoscrollTimer() {
		if (!isBeingAutoScrolled()) {
			return;
		}

		if (DOWN.equals(myScrollingTo)) {
			final Rectangle visible = getVisibleRect();
			scrollRectToVisible(new Rectangle(visible.x, (int) visible.getMaxY() + AUTOSCROLL_INCREMENT, AUTOSCROLL_INCREMENT,
					AUTOSCROLL_INCREMENT));
		} else if (UP.equals(myScrollingTo)) {
			final Rectangle visible = getVisibleRect();
			scrollRectToVisible(new Rectangle(visible.x, visible.y - AUTOSCROLL_INCREMENT * 2, AUTOSCROLL_INCREMENT,
					AUTOSCROLL_INCREMENT));
		}
	}

	/**
	 * The first tick after a direction is set turns scrolling on. So the pointer must stay near an
	 * edge for one 350ms period, and any change of direction restarts that wait.
	 */
	private void onAutoscrollCheckTimer() {
		if (myScrollingTo == null) {
			return;
		}
		if (!myScrollEnabled) {
			myScrollEnabled = true;
			return;
		}

	}

	/**
	 * Every second, the hovered plain target is expanded unless autoscrolling is on or the target
	 * is already expanded.
	 */
	private void onExpansionTimer() {
		if (isBeingAutoScrolled()) {
			return;
		}

		if (myPathToExpand == null) {
			return;
		}

		if (isExpanded(myPathToExpand)) {
			return;
		}

		final TreePath beingAboutToExpand = myPathToExpand;
		// The target is cleared before expanding, so it expands only once until setDropPath picks
		// it again.
		setPathToExpand(null);
		myDropPathIsExpanding = true;

		final Rectangle pathBounds = getPathBounds(beingAboutToExpand);
		expandPath(beingAboutToExpand);
		// The row paints solid for about 150ms. After that the flag is cleared and the row's old
		// area is repainted on the event thread.
		new Thread() {
			public void run() {
				try {
					sleep(150);
				} catch (InterruptedException e) {
					return;
				}
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						myDropPathIsExpanding = false;
						paintImmediately(0, pathBounds.y, getWidth(), pathBounds.height);
					}
				});
			}
		}.start();
	}

	/**
	 * Both a direction and the enabled flag are needed; see onAutoscrollCheckTimer.
	 */
	private boolean isBeingAutoScrolled() {
		return myScrollingTo != null && myScrollEnabled;
	}

	public boolean isDropPathIsExpanding() {
		return myDropPathIsExpanding;
	}

	/**
	 * Must only be called while editing; the assert checks this only when assertions are enabled.
	 * stopEditing commits the text just set.
	 */
	public final void setEditorText(final String text, boolean stopEditing) {
		assert isEditing();

		myEditorFacade.setText(text);

		if (stopEditing) {
			stopEditing();
		}
	}

	public boolean setEditableText(SimpleTreeNode node, String t) {
		return _setEditableText(node, t);
	}

	/**
	 * The node is passed to its own method as the first argument.
	 */
	public final boolean _setEditableText(SimpleTreeNode node, String t) {
		return node.setEditableText(node, t);
	}

	public final void setPopupBuilder(final MouseHandler builder) {
		myPopupBuilder = builder;
	}

	public final DropPath getDropPath() {
		return myDropPath;
	}

	/**
	 * True whenever any drop path is set, unlike DropPath.isActive, which marks insertion lines.
	 */
	public final boolean isDropPathActive() {
		return myDropPath != null;
	}


	public final boolean isDropEnabled() {
		return myDropEnabled;
	}

	/**
	 * Overridden only to make the method public.
	 */
	public void processMouseEvent(MouseEvent e) {
		super.processMouseEvent(e);
	}

	/**
	 * Uses an exact hit, so a point beside a row's bounds counts as not over the selection.
	 */
	public boolean isOverSelection(Point point) {
		final TreePath node = getPathForLocation(point.x, point.y);
		if (node == null) {
			return false;
		}
		return getSelectionModel().isPathSelected(node);
	}

	public final boolean isEmptyFilteredNodesShown() {
		if (myNodeFilter == null) {
			return true;
		}
		return myShowEmptyFilteredNodes;
	}

	/**
	 * Static and usable with any JTree that has a BasicTreeUI. Leaves never have a control.
	 */
	public static boolean isLocationInExpandControl(JTree tree, TreePath path, int mouseX, int mouseY) {
		TreeModel model = tree.getModel();

		if (!(tree.getUI() instanceof BasicTreeUI)) {
			return false;
		}

		BasicTreeUI ui = (BasicTreeUI) tree.getUI();

		if (path != null && !model.isLeaf(path.getLastPathComponent())) {
			int boxWidth = getBoxWidth(tree);
			Insets i = tree.getInsets();
			int boxLeftX = (i != null) ? i.left : 0;
			if (tree.getComponentOrientation().isLeftToRight()) {
				// Example: a visible root with handles gives offset 1. A child of the root has
				// path count 2. With indents 7 and 11 and a 9px box, boxLeftX is (2 + 1 - 2) * 18
				// + 7 - 4 = 21, so x from 21 to 30 hits. Right-to-left trees use only the left
				// inset.
				boxLeftX += (path.getPathCount() + getDepthOffset(tree) - 2) * (ui.getLeftChildIndent() + ui.getRightChildIndent()) + ui.getLeftChildIndent() - boxWidth / 2;
			}

			return mouseX >= boxLeftX && mouseX <= boxLeftX + boxWidth;
		}
		return false;
	}

	/**
	 * Returns the expanded icon's width, which after updateNodeControls includes the extra pixel,
	 * and 8 when no icon is set.
	 */
	private static int getBoxWidth(JTree tree) {
		BasicTreeUI ui = (BasicTreeUI) tree.getUI();

		int boxWidth;

		if (ui.getExpandedIcon() != null) {
			boxWidth = ui.getExpandedIcon().getIconWidth();
		} else {
			boxWidth = 8;
		}
		return boxWidth;
	}

	/**
	 * Visible root with handles gives 1. A visible root without handles, or a hidden root with
	 * handles, gives 0. A hidden root without handles gives -1.
	 */
	private static int getDepthOffset(JTree tree) {
		if (tree.isRootVisible()) {
			if (tree.getShowsRootHandles()) {
				return 1;
			}

			return 0;

		} else if (!tree.getShowsRootHandles()) {
			return -1;
		}

		return 0;
	}

	public final JTree asJTree() {
		return this;
	}

	public JComponent getDnDComponent() {
		return this;
	}

	public void setSpeedSearch(boolean enable) {
		mySpeedSearchFilter.setEnabled(enable);
	}

	/**
	 * Speed search sees each key first, and JTree handles the key only if speed search did not
	 * consume it.
	 */
	public void processKeyEvent(KeyEvent keyEvent) {
		mySpeedSearchFilter.processKey(keyEvent);
		if (!keyEvent.isConsumed()) {
			super.processKeyEvent(keyEvent);
		}
	}

	public FilterAction getSpeedSearchFilter() {
		return mySpeedSearchFilter;
	}

	/**
	 * Like the two methods below, this requires the cell renderer to be a NodeRenderer and
	 * recomputes row sizes afterwards.
	 */
	public void setRendererLayoutInjector(NodeDecoration.Layout layout) {
		((NodeRenderer) getCellRenderer()).setLayoutInjector(layout);
		revalidateAll();
	}

	public void addRendererTextInjector(NodeDecoration.Text textExtension) {
		((NodeRenderer) getCellRenderer()).addTextInjector(textExtension);
		revalidateAll();
	}

	public void addRendererPaintInjector(NodeDecoration.Paint paintExtension) {
		((NodeRenderer) getCellRenderer()).addPaintInjector(paintExtension);
		revalidateAll();
	}

	public void revalidateAll() {
		// A height of -1 makes JTree ask the renderer for each row's height. Setting it fires a
		// change that makes the UI lay out all rows again.
		setRowHeight(-1);
		revalidate();
		repaint();
	}

	public void addMousePreprocessor(MouseListener mouseListener, boolean listenToMotion) {
		myDnDEnabler.addPreprocessor(mouseListener, listenToMotion);
	}

	public void assertCanBuildTree() {
	}

	/**
	 * Returns true when the action was deferred with invokeLater, and false when it ran at once.
	 */
	public boolean pushNodeBuild(Runnable action, boolean delayUntilReady) {
		// During an update the tree is reading the model; a build now would fire events into it.
		if (delayUntilReady) {
			SwingUtilities.invokeLater(action);
			return true;
		}
		action.run();
		return false;
	}

	/**
	 * The timers run only while the tree is displayable.
	 */
	public void addNotify() {
		super.addNotify();

		for (int i = 0; i < myTimers.size(); i++) {
			final Timer each = (Timer) myTimers.get(i);
			each.start();
		}
	}

	/**
	 * Any drag state left behind is dropped along with the timers.
	 */
	public void removeNotify() {
		super.removeNotify();

		for (int i = 0; i < myTimers.size(); i++) {
			final Timer each = (Timer) myTimers.get(i);
			each.stop();
		}

		myDropPath = null;
	}

	public String toString() {
		return ClassNames.getShortName(getClass().getName()) + ": " + getName();
	}

	public boolean isScrollingNow() {
		return isBeingAutoScrolled();
	}

	/**
	 * Compared with equals against myScrollingTo.
	 */
	private static String UP = "up";
	private static String DOWN = "down";
	/**
	 * False by default, so stretched selection bars are off until setStretchSelection(true).
	 */
	private boolean myStretchSelection;
	private boolean myPaintSelection = true;

	/**
	 * Only relevant during a drag. Returns true when the closest row under target differs from the
	 * one under origin.
	 */
	public boolean isTooltipRelocationNeeded(Point origin, Point target) {
		if (myDropPath == null) {
			return false;
		}

		final TreePath originPath = getClosestPathForLocation(origin.x, origin.y);   // no closest is also possible
		final TreePath targetPath = getClosestPathForLocation(target.x, target.y);   // no closest is also possible

		final boolean changed = !targetPath.equals(originPath);
		if (changed) {
			return true;
		}

		return false;
	}

	public DropPath getDropPath(final Point p, boolean dropInsert, boolean dropDirect) {
		final TreePath path = getClosestPathForLocation(p.x, p.y);
		// No closest row, or direct-only dropping, gives a plain drop onto the row.
		if (path == null || !dropInsert && dropDirect) {
			return new DropPath(path);
		}

		// Row and bounds come from the closest path; with an empty tree path is null and both
		// getRowForPath and getPathBounds give nothing usable, so that case returns above and
		// only trees with rows reach here.
		final int row = getRowForPath(path);

		final Rectangle bounds = getPathBounds(path);

		final Rectangle insertZone = new Rectangle(bounds);
		// Example: a row at y 40 with height 20 and direct dropping gives an area of 4, so the
		// row's zone is 44..56. With insertion only, the area is 10 and the zone has zero height,
		// which Rectangle.contains never matches, so every point becomes an insertion.
		final int insertAreaHeight = (int) (bounds.height * (dropDirect ? .2 : .5));
		insertZone.y = bounds.y + insertAreaHeight;
		insertZone.height = bounds.height - insertAreaHeight * 2;
		insertZone.x = 0;
		insertZone.width = getWidth();

		// Inside the zone the point drops onto the row itself.
		if (insertZone.contains(p)) {
			return new DropPath(path);
		}

		int expandRow;
		boolean expandBelow;
		// Above the zone, the line goes between the previous row and this one; below it, between
		// this row and the next.
		if (insertZone.y > p.y) {
			expandRow = row - 1;
			expandBelow = false;
		} else {
			expandRow = row + 1;
			expandBelow = true;
		}

		if (expandRow < 0) {
			expandRow = INVALID;
		}

		// row + 1 may equal getRowCount(). getRowBounds gives null there, and paintDropTarget then
		// draws the line at the bottom of the last row.
		if (expandRow > getRowCount()) {
			expandRow = INVALID;
		}

		return expandBelow ? new DropPath(path, row, expandRow) : new DropPath(path, expandRow, row);
	}

	/**
	 * The hovered plain target waiting for the expansion timer; null when there is none.
	 */
	private TreePath myPathToExpand;
	/**
	 * True while an auto-expanded row flashes solid; it is read by paintDropTarget.
	 */
	private boolean myDropPathIsExpanding;
	/**
	 * The pointer of the previous unchanged setDropPath call, used to tell the direction of
	 * movement.
	 */
	private Point myLastDropPoint;

	private void setPathToExpand(final TreePath path) {
		myPathToExpand = path;
	}


	/**
	 * The partition's other nodes are removed from the selection, so the selection matches the
	 * dragged items.
	 */
	public void deselectExcluded(final ItemPartition partition) {
		final SimpleTreeNode[] nodes = partition.getOthers();
		for (int i = 0; i < nodes.length; i++) {
			SimpleTreeNode each = nodes[i];
			getSelectionModel().removeSelectionPath(each.getTreePath());
		}
	}


	/**
	 * Size in pixels of the rectangle used for each autoscroll step; see onAutoscrollTimer for the
	 * 20px movement.
	 */
	private static final int AUTOSCROLL_INCREMENT = 10;
	private TreeDragHandler myDnDFacade;

	/**
	 * The facade must be non-null; the assert checks this only when assertions are enabled.
	 */
	public void setupDnd(TreeDragHandler facade) {
		myDnDFacade = facade;
		assert myDnDFacade != null;

		// Whether a drag may start is decided for the node under an exact hit at the origin, which
		// may be null.
		DnDRegistry.getInstance().registerDragSource(new DraggingStarter() {
			public boolean canStartDragging(DropAction action, Point dragOrigin) {
				return myDnDFacade.canStartDragging((unnamed.ModelNode) SimpleTreeImpl.this.getNode(dragOrigin));
			}

			public DragEvent createEventForNewDragging(DropAction action, Point dragOrigin) {
				final SimpleTreeNode node = SimpleTreeImpl.this.getNode(dragOrigin);
				return createNewEventForNode(node);
			}
		}, this);

		// Every isSelected call refreshes the drop feedback and always accepts. clearSelection
		// removes the drop path.
		DnDRegistry.getInstance().registerDropTarget(new Selectable() {
			public boolean isSelected(DragEvent event) {
				updateDrop(event);
				return true;
			}

			public void setSelected(DragEvent event) {
			}

			public void clearSelection() {
				clearDropPath();
			}
		}, this);
	}

	/**
	 * Both flags are only exposed through the fluent setters below, which return this for
	 * chaining.
	 */
	private boolean myCollapsable =
			true;
	private boolean mySortable = true;

	/**
	 * Hover delay before a drop target expands.
	 */
	private Timer myExpansionTimer = new Timer(1000, new ActionListener() {
		public void actionPerformed(ActionEvent event) {
			onExpansionTimer();
		}
	});

	/**
	 * Time the pointer must stay near an edge before autoscrolling starts.
	 */
	private Timer myAutoscrollCheckTimer = new Timer(350, new ActionListener() {
		public void actionPerformed(ActionEvent event) {
			onAutoscrollCheckTimer();
		}
	});

	/**
	 * Interval between autoscroll steps.
	 */
	private Timer myAutoscrollTimer = new Timer(100, new ActionListener() {
		public void actionPerformed(ActionEvent event) {
			onAutoscrollTimer();
		}
	});

	public boolean isCollapsable() {
		return myCollapsable;
	}


	public EditableTree setCollapsable(boolean collapsable) {
		myCollapsable =
				collapsable;
		return this;
	}

	public boolean isSortable() {
		return mySortable;
	}

	public EditableTree setSortable(boolean sortable) {
		mySortable = sortable;
		return this;
	}

	/**
	 * The facade splits the dragged nodes, the excluded ones are deselected, and the partition's
	 * model becomes the drag event.
	 */
	public DragEvent createNewEventForNode(SimpleTreeNode node) {
		ItemPartition partition = myDnDFacade.createEventForNewDragging((unnamed.ModelNode) node);
		deselectExcluded(partition);
		return partition.getModel();
	}

	/**
	 * Insertion and direct dropping are chosen by the facade's flags.
	 */
	public final void updateDrop(DragEvent event) {
		DropPath targetPath = getDropPath(event.getPoint(), myDnDFacade.isInsertDropEnabled(),
				myDnDFacade.isDirectDropEnabled());
		// Only direct dropping or an insertion line goes to the facade. Anything else clears the
		// drop path, which also stops autoscrolling.
		if (myDnDFacade.isDirectDropEnabled() || targetPath.isActive()) {
			myDnDFacade.updateDrop(targetPath, event);
		} else {
			setDropPath(null, false, event.getPoint());
		}
	}


	/**
	 * Uses the closest row, so any point in a non-empty tree gives a node.
	 */
	public final SimpleTreeNode getClosestNode(Point point) {
		final TreePath tp = getClosestPathForLocation(point.x, point.y);
		if (tp == null) {
			return null;
		}
		return (SimpleTreeNode) tp.getLastPathComponent();
	}

	/**
	 * Uses an exact hit, giving null outside every row's bounds.
	 */
	public final SimpleTreeNode getNode(Point point) {
		final TreePath tp = getPathForLocation(point.x, point.y);
		if (tp == null) {
			return null;
		}
		return (SimpleTreeNode) tp.getLastPathComponent();
	}

	/**
	 * Read in paintComponent.
	 */
	public void setStretchSelection(boolean stretch) {
		myStretchSelection = stretch;
	}


	public boolean isPaintSelection() {
		return myPaintSelection;
	}


	public void setPaintSelection(boolean paintSelection) {
		myPaintSelection = paintSelection;
	}

	/**
	 * Null until setPreferredViewableHeight is called; then it caps the viewport height.
	 */
	private Integer myPreferredRows;

	public void setPreferredViewableHeight(int rowsNumber) {
		myPreferredRows = new Integer(rowsNumber);
	}

	public Dimension getPreferredScrollableViewportSize() {
		final Dimension size = super.getPreferredScrollableViewportSize();

		if (myPreferredRows == null) {
			return size;
		}

		// The height of row 0, or a sample label if the tree has no rows, times the requested row
		// count caps the viewport height. The cap only shrinks the height, never grows it: for
		// 18px rows and 5 requested rows, a 300px preference becomes 90.
		final int _rows = getRowCount();
		Component dummy;
		if (_rows == 0) {
			dummy = new JLabel("XXX");
		} else {
			// The renderer is asked for row 0's node as not selected, not expanded, not a leaf and
			// without focus.
			dummy = getCellRenderer().getTreeCellRendererComponent(this, getPathForRow(0).getLastPathComponent(), false, false,
					false, 0, false);
		}

		final Dimension dummySize = dummy.getPreferredSize();
		final int height = dummySize.height * myPreferredRows.intValue();
		if (height < size.height) {
			size.height = height;
		}

		return size;
	}

}
