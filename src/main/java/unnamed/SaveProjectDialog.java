/*
 * Abstract dialog that lists project checks in a checkbox tree and saves the ticked ones. The
 * constructor gathers checks from each BuildProject, keeping those the given Acceptor accepts or,
 * without one, every check when modified is set and only modified checks otherwise. Saving happens
 * in getValidationComponent: each selected check is saved and dropped from the list, the first
 * CannotSaveException is shown and the tree rebuilt, and a project whose listed checks were all
 * saved is cleared of its modified state in a WriteAction. Subclasses supply onDone and onCancel,
 * which run after accept and cancel. When the extended view is off or the list is empty, the save
 * is committed in the constructor.
 */
package unnamed;

import com.weldenex.platform.save.CannotSaveException;
import com.weldenex.ui.components.Scrolls;
import com.weldenex.ui.components.Validator;
import com.weldenex.ui.components.tree.SimpleTreeImpl;
import com.weldenex.ui.components.tree.SimpleTreeModel;
import com.weldenex.util.containers.ArrayListEx;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;

public abstract class SaveProjectDialog extends OkCancelDialog {
  private SimpleTreeImpl tree;
  /**
   * items holds checks still listed and selected the ticked subset; both start equal, and saving
   * removes an entry from both.
   */
  private List items = new ArrayList();
  private List selected = new ArrayList();
  private String title;
  private Scrolls scrollPane;
  private boolean noChanges;
  private OkCancelDialog.Ok okAction;
  private ProjectWindow progress, sink;
  /**
   * Start time of the dialog, handed to every save call.
   */
  private long startTime;
  private boolean discardOnly;

  public SaveProjectDialog(AppContainer project, String name, String title, BuildProject[] modifiedFiles, boolean extended,
                           boolean modified, boolean discardOnly, ProjectWindow progress, Acceptor check)
  {
    super(project, name);

    this.title = title;
    this.discardOnly = discardOnly;
    startTime = System.currentTimeMillis();
    for (int i = 0; i < modifiedFiles.length; i++) {
      ProjectCheck[] files = modifiedFiles[i].createChecks();
      for (int j = 0; j < files.length; j++) {
        boolean toBeChecked = false;
        if (check == null) {
          toBeChecked = modified || files[j].isModified();
        } else {
          toBeChecked = check.accepts(files[j]);
        }

        if (toBeChecked) {
          items.add(files[j]);
          selected.add(files[j]);
        }
      }
    }
    initLayout();

    // Without a caller-supplied progress window, progress and sink each get their own new
    // CallContext.
    this.progress = progress != null ? progress : new CallContext();
    this.sink = progress != null ? progress : new CallContext();

    // When the extended view is off, or nothing is listed, the save is committed at once. If it
    // then reports no problems, the dialog is done and later display just disposes it.
    if (!extended || items.size() == 0) {
      commitPending();
      if (getValidator().isEmpty()) {
        noChanges = true;
        onDone();
        return;
      }
    }

    // After packing, progress is swapped for a fresh CallContext, so status text from later saves
    // does not go to the caller's window.
    this.progress.pack();
    this.progress = new CallContext();
  }

  @Override
  public void onOk() {
    acceptInBackground("Saving project files...");
  }

  /**
   * A dialog that already finished in the constructor is disposed instead of shown.
   */
  @Override
  public OkCancelDialog display() {
    if (noChanges) {
      dispose();
      return this;
    }
    return super.display();
  }

  @Override
  public String getHeaderText() { return title; }

  @Override
  public Icon getHeaderIcon() {
    return IconLoader.loadIcon(this, "/general/save.png");
  }

  @Override
  public Action[] createActions() {
    // The OK action is kept in a field so onFinish can enable or disable it.
    okAction = new Ok("Save");
    if (discardOnly) {
      return new Action[]{okAction, new Cancel("Cancel")};
    } else {
      // "Discard Changes" calls accept, which runs onDone, while Cancel runs onCancel.
      return new Action[]{okAction, new Keep(), new Cancel("Cancel")};
    }
  }

  public abstract void onDone();

  private class Keep extends BaseAction {
    public Keep() {
      super("Discard Changes");
    }

    public void actionPerformed(ActionEvent e) {
      SaveProjectDialog.this.accept();
    }
  }

  /**
   * The superclass handling runs before the subclass hook, and the same order holds in accept.
   */
  @Override
  public void cancel() {
    super.cancel();
    onCancel();
  }

  @Override
  public void accept() {
    super.accept();
    onDone();
  }

  public abstract void onCancel();

  @Override
  public Validator.InitialSize getInitialSize() {
    return new Validator.InitialSize(50, 2);
  }

  @Override
  public boolean usesPreferredSize() { return false; }

  @Override
  public JComponent getFocusComponent() { return tree; }

  /**
   * Returns null when every selected save succeeds and the tree when one fails. Example: items A1,
   * A2 of project A and B1 of project B, with A1 and B1 selected. remainingFiles starts [A, A, B],
   * loses one A and the B, and ends as [A]; only B is cleared, since A2 is still unsaved.
   */
  @Override
  public JComponent getValidationComponent() {
    super.getValidationComponent();
    CannotSaveException exception = null;
    List remainingFiles = new ArrayList();
    for (int i = 0; i < items.size(); i++) {
      ProjectCheck file = (ProjectCheck) items.get(i);
      remainingFiles.add(file.getProject());
    }

    Set savedProjects = new HashSet();

    // Iterates over a copy because successful saves remove entries from selected during the loop.
    Object[] files = selected.toArray(new Object[selected.size()]);
    for (int i = 0; i < files.length; i++) {
      ProjectCheck file = (ProjectCheck) files[i];
      try {
        progress.setStatusText("Saving " + file.getSource().getDisplayName());
        file.save(startTime);
        items.remove(file);
        selected.remove(file);
        savedProjects.add(file.getProject());
        remainingFiles.remove(file.getProject());
      } catch (CannotSaveException e) {
        // Later failures are still attempted, but only the first message reaches the validator.
        if (exception == null) {
          exception = e;
        }
      }
    }
    // On any failure no project is cleared of its modified state, and the rebuilt tree drops the
    // rows that were saved.
    if (exception != null) {
      getValidator().append(exception.getMessage());
      EdtUtils.runOnEdtOrWait(new Runnable() {
        public void run() {
          tree.rebuild(true);
        }
      }, false);
      return tree;
    }

    for (Iterator it = savedProjects.iterator(); it.hasNext();) {
      final BuildProject project = (BuildProject) it.next();
      if (!remainingFiles.contains(project)) {
        new WriteAction(project) {
          public void run() {
            project.clearModified();
          }
        }.schedule();
      }
    }

    return null;
  }

  /**
   * OK is enabled only while at least one check is ticked.
   */
  @Override
  public void onFinish() {
    okAction.setEnabled(selected.size() > 0);
  }

  @Override
  public JComponent createContent() {
    // Children are rebuilt from items on each call, so saved checks disappear when the tree is
    // rebuilt.
    TreeNodeBase root = new TreeNodeBase(null) {
      public List getChildren() {
        ArrayListEx childs = new ArrayListEx(items.size());
        for (int i = 0; i < items.size(); i++) {
          childs.add(new FileNode(this, (ProjectCheck) items.get(i)));
        }
        return childs.getReadOnlyList();
      }
    };

    tree = new SimpleTreeImpl(new SimpleTreeModel(root), false, getClass().getName());
    tree.setRendererLayoutInjector(new MyCheckboxInjector());
    if (items.size() > 0) {
      tree.select(items.get(0));
    }
    tree.update();

    scrollPane = new Scrolls(tree);

    return scrollPane;
  }

  /**
   * In discard-only mode every row shows as checked and toggling is ignored; the superclass flag
   * is the opposite of that mode.
   */
  private class MyCheckboxInjector extends TreeToggleLayout {
    public MyCheckboxInjector() {
      super(tree, !discardOnly);
    }

    @Override
    public Boolean getCheckState(ColoredNode node) {
      if (discardOnly) {
        return Boolean.TRUE;
      }
      if (node instanceof FileNode) {
        return ((FileNode) node).isChecked();
      } else {
        // Rows below a file, taken from its source contents, carry no check state.
        return null;
      }
    }

    @Override
    public void toggleNode(ColoredNode node) {
      if (!discardOnly) {
        ((FileNode) node).toggle();
      }
    }
  }

  private class FileNode extends TreeNodeBase {
    private ProjectCheck file;

    public FileNode(TreeNodeBase folderNode, ProjectCheck file) {
      super(folderNode, file);
      this.file = file;
    }

    /**
     * Flips the check's membership in selected, then refreshes so the OK state follows.
     */
    public void toggle() {
      if (isChecked()) {
        selected.remove(file);
      } else {
        selected.add(file);
      }
      refreshTree(SaveProjectDialog.this);
    }

    @Override
    public List getChildren() { return file.getSource().getContents(); }

    /** The row shows the file the check writes. */
    @Override
    public boolean doInit() {
      setText(file.getDisplayName());
      return true;
    }

    /**
     * Checked means the check is present in selected, so ticks are read from that list rather than
     * stored on the node.
     */
    public boolean isChecked() {
      return selected.contains(file);
    }
  }

  public static SimpleTreeImpl getTreeOf(SaveProjectDialog dialog) {
    return dialog.tree;
  }

  public static List getItems(SaveProjectDialog dialog) {
    return dialog.items;
  }

  public static List getSelected(SaveProjectDialog dialog) {
    return dialog.selected;
  }

  public static void refreshTree(SaveProjectDialog dialog) {
    dialog.finishCompletion();
  }

  public static boolean isDiscardOnly(SaveProjectDialog dialog) {
    return dialog.discardOnly;
  }
}
