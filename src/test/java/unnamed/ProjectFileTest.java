package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.weldenex.build.model.project.CannotLoadProjectException;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The project jobs on the .bdp file: a new project from the empty template is written, opened
 * again with its settings, and a broken file is refused.
 */
public class ProjectFileTest {
  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  private ApplicationContainer app;
  private ProjectWindow window;

  @Before
  public void setUp() {
    // Headless mode lets the panels be built with no display; it must be set before AWT first
    // starts.
    System.setProperty("java.awt.headless", "true");
    window = new CallContext();
    app = new ApplicationContainer(new ModelElement.PassThorughProcessor());
    // The container is registered as one of its own components.
    app.addComponent(app, window);
    app.addComponent(new LibraryTypeRegistry(), window);
    app.addComponent(new ObjectRegistry(), window);
    app.addComponent(new EditorManager(), window);
    // the dialogs (the new-project panel) find their parent window through it
    app.addComponent(new ActionDispatcher(app, null, null), window);
  }

  /**
   * Fills the fields of NewLauncherProjectWizard's BuildDeskImportPanel; the message of the first
   * field that fails, or null when the panel may close.
   */
  private static String fill(BuildDeskImportPanel panel, String dir, String name, String buildFile) {
    panel.directoryField.getField().setText(dir);
    panel.projectNameField.setText(name);
    panel.buildFileField.getField().setText(buildFile);
    // No validation component means every field passes; otherwise the validator holds the first
    // failing field's message.
    return panel.getValidationComponent() == null ? null : panel.getValidator().getText();
  }

  /**
   * What NewLauncherProjectWizard does once its BuildDeskImportPanel is accepted: the empty
   * template makes the model, the profile's defaults go in, the main check writes dir/name.bdp.
   */
  private BuildProject createProject(File dir, String name) throws Exception {
    NewLauncherProjectWizard wizard = new NewLauncherProjectWizard(null, null, null);
    BuildProfile profile = wizard.getCreationParams(app);
    BuildDeskImportPanel panel = new BuildDeskImportPanel(app, new OwnerWindow(), profile, false);
    // The build file sits beside the project, e.g. dir "/tmp/work" and name "demo" give
    // "/tmp/work/demo.xml"; null means all fields pass.
    assertEquals(null, fill(panel, dir.getPath(), name, dir.getPath() + "/" + name + ".xml"));
    assertTrue(panel.isCompletionAllowed());
    BeeModel model = wizard.createProjectImpl(window, app, profile.createRunner());
    // The project file's location is the profile's output dir, which the panel derived from the
    // directory and name fields.
    BuildProject build = new BuildProject(new FilePath(profile.getOutputDir()), model, new FlyModel(model));
    profile.configure(build);
    build.attachTo(app);
    build.createMainCheck().perform();
    return build;
  }

  private BuildProject open(File file) throws CannotLoadProjectException {
    // The project is attached before loading; callers use the project loadProject returns.
    BuildProject build = new BuildProject(new FilePath(file.getPath()));
    build.attachTo(app);
    return build.loadProject(window, app);
  }

  @Test
  public void newProjectIsWrittenAndOpensWithItsSettings() throws Exception {
    File dir = temp.newFolder("work");
    BuildProject created = createProject(dir, "demo");
    // These changes are made after the first write, so the second main check must write them for
    // the reopen to see them.
    created.getLauncherSettings().getStartJar().setText("lib/demo.jar");
    created.getConfigurations().createTarget("Nightly");
    created.createMainCheck().perform();

    File file = new File(dir, "demo.bdp");
    assertTrue(file.isFile());

    BuildProject opened = open(file);
    // reopened, the project keeps the name it was created with (not the file's "demo.bdp")
    assertEquals("demo", opened.getModel().getName());
    LauncherSettings launcher = opened.getLauncherSettings();
    // The product name, manufacturer, package name, splash time and screen-menu flag are the
    // defaults the profile puts into a project named "demo".
    assertEquals("Demo", launcher.getProductName().getText());
    assertEquals("DemoTeam", launcher.getManufacturer().getText());
    assertEquals("demo-1.0", launcher.getPackageFileName().getText());
    assertEquals("lib/demo.jar", launcher.getStartJar().getText());
    assertEquals(2000, launcher.getSpashTime().getTypedValue());
    assertTrue(launcher.getMac().isScreenMenu().getTypedValue());
    // The build file resolves to the path filled into the panel, dir/demo.xml.
    assertEquals(new File(dir, "demo.xml").getPath(), opened.getConfiguration().getBuildFile().getResolvedPath().getPath());
    assertTrue(opened.getConfiguration().useJavac2().getTypedValue());
    // Release comes from the template; Nightly is the target added above, so reopening keeps both.
    ProjectSettings release = opened.getConfigurations().find("Release");
    assertNotNull(release);
    assertTrue(release.isObfuscate());
    assertNotNull(opened.getConfigurations().find("Nightly"));
    // A launcher project has no module model of its own: nothing to compile.
    assertEquals(0, opened.getModel().getAllModules().length);
    assertFalse(opened.isAllowed());
  }

  @Test
  public void newProjectPanelNamesTheFieldThatFails() throws Exception {
    File dir = temp.newFolder("panel");
    BuildDeskImportPanel panel = new BuildDeskImportPanel(app, new OwnerWindow(),
        new NewLauncherProjectWizard(null, null, null).getCreationParams(app), false);
    // Each call sets all three fields and only one is wrong, so each message names exactly that
    // field.
    assertEquals("Please specify BuildDesk project name", fill(panel, dir.getPath(), "", dir + "/demo.xml"));
    assertEquals("BuildDesk project directory doesn't exist", fill(panel, dir + "/missing", "demo", dir + "/demo.xml"));
    assertEquals("Directory for build file doesn't exist", fill(panel, dir.getPath(), "demo", dir + "/missing/demo.xml"));
    // The same panel passes once all fields are valid again, so no earlier failure sticks.
    assertEquals(null, fill(panel, dir.getPath(), "demo", dir + "/demo.xml"));
  }

  /** Open keeps the last projects (at most eleven, as addRecent counts), the last opened first. */
  @Test
  public void recentProjectsListTheLastOpenedFirst() {
    ProjectOpener opener = new ProjectOpener(null, app, null, null, null, null);
    // Twelve paths go in but the list keeps eleven, so "/p0.bdp" drops out.
    for (int i = 0; i < 12; i++) {
      ProjectOpener.addRecentProject(opener, "/p" + i + ".bdp");
    }
    // Adding a path already listed moves it to the front instead of adding it twice, which keeps
    // the length at 11.
    ProjectOpener.addRecentProject(opener, "/p5.bdp");
    String[] recent = opener.getRecentProjects();
    assertEquals(11, recent.length);
    assertEquals("/p5.bdp", recent[0]);
    assertEquals("/p11.bdp", recent[1]);
  }

  @Test
  public void changedProjectIsSavedByItsMainCheck() throws Exception {
    File dir = temp.newFolder("saved");
    createProject(dir, "demo");
    File file = new File(dir, "demo.bdp");
    BuildProject opened = open(file);
    // This clears the flags left by loading, so isModified reflects only the version change.
    opened.clearModified();
    opened.getLauncherSettings().getVersion().setText("2.0");
    assertTrue(opened.isModified());
    // The first check is the main one, the one that writes the .bdp file.
    ProjectCheck main = opened.createChecks()[0];
    assertTrue(main.isModified());
    main.save(System.currentTimeMillis());
    opened.clearModified();
    assertFalse(main.isModified());
    // A fresh open reads from disk, so this proves the save wrote the new version.
    assertEquals("2.0", open(file).getLauncherSettings().getVersion().getText());
  }

  /** Reload (as Files > Reload runs it) on a launcher project opened from its file changes nothing. */
  @Test
  public void reloadLeavesALauncherProjectAsItIs() throws Exception {
    File dir = temp.newFolder("reload");
    createProject(dir, "demo");
    BuildProject opened = open(new File(dir, "demo.bdp"));
    // The flags are cleared first, so any change made by the reload would show up.
    opened.clearModified();
    opened.getModel().getSources().reload(window);
    assertFalse(opened.isModified());
    assertNotNull(opened.getConfigurations().find("Release"));
  }

  @Test
  public void malformedProjectFileIsRefused() throws Exception {
    File file = temp.newFile("broken.bdp");
    // The tag is left unclosed, so the text is not well-formed XML.
    new FilePath(file.getPath()).writeText("<build-desk-project version=\"1\"><bee name=\"Empty\"");
    try {
      open(file);
      fail("a broken project file was loaded");
    } catch (CannotLoadProjectException e) {
      assertTrue(e.getMessage(), e.getMessage().startsWith("Incorrect project format"));
    }
    try {
      // A missing file fails with the same exception; its message is not checked.
      open(new File(temp.getRoot(), "missing.bdp"));
      fail("a missing project file was loaded");
    } catch (CannotLoadProjectException e) {
      // expected
    }
  }
}
