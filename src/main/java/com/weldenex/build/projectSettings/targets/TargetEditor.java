/*
 * Builds a split editor with the target tree and its toolbar on the left, taking 0.3 of the width,
 * and the options of the selected target on the right. Tree selection decides which options page
 * the right side shows. The toolbar and the right-click popup are filled with actions looked up by
 * name. Data lookups go through three providers in order: the editor's own key, then delete, then
 * rename. Delete and rename are enabled only while something other than the lone root is selected.
 * The tree is rebuilt and its first row selected at construction and each time the view is shown.
 */
package com.weldenex.build.projectSettings.targets;

import com.weldenex.ui.components.PanelWithToolbar;
import com.weldenex.ui.components.Splitter;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import unnamed.ActionGroup;
import unnamed.ActionManager;
import unnamed.ActionPlace;
import unnamed.ActionSupport;
import unnamed.DataLookup;
import unnamed.DataProvider;
import unnamed.DeleteSelectionAction;
import unnamed.Disposable;
import unnamed.FieldOwner;
import unnamed.MouseHandler;
import unnamed.Navigable;
import unnamed.NavigationTarget;
import unnamed.ModelNode;
import unnamed.NodeTextInjector;
import unnamed.ProjectNodeWrapper;
import unnamed.ProjectSettings;
import unnamed.ReadAction;
import unnamed.RenameAction;
import unnamed.ResponseQueue;
import unnamed.TargetSettings;
import unnamed.UniqueNameGenerator;
import unnamed.ValueHolder;
import unnamed.ViewDispatcher;
import unnamed.VisibilityListener;

public class TargetEditor extends JPanel implements VisibilityListener, DataProvider, NavigationTarget, FieldOwner.Child {
  private ActionManager myActions;
  private Splitter mySplitter;
  TargetSettings myModel;
  public static final ValueHolder KEY = new ValueHolder("TargetEditor");
  private DataProvider.Impl myProvider = new DataProvider.Impl(KEY, this);
  private TargetOptionsPanel myOptionsPanel;
  private PanelWithToolbar myTreeComponent;
  private TargetModelTable myTargetView;


  private FieldOwner.Parent myParentView;


  /**
   * The order of steps matters: the target view must exist before any getTree() call, and the tree
   * panel must exist before initActions gives it a toolbar. The options panel is created before
   * the selection listener that drives it is added.
   */
  public TargetEditor(TargetSettings settings, ActionManager actions, FieldOwner.Parent navigationHistory,
      ViewDispatcher viewDispatcher, Disposable disposable) {
    myModel = settings;
    myActions = actions;
    myParentView = navigationHistory;
    viewDispatcher.register(this, disposable);
    myTargetView = new TargetModelTable(myModel, true, disposable);
    getTree().addRendererTextInjector(new NodeTextInjector());
    myTreeComponent = new PanelWithToolbar();
    myTreeComponent.setContent(myTargetView);
    initActions();
    myOptionsPanel = new TargetOptionsPanel(myModel);
    mySplitter = new Splitter.Horizontal(0.3);
    mySplitter.setComponents(myTreeComponent, myOptionsPanel);
    read();
    getTree().asJTree().addTreeSelectionListener(new TreeSelectionListener(){
      public void valueChanged(TreeSelectionEvent selectionEvent) {
        // An empty selection shows the hint label. A selection of only the root, or one whose
        // first node is not a ProjectNodeWrapper, leaves the current page in place. With several
        // nodes selected, only the first one's target is shown.
        if(getTree().getSelectedNodes().size() == 0) {
          myOptionsPanel.show(null);
        } else if(hasSelectionButNoRoot() && getTree().getSelectedNodes().get(0) instanceof ProjectNodeWrapper) {
          myOptionsPanel.show(((ProjectNodeWrapper) getTree().getSelectedNodes().get(0)).getTarget());
        }
      }
    });

    setLayout(new BorderLayout());
    add(mySplitter, BorderLayout.CENTER);
  }

  public void initActions() {
    ActionGroup group = new ActionGroup();
    // The toolbar holds add and delete. The popup below also has rename, with a separator before
    // delete.
    group.addActionsByName(myActions, new String[] {"Menu.Edit.New.AddTargetAction", "Edit.DeleteAction"});
    myTreeComponent.setToolbar(myActions.createToolbar(group, ActionPlace.TOOLBAR, getTree().asJTree(), true).getComponent());
    final ActionGroup group2 = new ActionGroup();
    group2.addActionsByName(myActions, new String[] {"Menu.Edit.New.AddTargetAction", "Edit.RenameAction"});
    group2.addSeparator();
    group2.addActionsByName(myActions, new String[] {"Edit.DeleteAction"});
    getTree().setPopupBuilder(new MouseHandler(){
      public void handleMouse(MouseEvent event) {
        myActions.createPopupMenu(group2, null).show(event.getComponent(), event.getX(), event.getY());
      }
    });
  }


  private void read() {
    getTree().rebuild(true);
    getTree().queueSelectionResponse(new Runnable(){
      public void run() {
        // Row 0 is selected only when nothing is selected and the tree has a first row, so an
        // existing selection survives a rebuild and an empty tree is left alone.
        if (getTree().asJTree().isSelectionEmpty() && getTree().asJTree().getPathForRow(0) != null) {
          getTree().asJTree().setSelectionRow(0);
        }
      }
    });
  }

  /**
   * Re-reads the model inside a read action on the model each time the view becomes visible.
   */
  public void showNotify() {
    new ReadAction.Awt(myModel) {
      public void execute() {
        read();
      }
    }.start();
  }

  public void hideNotify() {
  }

  public void addTarget() {
    // A name counts as available only when the model has no target with that name, so the created
    // target never clashes with an existing one.
    UniqueNameGenerator unameGen = new UniqueNameGenerator("target") {
      public boolean isAvailable(String string) {
        return myModel.findTarget(string) == null;
      }
    };
    String name = unameGen.generate();
    myModel.createTarget(name);
  }

  public final void deleteSelection() {
    // Only ProjectNodeWrapper nodes are deleted. Any other selected node, such as the root, is
    // skipped.
    List selection = getTree().getSelectedNodes();

    for (int i = 0; i < selection.size(); i++) {
      if (selection.get(i) instanceof ProjectNodeWrapper) {
        ((ProjectNodeWrapper) selection.get(i)).getTarget().delete();
      }
    }
  }

  public Object getData(ValueHolder valueHolder) {
    // The first provider that returns non-null wins, so the editor's own key is answered before
    // the delete and rename providers are asked.
    return DataLookup.firstNonNullData(valueHolder, new DataProvider[] {myProvider, myDeleteProvider, myRenameProvider});
  }

  public DataProvider myDeleteProvider = new ActionSupport.Provider(){
    public boolean isEnabled() {
      return hasSelectionButNoRoot();
    }

    public void performDelete() {
      (new DeleteSelectionAction(TargetEditor.this, myModel)).start();
    }
  };

  public DataProvider myRenameProvider = new RenameAction.Provider(){
    public void doRename() {
      getTree().startEditingAtSelection();
    }

    public boolean isRenameAllowed() {
      // Only the first selected node is checked for renamability. The cast assumes selected nodes
      // are ModelNode instances.
      return hasSelectionButNoRoot() && ((ModelNode) getTree().getSelectedNodes().get(0)).isRenamable();
    }
  };

  /**
   * The result is false for no selection and true for several nodes, even if the root is among
   * them. For a single node it is true only when that node is not the root. Example: [root] gives
   * false, [root, a] gives true, [a] gives true.
   */
  final boolean hasSelectionButNoRoot() {
    List selectedNodes = getTree().getSelectedNodes();

    if (selectedNodes.size() == 0) {
      return false;
    } else {
      if (selectedNodes.size() == 1) {
        return selectedNodes.get(0) != getTree().getSimpleModel().getRoot();
      } else {
        return true;
      }
    }
  }


  /**
   * Only ProjectSettings navigables are accepted. Everything else gets NO.
   */
  public Response canShow(Navigable navigable) {
    return (navigable instanceof ProjectSettings) ? Response.YES : Response.NO;
  }

  public void showView() {
    myParentView.openMe(this);
  }

  /**
   * Selects the matching node and returns the JTree as the component for the selection.
   */
  public JComponent select(Navigable nod) {
    getTree().select(nod);
    return getTree().asJTree();
  }

  public ResponseQueue getTree() {
    return myTargetView.getTree();
  }
}
