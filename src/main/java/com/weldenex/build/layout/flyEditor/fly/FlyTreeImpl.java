/*
 * Shows an install layout of folders, jars, library entries and copied files as an editable tree,
 * with a toolbar, a popup menu, delete and rename providers, and drag-and-drop. Listeners on the
 * fly and its project rebuild or update the tree on model events, and select newly created
 * elements. A drag is checked by updateDrop: the update* helpers fill a DropResult with a message,
 * a tree path to highlight and an operation. That operation is one of the FlyAction inner classes,
 * and it changes the model when the drop is performed.
 */
package com.weldenex.build.layout.flyEditor.fly;

import com.weldenex.build.layout.flyEditor.bee.BeePanel;
import com.weldenex.build.layout.flyEditor.fly.inspector.FlyInspector;
import com.weldenex.build.layout.flyEditor.util.BaseConfigTree;
import com.weldenex.platform.application.components.UiState;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import unnamed.StructureView;
import unnamed.FlyTree;
import unnamed.JarBoxNode;
import unnamed.AddFolderAction;
import unnamed.AddJarAction;
import unnamed.ActionBase;
import unnamed.DataProvider;
import unnamed.LibraryEntry;
import unnamed.DragEvent;
import unnamed.EventDispatcher;
import unnamed.JarItemNode;
import unnamed.ScopedNode;
import unnamed.ContentsToggleAction;
import unnamed.LibraryEntry;
import unnamed.EventLog;
import unnamed.DropPath;
import unnamed.Resolver;
import unnamed.ProjectChangeVisitor;
import unnamed.ContentChangeVisitor;
import unnamed.FlyProvider;
import unnamed.RenameAction;
import unnamed.FlyAction;
import unnamed.ProjectModel;
import unnamed.SelectableView;
import unnamed.UniqueNameGenerator;
import unnamed.BaseNode;
import unnamed.ActionGroup;
import unnamed.TargetGroupNode;
import unnamed.EventHandlerBase;
import unnamed.DeletableNode;
import unnamed.ModelElement;
import unnamed.FileTreeChildren;
import unnamed.NodeTree;
import unnamed.ViewDispatcher;
import unnamed.Navigable;
import unnamed.NodeFilter;
import unnamed.PageTheme;
import unnamed.DependencyNode;
import unnamed.ActionManager;
import unnamed.FlyModel;
import unnamed.ModelNode;
import unnamed.FolderNode;
import unnamed.LibraryNode;
import unnamed.TypedArray;
import unnamed.InstallRootNode;
import unnamed.EnvironmentFlags;
import unnamed.FlyChild;
import unnamed.Node;
import unnamed.ModelEvent;
import unnamed.FieldOwner;
import unnamed.ChildNode;
import unnamed.PathUtil;
import unnamed.ModelChangeEvent;
import unnamed.ShowResult;
import unnamed.FlyJar;
import unnamed.ItemPartition;
import unnamed.CopyNode;
import unnamed.FilePath;
import unnamed.ActionSupport;

public class FlyTreeImpl extends BaseConfigTree implements FlyTree {
  /**
   * Root row wrapping myFly, created in the constructor before initTree. Delete logic compares
   * nodes against it by identity, so the root itself is never deleted.
   */
  private InstallRootNode myRoot;
  private MyDeleteProvider myDeleteProvider = new MyDeleteProvider();
  private MyRenameProvider myRenameProvider = new MyRenameProvider();
  private ActionGroup myPopup;

  /**
   * The filter rejects target group nodes and file-tree file nodes, so they are hidden only while
   * it is enabled; "enabled" therefore means jar contents are hidden, which isContentsShown
   * inverts.
   */
  public NodeFilter myContentsHider = new NodeFilter() {
    @Override
    public boolean accepts(ModelNode obj) {
      return !(obj instanceof TargetGroupNode || obj instanceof FileTreeChildren.FileNode);
    }
  };
  private BeePanel myBeePanel;

  /**
   * The root must exist before initTree, which receives it. The tree id is "fly-tree", or for
   * example "fly-tree.main" when persistentName is "main", and is passed to initTree with uiState.
   * Contents are shown before expansion and selection are restored, so the restore runs against
   * the tree as filtered.
   */
  public FlyTreeImpl(ScopedNode aFly, ActionManager aActions, FieldOwner.Parent aParent, ViewDispatcher aDispatcher, UiState uiState, String persistentName) {
    super(aFly, aActions, aParent, aDispatcher);
    myRoot = new InstallRootNode(myFly);

    String treeId = "fly-tree";
    if (persistentName != null) treeId += "." + persistentName;
    initTree(myRoot, true, aFly, treeId, uiState);
    initActions();
    myTree.asJTree().setRootVisible(true);

    setContentsShown(true);
    restoreExpansionAndSelection();


    // Added and JarContentAdded rebuild the whole tree and then select the element if it carries
    // the "new" mark. Only Added also starts in-place editing. Removed rebuilds, and Changed
    // refreshes just the one element. Events are delivered through AwtRead with this view as
    // owner.
    aFly.addListener(new ContentChangeVisitor() {
      @Override
      public void visit(ModelEvent.Added e) {
        getTree().rebuild(true);
        selectIfNew(e.getElement(), true);
      }

      @Override
      public void visit(ModelEvent.Removed e) {
        getTree().rebuild(true);
      }

      @Override
      public void visit(ModelEvent.Changed e) {
        getTree().update(e.getElement());
      }

      @Override
      public void visit(ModelEvent.JarContentAdded e) {
        getTree().rebuild(true);
        // Jar content is shown as a row pairing jar and content, so that pair is selected rather
        // than the content element. Editing is not started, so the "new" mark stays on the
        // content.
        JarItemNode.UserObject newNode = new JarItemNode.UserObject(e.getJarNode().asJar(), e.getContent());
        selectIfNew(e.getContent(), newNode, false);
      }

      @Override
      public void visit(ModelEvent.JarContentRemoved e) {
        getTree().rebuild(true);
      }
    }, new EventDispatcher.AwtRead(new Object[]{this, "Fly"}, this), this);

    // Any change to the enclosing project rebuilds the whole tree, as ModelChangeEvent does not
    // say which row is affected.
    aFly.getProject().addListener(new ProjectChangeVisitor() {
      @Override
      public void visit(ModelChangeEvent anEvent) {
        getTree().rebuild(true);
      }
    }, new EventDispatcher.AwtRead(new Object[]{this, "Bee"}, this), this);
  }

  @Override
  public SelectableView createInspectorView() {
    return new FlyInspector(myFly, myActions, this);
  }

  /**
   * Without an action manager this returns at once, leaving myPopup null, so getPopup then returns
   * null. Rename appears only in the popup, and the contents toggle and basic tree actions only in
   * the toolbar.
   */
  public void initActions() {
    if (myActions == null) return;

    ActionBase showInspector = myActions.getAction("Menu.View.ShowInspectorAction");
    ActionBase rename = myActions.getAction("Edit.RenameAction");
    ActionBase delete = myActions.getAction("Edit.DeleteAction");

    ActionGroup tb = new ActionGroup("toolbar", false);
    tb.addActions(new ActionBase[] {
      new AddFolderAction(this),
      new AddJarAction(this)
    });
    tb.addAction(delete);
    tb.addSeparator();
    tb.addAction(new ContentsToggleAction(this));
    tb.addActionsByName(myActions, getBasicTreeActions());
    tb.addSeparator();
    tb.addAction(showInspector);

    initToolbar(tb);

    myPopup = new ActionGroup();
    myPopup.addAction(new AddFolderAction(this));
    myPopup.addAction(new AddJarAction(this));
    myPopup.addAction(rename);
    myPopup.addSeparator();
    myPopup.addAction(delete);
    myPopup.addSeparator();
    myPopup.addAction(showInspector);
  }


  @Override
  public ActionGroup getPopup() {
    return myPopup;
  }
  private void selectIfNew(ModelElement obj, boolean startEditing) {
    selectIfNew(obj, obj, startEditing);
  }

  /**
   * obj is the model element checked for the "new" mark, and node is the tree object to select;
   * they differ for jar content rows. The mark is cleared only when editing starts, so a selection
   * without editing leaves it set.
   */
  private void selectIfNew(ModelElement obj, Object node, boolean startEditing) {
    if (obj != null && obj.is("new")) {
      getTree().select(node);
      if (startEditing) {
        obj.clear("new");
        getTree().startEditingForObject(node);
        getTree().flush();
      }
    }
  }

  /**
   * The new folder gets a unique name based on "folder" inside the nearest folder of the
   * selection. Its "new" mark makes the Added listener select it and start rename editing.
   */
  public void addFolder() {
    NodeTree parent = getParentFolder();
    String name = getNameForFileIn("folder", parent, "");
    NodeTree newFolder = new FolderNode(name);
    newFolder.set("new");
    parent.addChild(newFolder);
  }

  /**
   * Uniqueness is checked against the name plus ".jar", so an existing "x.jar" child blocks the
   * candidate "x". The name itself is passed to FlyJar without the extension.
   */
  public void addJar() {
    NodeTree parent = getParentFolder();
    String name = getNameForFileIn("file", parent, ".jar");
    ProjectModel jar = new FlyJar(name);
    jar.set("new");
    parent.addChild(jar);
  }

  /**
   * The generator proposes candidates from nameBase and keeps one for which isAvailable finds no
   * child named candidate plus extension.
   */
  private String getNameForFileIn(String nameBase, final NodeTree parent, final String extention) {
    UniqueNameGenerator generator = new UniqueNameGenerator(nameBase) {
      @Override
      public boolean isAvailable(String name) {
        Node existingChild = parent.findChild(name + extention);
        return existingChild == null;
      }
    };
    return generator.generate();
  }

  /**
   * Walks up from the selected node, or the desktop file-tree root when nothing is selected, until
   * it reaches a folder.
   */
  private NodeTree getParentFolder() {
    Node file = getSelectedFile();
    while (!file.isFolder()) file = file.getParent();
    return file.asFolder();
  }

  private FlyModel getDesktop() {
    return myFly.getDesktop();
  }

  public SelectableView getInspector() {
    return myInspectorView;
  }

  public void setBeePanel(BeePanel beePanel) {
    myBeePanel = beePanel;
  }

  /**
   * Enabled only with a selection that is not just the root and while no row is being edited.
   * performDelete skips the root, so a selection of the root plus other rows deletes the others.
   * The tree is flushed once, after all deletions.
   */
  public class MyDeleteProvider extends ActionSupport.Provider {
    @Override
    public boolean isEnabled() {
      return isSelectedButNoRoot() && !myTree.isEditing();
    }

    @Override
    public void performDelete() {
      DeletableNode[] nodes = getSelectedNodes();
      for (int i = 0; i < nodes.length; i++) {
        DeletableNode node = nodes[i];
        if (node == myRoot) continue;
        node.deleteNode();
      }
      myTree.flush();
    }
  }

  /**
   * Renaming is done by starting in-place editing on the selected row's user object. It is allowed
   * only when something is selected and that node reports canRename.
   */
  public class MyRenameProvider extends RenameAction.Provider {
    @Override
    public void doRename() {
      myTree.startEditingForObject(myTree.getSelectedNode().getUserObject());
      myTree.flush();
    }

    @Override
    public boolean isRenameAllowed() {
      return !myTree.asJTree().isSelectionEmpty() && ((DeletableNode) myTree.getSelectedNode()).canRename();
    }
  }

  @Override
  public DataProvider[] getTreeProviders() {
    return new DataProvider[] {myDeleteProvider, myRenameProvider};
  }

  private Node getSelectedFile() {
    // Falls back to the desktop file-tree root when nothing is selected or the selected row has no
    // model node.
    DeletableNode node = (DeletableNode) getTree().getSelectedNode();
    if (node != null && node.getNode() != null) return node.getNode();
    return getDesktop().getFileTree().getRoot();
  }

  /**
   * A selection of only the root gives false. The root together with any other row gives true.
   */
  private boolean isSelectedButNoRoot() {
    if (getTree().asJTree().isSelectionEmpty()) return false;

    DeletableNode[] nodes = getSelectedNodes();
    if (nodes.length == 1 && nodes[0] == myRoot) return false;

    return true;
  }

  /**
   * Every selected row is cast to DeletableNode. isSelectedButNoRoot checks for an empty selection
   * first, because JTree.getSelectionPaths returns null then.
   */
  private DeletableNode[] getSelectedNodes() {
    TreePath[] paths = getTree().asJTree().getSelectionPaths();
    DeletableNode[] nodes = new DeletableNode[paths.length];
    for (int i = 0; i < paths.length; i++) {
      TreePath path = paths[i];
      nodes[i] = (DeletableNode) path.getLastPathComponent();
    }
    return nodes;
  }

  @Override
  public boolean canDrag(ModelNode source, List selection) {
    return ((DeletableNode) source).isDraggable();
  }

  @Override
  public ItemPartition getDragEvent(ModelNode source, List elements) {
    return ((DeletableNode) source).filterItems(elements);
  }

  @Override
  public void updateDrop(DropPath path, DragEvent event) {
    // While the drop path is active, the drop is refused with an empty message.
    if (path.isActive()) {
      event.setDropAllowed(false, "");
      return;
    }

    TreePath src = path.getPath();
    DeletableNode source = (DeletableNode) src.getLastPathComponent();

    // The checks below run in order on the same DropResult, and a later match overwrites what an
    // earlier one wrote. For example, dragged LibraryEntry items over a non-jar row reach only
    // updateLibraryMove.
    DropResult dr = new DropResult();
    if (event.getDraggedObject() instanceof TypedArray) {
      TypedArray part = (TypedArray) event.getDraggedObject();
      if (source != null) {
        dr.path = source.getTreePath();
        Node target = source.getNode();

        if (part.acceptsType(BaseNode.class)) {
          // Model files and folders are moved into the nearest FolderNode found from the target by
          // getParentOfType.
          updateFilesMove((Node) target.getParentOfType(FolderNode.class, true), (Node[]) part.getElements(), dr);
        }
        if (ChildNode.class.isAssignableFrom(part.getElementType()) && target instanceof ProjectModel) {
          updateJarContentMove(target, (ChildNode[]) part.getElements(), dr);
        }

        if (part.hasInstanceOf(LibraryNode.class) && target instanceof ProjectModel) {
          // Dragged library nodes are unwrapped to their library ChildNode so they take the same
          // jar-content path as plain child nodes.
          LibraryNode[] les = (LibraryNode[]) part.getInstancesOf(LibraryNode.class);
          ChildNode[] ch = new ChildNode[les.length];
          for (int i = 0; i < les.length; i++) {
            ch[i] = les[i].getLibrary();
          }
          updateJarContentMove(target, ch, dr);
        }

        if (LibraryEntry.class.isAssignableFrom(part.getElementType()) && !(target instanceof ProjectModel)) {
          updateLibraryMove((NodeTree) target.getParentOfType(FolderNode.class, true), (LibraryEntry[]) part.getElements(), dr);
        }

        if (part.acceptsType(FilePath.class)) {
          updateIoFilesMove(target, (FilePath[]) part.getElements(), dr);
        }
      }
    }

    // With no path, any highlight is cleared and the drop is allowed only if an operation was set.
    // With a path, the row is highlighted, marked allowed or not, and the operation with its
    // message is given to the event.
    if (dr.path == null) {
      getTree().clearDropPath();
      event.setDropAllowed(dr.operation != null, dr.message);
    } else {
      boolean allowed = dr.operation != null;
      getTree().setDropPath(new DropPath(dr.path), allowed, event.getDropPoint());
      if (allowed) {
        event.setDropOperation(dr.message, dr.operation);
      } else
        event.setDropAllowed(false, dr.message);
    }
  }

  /**
   * Targets inside a ProjectModel are refused. Otherwise the files are copied into the nearest
   * folder; three files, for instance, give the message Copy "3" files here.
   */
  private void updateIoFilesMove(FlyProvider target, FilePath[] files, DropResult r) {
    if (target.getParentOfType(ProjectModel.class, false) != null) {// parent is binary file
      r.message = "This is not a directory";
      return;
    }
    NodeTree root = (NodeTree) target.getParentOfType(FolderNode.class, true);
    r.message = "Copy \"" + files.length + "\" files here";
    r.path = myTree.findPath(root, true);
    r.operation = new FileCopy(root, files);
  }

  private void updateLibraryMove(Node root, LibraryEntry[] libraries, DropResult r) {
    NodeTree folder = (NodeTree) root.getParentOfType(FolderNode.class, true);
    // A single library is named by its presentation text; for example, four entries read "4
    // libraries".
    String libName = (libraries.length == 1? libraries[0].getPresentation().getText(true):libraries.length +" libraries");
    r.message = "Add \"" + libName + "\" to " + root.getName();
    r.path = myTree.findPath(folder, true);
    r.operation = new AddLibrary(folder, libraries);
  }

  /**
   * Only jar targets set anything; for other targets r keeps its defaults, an empty message and no
   * operation.
   */
  private void updateJarContentMove(Node target, ChildNode[] nodes, DropResult r) {
    if (target.isJar()) {
      r.message = "Add content to " + target.getName();
      r.operation = new AddContentToJar(nodes, target.asJar());
      r.path = myTree.findPath(target, true);
    }
  }

  /**
   * The first dragged node that breaks a rule sets the message and stops the loop, leaving no
   * operation. Dragging folder A onto its child A/B makes target.isChildOf(A) true, giving "No way
   * to move parent to child". Only when no node fails is the move operation built.
   */
  private void updateFilesMove(Node target, Node[] baseNodes, DropResult r) {
    r.message = null;

    if (!target.isFolder()) {
      r.message = "This is not a directory";
      return;
    }

    for (int i = 0; i < baseNodes.length; i++) {
      Node node = baseNodes[i];

      if (node == target) {
        r.message = "No way to move to itself";
        break;
      }
      if (node.getParent() == target) {
        r.message = "It's already here";
        break;
      }
      if (target.isChildOf(node)) {
        r.message = "No way to move parent to child";
        break;
      }
    }

    if (r.message == null) {
      r.message = "Move \"" + baseNodes.length + "\" files here";
      r.operation = new MoveToAnotherFolder(target.asFolder(), baseNodes);
      r.path = myTree.findPath(target, true);
    }
  }

  /**
   * An operation left null means the drop is not allowed. A path left null means no row is
   * highlighted.
   */
  private class DropResult {
    public EventHandlerBase operation = null;
    public String message = "";
    public TreePath path = null;
  }

  /**
   * Each content is added to the jar, and any that addContent rejects is skipped. The tree is
   * flushed once at the end.
   */
  private class AddContentToJar extends FlyAction {
    private ChildNode[] contents;
    private ProjectModel jar;

    public AddContentToJar(ChildNode[] contents, ProjectModel jar) {
      super(myFly);
      this.contents = contents;
      this.jar = jar;
    }

    @Override
    public void performAction(DragEvent event) {
      Set paths = new HashSet();
      for (int i = 0; i < contents.length; i++) {
        if (!jar.addContent(contents[i])) continue;
        paths.add(new JarItemNode.UserObject(jar, contents[i]));
      }
      myTree.flush();
    }
  }

  private class MoveToAnotherFolder extends FlyAction {
    private NodeTree targetFolder;
    private Node[] nodes;

    public MoveToAnotherFolder(NodeTree targetFolder, Node[] nodes) {
      super(myFly);
      this.targetFolder = targetFolder;
      this.nodes = nodes;
    }

    @Override
    public void performAction(DragEvent event) {
      // Selection is cleared before any node moves, and the tree is flushed after each single
      // move.
      getTree().asJTree().clearSelection();
      for (int i = 0; i < nodes.length; i++) {
        Node node = nodes[i];
        targetFolder.moveChild(node);
        getTree().flush();
      }
    }

  }

  private class AddLibrary extends FlyAction {
    private NodeTree targetFolder;
    private LibraryEntry[] libraries;

    public AddLibrary(NodeTree targetFolder, LibraryEntry[] libraries) {
      super(myFly);
      this.targetFolder = targetFolder;
      this.libraries = libraries;
    }

    /**
     * Each entry is first removed from the container its facade reports as current, if any, and
     * then wrapped in a new LibraryNode in the target folder, so it ends up in one place only.
     */
    @Override
    public void performAction(DragEvent event) {
      for (int i = 0; i < libraries.length; i++) {
        ChildNode.Facade facade = libraries[i].getLayoutFacade();
        if (facade.getCurrent() != null) facade.getCurrent().removeItem(libraries[i]);

        targetFolder.addChild(new LibraryNode(libraries[i]));
      }
      getTree().flush();
    }
  }

  private class FileCopy extends FlyAction {
    private NodeTree targetFolder;
    private FilePath[] files;

    public FileCopy(NodeTree targetFolder, FilePath[] files) {
      super(myFly);
      this.targetFolder = targetFolder;
      this.files = files;
    }

    @Override
    public void performAction(DragEvent event) {
      // Unless the build project copies folders as they are, a dropped directory that holds jars
      // is expanded into folders, jar boxes and copies. Any other file, or a directory that is not
      // expanded, becomes a single CopyNode. Files already present as copies are skipped.
      boolean ignoreNestedJars = !getFly().getBuildProject().isCopyFoldersAsIs();
      FilePath[] available = excludeAlreadyPresent(targetFolder.getChildren());
      for (int i = 0; i < available.length; i++) {
        FilePath file = available[i];

        boolean added = false;
        if (ignoreNestedJars && file.isDirectory()) {
          added = copyTreeInto(targetFolder, file);
        }
        if (!added) {
          targetFolder.addChild(new CopyNode(file));
        }
      }
      myTree.flush();
    }

    /**
     * Returns false when the tree holds no jar or exceeds the file limit, so the caller adds one
     * CopyNode instead. kids lists the dropped directory first, so its folder is created before
     * anything inside it. Directories yield only folders, jars yield JarBoxNode rows, and other
     * files yield CopyNode rows.
     */
    private boolean copyTreeInto(NodeTree folder, FilePath file) {
      ArrayList kids = new ArrayList();
      boolean haveJars = collectFiles(file.getFile(), kids);
      if (!haveJars) return false;

      for (int i = 0; i < kids.size(); i++) {
        File kid = (File) kids.get(i);
        NodeTree target = ensureFolderPath(folder, file.getFile(), kid);
        if (target == null) continue;

        if (isJarFile(kid)) {
          target.addChild(new JarBoxNode(new FilePath(kid)));
        } else if (!kid.isDirectory()) {
          target.addChild(new CopyNode(new FilePath(kid)));
        }
      }
      return true;
    }

    /**
     * The folder list is the base name followed by the relative path segments. For base "lib" and
     * kid "lib/a/x.jar", the path "a/x.jar" gives [lib, a, x.jar]. A file stops one short, so
     * lib/a is found or created and a is returned. When kid is base itself, the path "." gives
     * just [lib]. A clashing non-folder child is reported through the Resolver and yields null,
     * which the caller skips.
     */
    private NodeTree ensureFolderPath(NodeTree target, File base, File kid) {
      String path = PathUtil.relativeFilePath(base, kid);
      ArrayList folders = new ArrayList();
      folders.add(base.getName());
      if (!".".equals(path)) folders.addAll(Arrays.asList(path.split("/")));

      NodeTree parent = target;
      for (int i = 0; i < (kid.isDirectory() ? folders.size() : folders.size() - 1); i++) {
        String name = (String) folders.get(i);//ignore file name itself
        Node node = parent.findChild(name);
        if (node == null) {
          parent = parent.addChild(new FolderNode(name)).asFolder();
        } else if (node.isFolder()) {
          parent = node.asFolder();
        } else {
          Resolver r = (Resolver) target.getAppContainer().find(Resolver.class, false);
          r.resolve(
            new EventLog.Info("Cannot create directory structure, file already exist: " + path)
          );
          return null;
        }
      }
      return parent;
    }

    /**
     * Collects depth-first, each file before its children. Once more than 1500 entries are
     * gathered it returns false, which makes copyTreeInto fall back. File.listFiles returns null
     * for a non-directory, which ends the recursion.
     */
    private boolean collectFiles(File kid, ArrayList kids) {
      boolean haveJar = false;
      kids.add(kid);
      if (isJarFile(kid)) haveJar = true;
      if (kids.size() > 1500) return false;

      File[] list = kid.listFiles();
      if (list == null) return haveJar;

      for (int i = 0; i < list.length; i++) {
        File child = list[i];
        if (isJarFile(child)) haveJar = true;
        haveJar |= collectFiles(child, kids);
        if (kids.size() > 1500) return false;
      }
      return haveJar;
    }

    private boolean isJarFile(File f) {
      // The check ignores case, so "A.JAR" counts, while a directory named "x.jar" does not.
      return !f.isDirectory() && f.getName().toLowerCase().endsWith(".jar");
    }

    /**
     * A dropped file is skipped only when an existing CopyNode child has the same path string.
     * Other kinds of children are not compared.
     */
    private FilePath[] excludeAlreadyPresent(Node[] nodes) {
      Map nameMap = buildNameMap(nodes);
      List res = new ArrayList();
      for (int i = 0; i < files.length; i++) {
        FilePath f = files[i];
        if (!nameMap.containsKey(f.getPath())) res.add(f);
      }
      return (FilePath[]) res.toArray(new FilePath[res.size()]);
    }

    private Map buildNameMap(Node[] nodes) {
      HashMap res = new HashMap();
      for (int i = 0; i < nodes.length; i++) {
        Node node = nodes[i];
        if (node.isCopy()) res.put(node.asCopy().getFilePath().getPath(), res.clone());
      }
      return res;
    }
  }

  public MyDeleteProvider getDeleteProvider() {
    return myDeleteProvider;
  }

  public MyRenameProvider getRenameProvider() {
    return myRenameProvider;
  }

  /**
   * The filter hides contents when enabled, so shown means not enabled.
   */
  public boolean isContentsShown() {
    return !myFilter.isEnabled(myContentsHider);
  }

  public void setContentsShown(boolean shown) {
    // The state is stored through the ui state under the key "jarContentsShown".
    myFilter.setEnabled(myContentsHider, !shown, "jarContentsShown", getUiState());
  }

  @Override
  public NodeFilter[] getFilters() {
    return new NodeFilter[] {myContentsHider};
  }

  public void addSelectionListener(TreeSelectionListener treeSelectionListener) {
    myTree.asJTree().getSelectionModel().addTreeSelectionListener(treeSelectionListener);
  }

  public List getSelection() {
    return myTree.getSelectedNodes();
  }

  public Color getInspectorHeaderFg() {
    return PageTheme.Defaults.defaultHighlightColor();
  }

  public Color getInspectorTitleBg() {
    return PageTheme.Defaults.defaultColorBlue();
  }

  /**
   * Maps each laid-out dependency to the row for its current container. Inside a jar that is the
   * jar-and-content pair; otherwise it is the container node itself. Dependencies that are not
   * ChildNode, or have no current container, are skipped.
   */
  public void selectLaidOut(DependencyNode[] objects) {
    List nodes = new ArrayList();
    for (int i = 0; i < objects.length; i++) {
      DependencyNode dep = objects[i];
      if (!(dep instanceof ChildNode)) continue;
      Node project = ((ChildNode) dep).getLayoutFacade().getCurrent();
      if (project == null) continue;

      if (project.isJar()) {
        nodes.add(new JarItemNode.UserObject(project.asJar(), (ChildNode) dep));
      } else {
        nodes.add(project);
      }
    }

    getTree().selectAll(nodes.toArray(new Object[nodes.size()]), false);
  }

  @Override
  public ShowResult.Response canShow(Navigable navigable) {
    // Any FlyChild can be shown here; other targets are left to the base class.
    if (navigable instanceof FlyChild) return ShowResult.Response.CAN_SHOW;

    return super.canShow(navigable);
  }
}
