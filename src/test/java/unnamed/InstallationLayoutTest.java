package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.weldenex.platform.application.components.UiState;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.jdom.Element;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The installation layout the Define Installation Layout page edits: laid out as the page's
 * actions lay it out, saved as the project's "fly" section and read back.
 */
public class InstallationLayoutTest {
  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  private BeeModelImpl bee;
  private Module core;
  private Module ui;
  private LibraryEntry commons;

  @BeforeClass
  public static void testMode() {
    System.setProperty("bd.test", "true");
  }

  /** A project with two modules of one source root each and a project library. */
  private BuildProject project() throws Exception {
    bee = new BeeModelImpl.Cached(null, new FilePath(dir.getRoot()), "demo");
    core = bee.createModule("core");
    core.addSource(new SourceRoot(core, "src"));
    ui = bee.createModule("ui");
    ui.addSource(new SourceRoot(ui, "src"));
    commons = bee.createNamed("commons", AccessMode.READ);
    return new BuildProject(new FilePath(new File(dir.getRoot(), "demo.bdp")), bee);
  }

  private static SourceRoot root(Module module) {
    // Each module here has exactly one source root, so index 0 is that root.
    return (SourceRoot) module.getSourceRoots(false).get(0);
  }

  @Test
  public void layoutIsKeptWhenTheProjectIsSavedAndReadAgain() throws Exception {
    BuildProject project = project();
    File readme = dir.newFile("README.txt");
    FlyModel fly = project.getFlyModel().asNode();
    NodeTree top = fly.getLayout().getRootFolder();

    // Add Folder and Add Jar, the jar renamed in place; the modules and the library dragged in,
    // a file dropped from the file browser.
    NodeTree lib = (NodeTree) top.addChild(new FolderNode("lib"));
    // The jar is renamed to "app" and later found as "app.jar", so the ".jar" ending is added to
    // the name.
    FlyJar jar = (FlyJar) top.addChild(new FlyJar("file"));
    jar.setName("app");
    // addContent returns true only when the item was not in that jar already.
    assertTrue(jar.addContent(root(core)));
    assertTrue(jar.addContent(root(ui)));
    lib.addChild(new LibraryNode(commons));
    top.addChild(new CopyNode(new FilePath(readme)));
    jar.getManifest().setStartable(true);
    jar.getManifest().setMainClass("demo.Main");

    Element saved = new Element("fly");
    fly.write(saved);
    // The layout is read into a new FlyModel, so everything checked below has to come from the
    // saved element.
    FlyModel read = new FlyModel(bee);
    read.read(saved);
    project.setFlyModel(read);

    NodeTree again = read.getLayout().getRootFolder();
    // The three children are the lib folder, app.jar and README.txt.
    assertEquals(3, again.getChildren().length);
    ProjectModel jar2 = (ProjectModel) again.findChild("app.jar");
    assertEquals(Arrays.asList(new Object[] {root(core), root(ui)}), Arrays.asList(jar2.getItems()));
    assertTrue(jar2.getManifest().isStartable());
    assertEquals("demo.Main", jar2.getManifest().getMainClass());
    Node library = again.findChild("lib").getFolder().getChildren()[0];
    assertSame(commons, library.getLibrary());
    CopyNode copy = (CopyNode) again.findChild("README.txt");
    // Both sides are made canonical, because the path read back may be written differently.
    assertEquals(readme.getCanonicalFile(), copy.getFile().getFile().getCanonicalFile());
  }

  @Test
  public void anItemIsInOneJarOnly() throws Exception {
    BuildProject project = project();
    NodeTree top = project.getFlyModel().asNode().getLayout().getRootFolder();
    ProjectModel first = (ProjectModel) top.addChild(new FlyJar("first"));
    ProjectModel second = (ProjectModel) top.addChild(new FlyJar("second"));
    first.addContent(root(core));
    // Adding the same item to the same jar again is refused. Adding it to another jar moves it
    // there and empties the first.
    assertFalse(first.addContent(root(core)));
    second.addContent(root(core));
    assertEquals(0, first.getItems().length);
    assertSame(second, root(core).getLayoutFacade().getCurrent());
  }

  @Test
  public void moveDeleteAndPathsAsTheLauncherNamesThem() throws Exception {
    BuildProject project = project();
    LayoutModel layout = project.getFlyModel().asNode().getLayout();
    NodeTree top = layout.getRootFolder();
    NodeTree lib = (NodeTree) top.addChild(new FolderNode("lib"));
    Node jar = top.addChild(new FlyJar("app"));

    assertEquals("/app.jar", jar.getPath());
    lib.moveChild(jar);
    assertSame(lib, jar.getParentFolder());
    assertEquals("/lib/app.jar", jar.getPath());
    assertEquals("/lib", jar.getDirectory().getPath());
    // Paths start at "/", which names the root folder itself.
    assertSame(jar, layout.getNodeByPath(jar.getPath()));
    assertSame(top, layout.getNodeByPath("/"));

    jar.delete();
    assertEquals(0, lib.getChildren().length);
    assertNull(layout.getNodeByPath("/lib/app.jar"));
  }

  /** A tree top, lib, commons built anew, its top with the text given. */
  private static com.weldenex.ui.components.tree.SimpleTreeImpl layoutTree(String topText) {
    // Every call builds new nodes, so the second tree shares nothing with the first and only the
    // saved state carries over.
    TreeNodeBase commons = node("commons", new Object[0]);
    TreeNodeBase lib = node("lib", new Object[] {commons});
    return new com.weldenex.ui.components.tree.SimpleTreeImpl(new com.weldenex.ui.components.tree.SimpleTreeModel(node(topText, new Object[] {lib})), true, "fly-tree");
  }

  private static TreeNodeBase node(final String text, final Object[] kids) {
    return new TreeNodeBase(null, text) {
      public List getChildren() {
        return Arrays.asList(kids);
      }

      public boolean refresh() {
        setText(text);
        return true;
      }
    };
  }

  @Test
  public void expandedAndSelectedRowsAreKeptAsTheyChangeAndPutBackInATreeBuiltAnew() throws Exception {
    // The trees are made and used on the event thread, where their node builds run.
    SwingUtilities.invokeAndWait(this::rowsKeptAndPutBack);
  }

  private void rowsKeptAndPutBack() {
    UiState state = new UiState();
    com.weldenex.ui.components.tree.SimpleTreeImpl first = layoutTree("demo Installation Root");
    new TreeStateRestorer(first, null, state);
    // With the root shown, row 1 is lib and, once lib is expanded, row 2 is commons.
    first.expandPath(first.getPathForRow(1));
    first.setSelectionRow(2);

    // Not disposed: on quit the settings are written before the trees are, naming no program class.
    com.weldenex.platform.application.impl.StateImpl settings = new com.weldenex.platform.application.impl.StateImpl();
    settings.put("ui", state);
    String text = settings.getXmlContent();
    // The text is passed as the message so a failure shows the XML.
    assertFalse(text, text.contains("com.weldenex"));
    UiState read = (UiState) com.weldenex.platform.application.impl.StateImpl.getState(text).getObject("ui", null);

    // A hidden root may have no text yet when its tree is built again.
    com.weldenex.ui.components.tree.SimpleTreeImpl second = layoutTree("");
    new TreeStateRestorer(second, null, read);
    assertTrue(second.asJTree().isExpanded(1));
    assertEquals("commons", ((ModelNode) second.asJTree().getSelectionPath().getLastPathComponent()).getPresentableText());
  }

  @Test
  public void aSavedFilterSwitchWinsWhileThePageIsRestored() throws Exception {
    // The tree is made and used on the event thread, where its node builds run.
    SwingUtilities.invokeAndWait(this::filterSwitchWins);
  }

  private void filterSwitchWins() {
    final TreeNodeBase shown = new TreeNodeBase(null, "shown") {
    };
    final TreeNodeBase hidden = new TreeNodeBase(null, "hidden") {
    };
    TreeNodeBase top = new TreeNodeBase(null, "top") {
      public List getChildren() {
        return Arrays.asList(new Object[] {shown, hidden});
      }
    };
    com.weldenex.ui.components.tree.SimpleTreeImpl tree =
        new com.weldenex.ui.components.tree.SimpleTreeImpl(new com.weldenex.ui.components.tree.SimpleTreeModel(top), true, "test");
    NodeFilter hider = new NodeFilter() {
      public boolean accepts(ModelNode node) {
        return node != hidden;
      }
    };
    NodeFilter.Complex filters = new NodeFilter.Complex(tree, new NodeFilter[] {hider}, true);
    UiState state = new UiState();

    filters.setFilterEnabled(hider, true, "hide", state);
    // With the filter on, the hidden node is dropped from the top's children.
    assertEquals(1, top.getChildCount());
    // The saved state says off. In restoring mode it overrides the enable request below, so both
    // children show again.
    state.setEnabled("hide", false);
    state.setRestoringMode(true);
    filters.setFilterEnabled(hider, true, "hide", state);
    assertFalse(filters.isFilterEnabled(hider));
    assertEquals(2, top.getChildCount());
  }
}
