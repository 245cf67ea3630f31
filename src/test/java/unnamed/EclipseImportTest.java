package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Import of an Eclipse workspace: its projects, their source folders, jars and dependencies. */
public class EclipseImportTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  private ImportFiles files;

  @Before
  public void setUp() throws Exception {
    // Set for each test here and cleared in tearDown, unlike the class-wide setup in the other
    // classes.
    System.setProperty("bd.test", "true");
    EnvironmentFlags.setProcessingDisabled(true);
    files = new ImportFiles(folder);
    String projects = "ws/.metadata/.plugins/org.eclipse.core.resources/.projects/";
    // core lies in the workspace, so its metadata folder has no .location; app lies elsewhere
    files.write(projects + "core/.markers", "");
    files.write(projects + "app/.markers", "");
    writeLocation(files.root() + "/" + projects + "app/.location", files.root() + "/elsewhere/app");
    // The workspace default is 1.5; app's own prefs override it with 1.4.
    files.write("ws/.metadata/.plugins/org.eclipse.core.runtime/.settings/org.eclipse.jdt.core.prefs",
        "org.eclipse.jdt.core.compiler.source=1.5\n");
    files.write("ws/core/.project", "<projectDescription><name>core</name><projects/></projectDescription>");
    // The JRE container is not expected among core's dependencies; only util.jar is.
    files.write("ws/core/.classpath", "<classpath><classpathentry kind='src' path='src'/>"
        + "<classpathentry kind='con' path='org.eclipse.jdt.launching.JRE_CONTAINER'/>"
        + "<classpathentry kind='lib' path='lib/util.jar' exported='true'/><classpathentry kind='output' path='bin'/></classpath>");
    // app names core as a required project, and its classpath refers to core by the absolute path
    // "/core".
    files.write("elsewhere/app/.project", "<projectDescription><name>app</name><projects><project>core</project></projects></projectDescription>");
    // extra.jar lies in core without being exported, and it still shows up in app's dependencies.
    files.write("elsewhere/app/.classpath", "<classpath><classpathentry kind='src' path='src'/><classpathentry kind='src' path='/core'/>"
        + "<classpathentry kind='lib' path='/core/lib/extra.jar'/></classpath>");
    files.write("elsewhere/app/.settings/org.eclipse.jdt.core.prefs", "org.eclipse.jdt.core.compiler.source=1.4\n");
  }

  @After
  public void tearDown() {
    EnvironmentFlags.setProcessingDisabled(false);
  }

  /** Eclipse's .location: a header whose 18th byte is the length of the path that follows. */
  private static void writeLocation(String file, String path) throws Exception {
    byte[] bytes = path.getBytes("UTF-8");
    FileOutputStream out = new FileOutputStream(file);
    // Seventeen zero bytes, so the length lands in the 18th byte.
    out.write(new byte[17]);
    // write(int) keeps only the low eight bits, so the path must be under 256 bytes.
    out.write(bytes.length);
    out.write(bytes);
    out.close();
  }

  private BeeModel importWorkspace() throws Exception {
    String workspace = files.root() + "/ws";
    return new EclipseWorkspaceImporter().importProject(files.source(workspace, "ws"), new CallContext(), new EclipseImporter(null));
  }

  @Test
  public void importsProjectsWithDependencies() throws Exception {
    BeeModel project = importWorkspace();
    Module core = project.getModule("core");
    Module app = project.getModule("app");
    assertEquals(2, project.getAllModules().length);
    assertEquals("@/ws/core", files.relative(core.getPath()));
    assertEquals("@/elsewhere/app", files.relative(app.getPath()));
    assertEquals("@/ws/core/src", files.sources(core));
    assertEquals("@/elsewhere/app/src", files.sources(app));
    assertEquals("@/ws/core/lib/util.jar", files.dependencies(core));
    // the jar is defined by the .classpath naming it, not "referenced, but not defined" (missing)
    assertFalse(((LibraryEntry) core.getDependenciesOfType(Dependee.class).get(0)).isEnabled());
    // core's exported jar is passed on to app, which depends on core
    assertEquals("core @/ws/core/lib/extra.jar @/ws/core/lib/util.jar", files.dependencies(app));
    // the project's own compiler settings win over the workspace's
    assertEquals("1.5", core.getLangLevel());
    assertEquals("1.4", app.getLangLevel());
  }

  /** The saved project records its workspace, so opening it imports the workspace again. */
  @Test
  public void savedProjectOpensFromItsWorkspace() throws Exception {
    ApplicationContainer app = new ApplicationContainer(new ModelElement.PassThorughProcessor());
    CallContext window = new CallContext();
    app.addComponent(app, window);
    app.addComponent(new LibraryTypeRegistry(), window);
    BeeModel imported = new EclipseImporter(app).importProject(files.source(files.root() + "/ws", "ws"), window);
    FilePath file = new FilePath(files.root() + "/ws.bdp");
    BuildProject saved = new BuildProject(file, imported, new FlyModel(imported));
    saved.attachTo(app);
    // perform writes ws.bdp, which the second project reads back.
    saved.createMainCheck().perform();

    // Built from the file path alone, so its model has to come from reading the file.
    BuildProject opened = new BuildProject(file);
    opened.attachTo(app);
    opened.readProjectFile(window, app);
    BeeModel project = opened.getModel();
    // The Eclipse loader shows the modules were imported again from the workspace.
    assertEquals("Eclipse", project.getSdkLoader().getName());
    assertEquals("@/ws/core/src", files.sources(project.getModule("core")));
    assertEquals("@/elsewhere/app/src", files.sources(project.getModule("app")));
  }

  @Test
  public void projectWithoutDescriptionIsLeftOut() throws Exception {
    // Without a .project file, app is left out even though its metadata and .location remain.
    new java.io.File(files.root() + "/elsewhere/app/.project").delete();
    BeeModel project = importWorkspace();
    assertEquals(1, project.getAllModules().length);
    assertEquals("core", project.getAllModules()[0].getName());
  }
}
