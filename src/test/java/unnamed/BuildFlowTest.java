package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.tree.TreePath;

import org.jdom.Element;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Customize Build page's flow: the user's Ant files dropped between the build's phases, their
 * targets picked, kept in the project file.
 */
public class BuildFlowTest {
  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  @BeforeClass
  public static void testMode() {
    // Class-wide: set once before the tests run and undone after the last one.
    System.setProperty("bd.test", "true");
    EnvironmentFlags.setProcessingDisabled(true);
  }

  @AfterClass
  public static void processingBack() {
    // Restored so that later test classes in the same JVM get queued changes again.
    EnvironmentFlags.setProcessingDisabled(false);
  }

  private AntCallElement antFile(String name) throws Exception {
    File file = dir.newFile(name);
    // Each file has two targets, init then dist; the popup check relies on dist being the second
    // item.
    Utf8Files.writeText(file, "<project name='" + name + "'><target name='init'/><target name='dist'/></project>");
    return new AntCallElement(new FilePath(file));
  }

  private static String[] names(TargetDependency[] calls) {
    String[] names = new String[calls.length];
    // The cast holds only while every dependency in the flow is an AntCallElement.
    for (int i = 0; i < calls.length; i++) names[i] = ((AntCallElement) calls[i]).getName();
    return names;
  }

  @Test
  public void callsDroppedBetweenPhasesRunThereAndAreKeptInTheProjectFile() throws Exception {
    BeeModelImpl bee = new BeeModelImpl.Cached(null, new FilePath(dir.getRoot()), "demo");
    BuildProject project = new BuildProject(new FilePath(new File(dir.getRoot(), "demo.bdp")), bee);
    AntCallElement before = antFile("prepare.xml");
    AntCallElement after1 = antFile("sign.xml");
    AntCallElement after2 = antFile("upload.xml");

    // Rows: Cleanup, Compile, Obfuscate, Layout, Package. A drop above the Compile row puts the call
    // before compiling; a drop below the last row puts the calls after packaging, in their order.
    new FlowPanelJob(new TypedArray(Arrays.asList(new Object[] {before}), AntCallElement.class), new DropPath(new TreePath("x"), 0, 1), project).run();
    new FlowPanelJob(new TypedArray(Arrays.asList(new Object[] {after1, after2}), AntCallElement.class), new DropPath(new TreePath("x"), 5, -1), project).run();

    FlowModel flow = project.getFlowModel();
    // Dependencies are looked up by the phase before and the phase after; null after a phase means
    // the end of the flow.
    assertEquals(Arrays.asList(new String[] {"prepare.xml"}), Arrays.asList(names(flow.getDependencies("buildphase-cleanup", "buildphase-compile"))));
    assertEquals(Arrays.asList(new String[] {"sign.xml", "upload.xml"}), Arrays.asList(names(flow.getDependencies("buildphase-package", null))));

    // Setup Target lists the file's targets; picking one makes it the call's target.
    TargetPopup popup = new TargetPopup(new JPanel(), after1);
    // Item 1 is dist, the file's second target.
    assertEquals("dist", ((JMenuItem) popup.getComponent(1)).getText());
    popup.pick("dist");
    assertEquals("dist", after1.getTarget());

    Element saved = new Element("flow");
    flow.write(saved);
    DefaultFlowModel read = new DefaultFlowModel(project);
    read.read(saved);
    TargetDependency[] last = read.getDependencies("buildphase-package", null);
    // Once dist is picked, sign.xml's call goes by its target's name, while upload.xml keeps its
    // file name.
    assertEquals(Arrays.asList(new String[] {"dist", "upload.xml"}), Arrays.asList(names(last)));
    assertEquals(1, read.getDependencies("buildphase-cleanup", "buildphase-compile").length);
    // No target was picked for upload.xml, and reading it back leaves the target unset.
    assertNull(((AntCallElement) last[1]).getTarget());
  }

  @Test
  public void aFileThatIsNoAntProjectOffersNoTargetsIsReportedAndCanBeDeleted() throws Exception {
    File text = dir.newFile("notes.xml");
    Utf8Files.writeText(text, "<notes/>");
    AntCallElement call = new AntCallElement(new FilePath(text));
    // A file whose root is not an Ant project yields no Ant project.
    assertNull(call.getAntProject());
    TargetPopup popup = new TargetPopup(new JPanel(), call);
    // The popup then holds one disabled item and no targets.
    assertEquals(1, popup.getComponentCount());
    assertEquals(false, popup.getComponent(0).isEnabled());

    ApplicationContainer app = new ApplicationContainer();
    app.setSettingsFile(dir.newFolder("config"));
    app.registerComponentClass(EditorManager.class);
    app.startWith(new CallContext());
    BuildProject project = new BuildProject(new FilePath(new File(dir.getRoot(), "demo.bdp")),
        new BeeModelImpl.Cached(null, new FilePath(dir.getRoot()), "demo"));
    project.attachTo((ModelElement) app);
    new FlowPanelJob(new TypedArray(Arrays.asList(new Object[] {call}), AntCallElement.class), new DropPath(new TreePath("x"), 5, -1), project).run();
    // Exactly this call is listed under the message, and nothing else is.
    assertEquals(Arrays.asList(new ProjectValidator().validate(project).getElements("Invalid custom ant file")), Arrays.asList(new Object[] {call}));
    // The page deletes the calls placed in the flow, this one too.
    assertTrue(call.isReady());
    call.delete();
    // Deleting the call takes it out of the flow, so nothing is left after packaging.
    assertEquals(0, project.getFlowModel().getDependencies("buildphase-package", null).length);
  }
}
