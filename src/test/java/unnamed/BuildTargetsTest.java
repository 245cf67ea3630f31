package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.jdom.Element;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The build targets of the Configure Project page: added, renamed in the targets tree and
 * deleted, their options set, and kept in the project file; its build paths checked.
 */
public class BuildTargetsTest {
  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  @BeforeClass
  public static void testMode() {
    System.setProperty("bd.test", "true");
    EnvironmentFlags.setProcessingDisabled(true);
  }

  @AfterClass
  public static void processingBack() {
    EnvironmentFlags.setProcessingDisabled(false);
  }

  @Test
  public void targetsAddedRenamedAndDeletedKeepTheirOptionsInTheProjectFile() throws Exception {
    BeeModelImpl bee = new BeeModelImpl.Cached(null, new FilePath(dir.getRoot()), "demo");
    BuildProject project = new BuildProject(new FilePath(new File(dir.getRoot(), "demo.bdp")), bee);
    TargetSettings targets = project.getTargetSettings();
    // Index 1 is the target that gets renamed and given options; index 2 is deleted, so the
    // renamed one stays at index 1.
    targets.createTarget("target");
    targets.createTarget("target_1");
    targets.createTarget("target_2");

    // The targets tree lists them in order; editing a node's text renames its target.
    ModelChildrenProvider root = new ModelChildrenProvider(targets);
    ProjectNodeWrapper node = (ProjectNodeWrapper) root.getChildren().get(1);
    assertTrue(node.isEditable());
    // The node passes itself as the node being edited; true means the rename was accepted.
    assertTrue(node.setEditableText(node, "release"));
    // The text is read only after a refresh, so the check sees the target's new name and not just
    // the edit.
    node.refresh();
    assertEquals("release", node.getPlainText());
    targets.getTargets()[1].getChangeFacade().setObfuscate(true);
    targets.getTargets()[1].getChangeFacade().setBuildDistributions(true);
    targets.getTargets()[2].delete();

    Element saved = new Element("targets");
    targets.write(saved);
    TargetSettings read = new TargetSettings();
    read.read(saved);
    // Three were created and one was deleted.
    assertEquals(2, read.getTargets().length);
    ProjectSettings release = read.getTargets()[1];
    assertEquals("release", release.getName());
    assertTrue(release.isObfuscate());
    assertTrue(release.isBuildDistributions());
    // Options that were never set read back as false.
    assertFalse(release.isIncludeTests());
    assertFalse(read.getTargets()[0].isObfuscate());
  }

  @Test
  public void anInvalidOrEmptyBuildPathIsReportedOnItsField() throws Exception {
    ApplicationContainer app = new ApplicationContainer();
    app.setSettingsFile(dir.newFolder("config"));
    app.registerComponentClass(EditorManager.class);
    app.startWith(new CallContext());
    BuildProject project = new BuildProject(new FilePath(new File(dir.getRoot(), "demo.bdp")),
        new BeeModelImpl.Cached(null, new FilePath(dir.getRoot()), "demo"));
    project.attachTo((ModelElement) app);
    ProjectConfig config = project.getConfigInfo();
    // "build|1.xml" is expected to fail as a file name, and an empty output folder as a missing
    // path.
    config.getBuildFile().setValue("build|1.xml");
    config.getBuildOutputDirectory().setValue("");

    HighlightResult problems = new ProjectValidator().validate(project);
    // Each problem is found by its message text and points at the field that caused it.
    assertEquals(config.getBuildFile(), problems.getElements("Invalid file name")[0]);
    assertEquals(config.getBuildOutputDirectory(), problems.getElements("Path must be specified")[0]);
  }
}
