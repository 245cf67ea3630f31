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
    System.setProperty("java.awt.headless", "true");
    window = new CallContext();
    app = new ApplicationContainer(new Element2.PassThorughProcessor());
    app.addComponent(app, window);
    app.addComponent(new LibraryTypeRegistry(), window);
    app.addComponent(new ObjectRegistry(), window);
    app.addComponent(new EditorManager(), window);
  }

  /**
   * What NewLauncherProjectWizard does once BuildDeskImportPanel is accepted: the empty template
   * makes the model, the profile's defaults go in, the main check writes dir/name.bdp.
   */
  private BuildProject createProject(File dir, String name) throws Exception {
    BuildProfile profile = new BuildProfile("n/a", "New Launcher/Installer Project", "", null, null, "/build/newEmpty.png", -1, null, false, null, false);
    profile.setVmOptions(name);
    profile.setCmdOptions(dir.getPath());
    profile.setTargetDir(dir.getPath() + "/" + name + ".xml");
    profile.setOutputDir(dir.getPath() + "/" + name + ".bdp");
    Project3 model = new EmptyTemplate(app).importProject(profile.createRunner(), window);
    BuildProject build = new BuildProject(new FilePath(profile.getOutputDir()), model, new ProjectModel3(model));
    profile.configure(build);
    build.attachTo(app);
    build.createMainCheck().perform();
    return build;
  }

  private BuildProject open(File file) throws CannotLoadProjectException {
    BuildProject build = new BuildProject(new FilePath(file.getPath()));
    build.attachTo(app);
    return build.loadProject(window, app);
  }

  @Test
  public void newProjectIsWrittenAndOpensWithItsSettings() throws Exception {
    File dir = temp.newFolder("work");
    BuildProject created = createProject(dir, "demo");
    created.getLauncherSettings().getStartJar().setText("lib/demo.jar");
    created.getConfigurations().createTarget("Nightly");
    created.createMainCheck().perform();

    File file = new File(dir, "demo.bdp");
    assertTrue(file.isFile());

    BuildProject opened = open(file);
    LauncherSettings launcher = opened.getLauncherSettings();
    assertEquals("Demo", launcher.getProductName().getText());
    assertEquals("DemoTeam", launcher.getManufacturer().getText());
    assertEquals("demo-1.0", launcher.getPackageFileName().getText());
    assertEquals("lib/demo.jar", launcher.getStartJar().getText());
    assertEquals(2000, launcher.getSpashTime().getValue2());
    assertTrue(launcher.getMac().isScreenMenu().getValue2());
    assertEquals(new File(dir, "demo.xml").getPath(), opened.getConfiguration().getBuildFile().getPath2().getPath());
    assertTrue(opened.getConfiguration().useJavac2().getValue2());
    ProjectSettings release = opened.getConfigurations().find("Release");
    assertNotNull(release);
    assertTrue(release.isObfuscate());
    assertNotNull(opened.getConfigurations().find("Nightly"));
    // A launcher project has no module model of its own: nothing to compile.
    assertEquals(0, opened.getModel().getModules2().length);
    assertFalse(opened.isAllowed());
  }

  @Test
  public void changedProjectIsSavedByItsMainCheck() throws Exception {
    File dir = temp.newFolder("saved");
    createProject(dir, "demo");
    File file = new File(dir, "demo.bdp");
    BuildProject opened = open(file);
    opened.clearModified();
    opened.getLauncherSettings().getVersion().setText("2.0");
    assertTrue(opened.isModified());
    ProjectCheck main = opened.createChecks()[0];
    assertTrue(main.isModified());
    main.save(System.currentTimeMillis());
    opened.clearModified();
    assertFalse(main.isModified());
    assertEquals("2.0", open(file).getLauncherSettings().getVersion().getText());
  }

  @Test
  public void malformedProjectFileIsRefused() throws Exception {
    File file = temp.newFile("broken.bdp");
    new FilePath(file.getPath()).writeText("<build-desk-project version=\"1\"><bee name=\"Empty\"");
    try {
      open(file);
      fail("a broken project file was loaded");
    } catch (CannotLoadProjectException e) {
      assertTrue(e.getMessage(), e.getMessage().startsWith("Incorrect project format"));
    }
    try {
      open(new File(temp.getRoot(), "missing.bdp"));
      fail("a missing project file was loaded");
    } catch (CannotLoadProjectException e) {
      // expected
    }
  }

  /**
   * A component that is a model element (the workspace) hangs below the started application, so
   * the Run page's JDK field finds the application through it; stopping detaches it.
   */
  @Test
  public void elementComponentsHangBelowTheStartedApplication() {
    ApplicationContainer started = new ApplicationContainer(new Element2.PassThorughProcessor());
    started.registerComponentClass(EditorManager.class);
    started.start2(window);
    EditorManager workspace = (EditorManager) started.find(EditorManager.class, false);
    assertTrue(workspace.getAppContainer() == started);
    started.stop2(window);
    assertTrue(workspace.getParentElement() == null);
  }
}
