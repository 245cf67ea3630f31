package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;

import org.jdom.Element;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The sample projects the Welcome page opens from the installation (the class tree here), and the
 * project-relative paths that let them open from wherever the program is installed.
 */
public class SampleProjectsTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * The flag is set before each test and reset after it, so it does not carry over into other
   * tests run in the same JVM.
   */
  @Before
  public void runActionsAtOnce() {
    EnvironmentFlags.setProcessingDisabled(true);
  }

  @After
  public void queueActionsAgain() {
    EnvironmentFlags.setProcessingDisabled(false);
  }

  /** The start as ModuleHelpers wires it (the core components and the application), without the window. */
  private ApplicationContainer start(ModuleHelpers helpers) throws Exception {
    ApplicationContainer app = (ApplicationContainer) helpers.getRoot();
    // The settings go into the rule's temporary folder, which is deleted after the test, so no run
    // reads or changes another run's configuration.
    app.setSettingsFile(tmp.newFolder("config"));
    // The component list is loaded by class name, so if that class is missing the test fails here
    // with ClassNotFoundException.
    Class[] classes = ((ClassesProvider) Class.forName("com.weldenex.config.BuildDeskComponents").newInstance()).getClasses();
    for (int i = 0; i < classes.length; i++) {
      app.registerComponentClass(classes[i]);
    }
    app.addComponent(helpers, new CallContext());
    app.startWith(new CallContext());
    return app;
  }

  /**
   * What ProjectOpener.openProject does for the Welcome page's links before it builds the pages
   * (their file browser needs icons, which headless runs do not load): the project is read, its
   * imported project read again from beside it, and analyzed.
   */
  @Test
  public void samplesOpenFromTheInstallationWithoutErrors() throws Exception {
    ApplicationContainer app = start(new ModuleHelpers());
    String install = AppPaths.getInstance().getInstallPath();
    // samples and startJars are parallel: startJars[i] is the start jar expected for samples[i],
    // so both must keep the same length and order.
    String[] samples = {"/SwingDemos/SwingDemosIdea.bdp", "/SwingDemos/SwingDemosNetBeans.bdp", "/SwingDemos-jars/SwingDemos-jars.bdp"};
    String[] startJars = {"/swingdemos.jar", "/swingdemos.jar", "/lib/swingdemos.jar"};
    for (int i = 0; i < samples.length; i++) {
      CallContext window = new CallContext();
      BuildProject project = new BuildProject(new FilePath(install + samples[i]));
      project.attachTo(app);
      project.loadProject(window, app);
      project.getModel().getSources().analyze(project, window);
      // an error or warning (such as an imported project not found) would be in the window
      assertFalse(samples[i], window.hasErrors() || window.hasWarnings());
      assertEquals(samples[i], startJars[i], project.getLauncherSettings().getStartJar().getText());
      Module[] modules = project.getModel().getAllModules();
      // Only the first two samples have a module with a source root; the jars sample must load
      // with no modules at all.
      if (i < 2) {
        SourceRoot src = (SourceRoot) modules[0].getSourceList(true).get(0);
        // new File(install, ...) gives the platform's separator, so the expected path matches on
        // any system.
        assertEquals(new File(install, "SwingDemos/src").getPath(), src.getPath());
      } else {
        assertEquals(0, modules.length);
      }
    }
  }

  @Test
  public void importedFilesAreWrittenRelativeToTheProjectFolder() throws Exception {
    String dir = tmp.getRoot().getPath();
    Element bee = new Element("bee");
    // With the project at dir/a/p.bdp, the imported file dir/a/ide/p.ipr is written as
    // $PROJECT_DIR$/ide/p.ipr.
    new DefaultExecutionSettings(new String[]{dir + "/a/ide/p.ipr"}, dir + "/a/ide/p.ipr").apply(bee, new BuildProject(new FilePath(dir + "/a/p.bdp")));
    assertEquals("$PROJECT_DIR$/ide/p.ipr", bee.getChild("original-project").getAttributeValue("path"));
    // the project and its imported files moved together are found beside it
    ProjectNode moved = DefaultExecutionSettings.findOriginalProject(bee, new BuildProject(new FilePath(dir + "/b/p.bdp")));
    // The same element read for a project at dir/b resolves $PROJECT_DIR$ to dir/b, so the file is
    // dir/b/ide/p.ipr.
    assertEquals(dir + "/b/ide/p.ipr", moved.getPath().getPath());
    assertEquals(dir + "/b/ide/p.ipr", moved.getPaths()[0].getPath());
  }
}
