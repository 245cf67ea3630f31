package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.weldenex.build.model.bee.importer.CannotImportProjectException;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Import of a NetBeans project with the projects it refers to, and NetBeans' global data from its user folder. */
public class NetBeansImportTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  private ImportFiles files;
  private EditorManager workspace;

  @Before
  public void setUp() throws Exception {
    System.setProperty("bd.test", "true");
    EnvironmentFlags.setProcessingDisabled(true);
    files = new ImportFiles(folder);
    workspace = new EditorManager();
    files.write("App/nbproject/project.xml", "<project xmlns='http://www.netbeans.org/ns/project/1'>"
        + "<type>org.netbeans.modules.java.j2seproject</type><configuration>"
        + "<data xmlns='http://www.netbeans.org/ns/j2se-project/3'><name>App</name>"
        + "<source-roots><root id='src.dir'/></source-roots><test-roots><root id='test.src.dir'/></test-roots></data>"
        + "<references xmlns='http://www.netbeans.org/ns/ant-project-references/1'><reference>"
        + "<foreign-project>Lib</foreign-project><artifact-type>jar</artifact-type></reference></references>"
        + "</configuration></project>");
    files.write("App/nbproject/project.properties", "build.classes.excludes=**/*.java,**/*.form\n"
        + "dist.jar=${dist.dir}/App.jar\njavac.source=1.5\nplatform.active=JDK_1.5\nproject.Lib=../Lib\n"
        + "reference.Lib.jar=${project.Lib}/dist/Lib.jar\nsrc.dir=src\ntest.src.dir=test\nfile.reference.helper.jar=@/jars/helper.jar\n"
        + "javac.classpath=\\\n    ${reference.Lib.jar}:\\\n    ${libs.junit.classpath}:\\\n    ${file.reference.helper.jar}:${libs.swing-layout.classpath}\n");
    files.write("App/nbproject/private/private.properties", "application.args=-v\n");
    files.write("Lib/nbproject/project.xml", "<project><type>org.netbeans.modules.java.j2seproject</type><configuration>"
        + "<data><name>Lib</name><source-roots><root id='src.dir'/></source-roots></data></configuration></project>");
    files.write("Lib/nbproject/project.properties", "build.classes.excludes=**/*.java\nplatform.active=default_platform\nsrc.dir=source\n");
    files.write("userdir/build.properties", "libs.junit.classpath=@/jars/junit.jar\n"
        + "platforms.JDK_1.5.home=@/jdk\nplatforms.JDK_1.5.bootclasspath=${platforms.JDK_1.5.home}/jre/lib/rt.jar\n");
    workspace.getConfigPathParameter().setValue(files.root() + "/userdir");
  }

  @After
  public void tearDown() {
    EnvironmentFlags.setProcessingDisabled(false);
  }

  private BeeModel importProject(String folderName) throws Exception {
    return new NetBeansProjectImporter(workspace).importProject(files.source(files.root() + "/" + folderName, folderName), new CallContext(), new NetBeansImportAction(null));
  }

  @Test
  public void importsProjectWithGlobalData() throws Exception {
    BeeModel project = importProject("App");
    Module app = project.getModule("App");
    Module lib = project.getModule("Lib");
    assertEquals(2, project.getAllModules().length);
    assertEquals("@/App/src @/App/test(test)", files.sources(app));
    assertEquals("@/Lib/source", files.sources(lib));
    assertEquals("JDK_1.5 @/jars/helper.jar junit swing-layout Lib", files.dependencies(app));
    assertEquals("1.5", app.getLangLevel());
    assertEquals("@/jdk", files.relative(app.getJdk().getLocation().getPath()));
    assertEquals(Arrays.asList(new String[]{"@/jdk/jre/lib/rt.jar"}), Arrays.asList(new String[]{files.relative(app.getJdk().getFiles()[0])}));
    assertEquals(null, lib.getJdk());
    LibraryClassPath junit = ImportFiles.library(project.getGlobalContainer(), "junit");
    assertEquals("@/jars/junit.jar", files.paths(junit));
    assertFalse(junit.isEnabled());
    // a library NetBeans' global data does not define stays missing
    assertTrue(ImportFiles.library(project.getGlobalContainer(), "swing-layout").isEnabled());
    assertEquals("**/*.java", project.getCompilerResources().getExcludedArray()[0].getPattern());
  }

  /**
   * Reload (External Changes Detected): a project file changed outside is found, and loading the
   * project again takes the change into the module already there.
   */
  @Test
  public void changedProjectFileIsFoundAndLoadedAgain() throws Exception {
    ApplicationContainer app = new ApplicationContainer(new ModelElement.PassThorughProcessor());
    CallContext window = new CallContext();
    app.addComponent(app, window);
    app.addComponent(workspace, window);
    BeeModel model = new NetBeansImportAction(app).importProject(files.source(files.root() + "/App", "App"), window);
    new BuildProject(new FilePath(files.root() + "/App.bdp"), model, new FlyModel(model)).attachTo(app);
    assertEquals(0, model.getSources().getChangedFiles().length);

    java.io.File properties = new java.io.File(files.root(), "App/nbproject/project.properties");
    files.write("App/nbproject/project.properties", Utf8Files.readText(properties).replace("javac.source=1.5", "javac.source=1.4"));
    properties.setLastModified(properties.lastModified() + 2000);
    FilePath[] changed = model.getSources().getChangedFiles();
    assertEquals(1, changed.length);
    assertEquals("project.properties", changed[0].getFileName());
    java.util.List patterns = Arrays.asList(model.getResourcePatterns());
    model.getSources().reload(window);
    assertEquals(patterns, Arrays.asList(model.getResourcePatterns()));
    assertEquals("1.4", model.getModule("App").getLangLevel());
    assertEquals(2, model.getAllModules().length);
  }

  /** NetBeans' folder chosen after the import: the platform the project already names gets its class path. */
  @Test
  public void platformDefinedAfterImportGetsItsClassPath() throws Exception {
    workspace.getConfigPathParameter().setValue(files.root()); // no build.properties there
    ApplicationContainer app = new ApplicationContainer(new ModelElement.PassThorughProcessor());
    CallContext window = new CallContext();
    app.addComponent(app, window);
    app.addComponent(workspace, window);
    NetBeansImportAction source = new NetBeansImportAction(app);
    BeeModel model = source.importProject(files.source(files.root() + "/App", "App"), window);
    workspace.getConfigPathParameter().setValue(files.root() + "/userdir");
    source.reloadGlobalSettings();
    String[] classPath = model.getModule("App").getJdk().getFiles();
    assertEquals(1, classPath.length);
    assertEquals("@/jdk/jre/lib/rt.jar", files.relative(classPath[0]));
  }

  @Test
  public void onlyJavaProjectsAreImported() throws Exception {
    files.write("Web/nbproject/project.xml", "<project><type>org.netbeans.modules.web.project</type>"
        + "<configuration><data><name>Web</name></data></configuration></project>");
    try {
      new NetBeansProjectReader(files.root() + "/Web", new ImportSource.Empty(), new CallContext());
      fail();
    } catch (CannotImportProjectException e) {
      assertEquals("Only J2SE projects are supported", e.getMessage());
    }
    assertEquals(0, importProject("Web").getAllModules().length);
  }

  @Test
  public void importListShowsReferredProjects() throws Exception {
    ImportOptions options = new ImportOptions();
    NamedPathNode app = options.importProject(new FilePath(files.root() + "/App"));
    NamedPathNode lib = options.importProject(new FilePath(files.root() + "/Lib"));
    assertEquals("Lib", ((NamedPathNode) app.getChildren().get(0)).getName());
    assertTrue(options.isMain(app));
    options.setCurrent(lib);
    assertEquals(Arrays.asList(new String[]{files.root() + "/Lib", files.root() + "/App"}), Arrays.asList(options.getCurrent().getNames()));
    options.removeProject(lib);
    assertTrue(options.isMain(app));
    assertEquals(1, options.getProjects().length);
  }
}
