package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Generate Build job on a project made here (modules core and app, app using core and the
 * library util, a layout with app.jar and lib/util.jar): AntScriptBuilder writes build.xml, the
 * redist and workspace files are written beside it, and Ant runs the script: it compiles both
 * modules, jars them and makes the generic package.
 */
public class GenerateBuildTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** Model changes run at once, as in the program's tests, instead of through the action queue. */
  @Before
  public void runChangesAtOnce() {
    EnvironmentFlags.setProcessingDisabled(true);
  }

  @After
  public void queueChangesAgain() {
    EnvironmentFlags.setProcessingDisabled(false);
  }

  private File write(String name, String text) throws IOException {
    File f = new File(tmp.getRoot(), name);
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return f;
  }

  private String path(String name) {
    return new File(tmp.getRoot(), name).getAbsolutePath();
  }

  /** The source the project was imported from; IDEA's lets the modules compile with javac2. */
  private ImportSource source = new ImportSource.Unknown(null);

  private BuildProject makeProject() throws IOException {
    write("core/src/demo/core/Greeting.java", "package demo.core; public class Greeting { public static String text() { return \"hello\"; } }");
    write("core/src/demo/core/greeting.properties", "text=hello");
    write("app/src/demo/app/Main.java", "package demo.app; public class Main { public static void main(String[] a) { System.out.println(demo.core.Greeting.text()); } }");
    new File(tmp.getRoot(), "lib").mkdirs();
    ZipOutputStream lib = new ZipOutputStream(Files.newOutputStream(new File(tmp.getRoot(), "lib/util.jar").toPath()));
    lib.putNextEntry(new ZipEntry("util.txt"));
    lib.write("util".getBytes(StandardCharsets.UTF_8));
    lib.close();

    BeeModelImpl model = new BeeModelImpl(new FilePath(tmp.getRoot()), new FilePath(tmp.getRoot()), "demo", source);
    ProjectModule core = new ProjectModule("core", new PathElement(path("core")));
    core.addSource(new SourceRoot(path("core/src")));
    model.addModule(core);
    ProjectModule app = new ProjectModule("app", new PathElement(path("app")));
    app.addSource(new SourceRoot(path("app/src")));
    model.addModule(app);
    app.addDependency(core);
    LibraryClassPath util = model.addGlobalLibrary(new LibraryClassPath("util"));
    util.addPath("lib/util.jar");
    app.addDependency(util);

    model.getCompilerResources().getIncluded("**/*.properties");

    BuildProject project = new BuildProject(new FilePath(new File(tmp.getRoot(), "demo.bdp")), model);
    // The project sits in the application, which answers for the redist file's launcher template.
    AbstractApplication application = new AbstractApplication("BuildDesk", "BuildDesk") {
      public void onReady() {
      }

      public void restoreState(com.weldenex.platform.application.components.State.Restore restore) {
      }

      public void performSave(ProjectWindow window, Runnable onSave, Runnable onCancel, boolean flag, boolean exit, boolean global) {
      }
    };
    ApplicationContainer container = (ApplicationContainer) application.getRoot();
    container.addComponent(application, new CallContext());
    project.attachTo(container);
    project.getTargetSettings().createTarget("release").getChangeFacade().setBuildDistributions(true);
    // "Use Javac2" is on, as for every new project (BuildProfile); javac2 compiles a project from IDEA.
    project.getConfiguration().getChangeFacade().setUseJavac2(true);
    project.getConfigInfo().getBuildFile().setPath(new FilePath(path("build/build.xml")));
    project.getConfigInfo().getBuildOutputDirectory().setPath(new FilePath(path("build/out")));
    project.getConfigInfo().getBuildTempDirectory().setPath(new FilePath(path("build/temp")));
    project.getWaspModel().getPackageFileName().setText("demo-1.0");
    project.getWaspModel().getLauncherName().setText("demo");

    NodeTree root = ((FlyModel) project.getFlyModel()).getLayout().getRootFolder();
    FlyJar jar = new FlyJar("app");
    root.addChild(jar);
    jar.attachListener(core);
    jar.attachListener(app);
    jar.getManifest().setStartable(true);
    jar.getManifest().setMainClass("demo.app.Main");
    NodeTree libFolder = (NodeTree) root.addChild(new FolderNode("lib"));
    libFolder.addChild(new LibraryNode(util));
    return project;
  }

  @Test
  public void aBuildFileInsideTheOutputFolderIsRefused() throws Exception {
    BuildProject project = makeProject();
    project.getConfigInfo().getBuildFile().setPath(new FilePath(path("build/out/build.xml")));
    try {
      AntScriptBuilder.buildDefaultProject(project);
      org.junit.Assert.fail();
    } catch (IllegalArgumentException e) {
      assertEquals("Build file must not be under output directory.", e.getMessage());
    }
    assertTrue(!new File(path("build/out/build.xml")).exists());
  }

  /** Ant's home as the machine would have it: lib/ with the launcher and Ant's jar. */
  private File antHome() throws Exception {
    File lib = new File(tmp.getRoot(), "ant/lib");
    lib.mkdirs();
    Files.copy(new File(Project.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toPath(), new File(lib, "ant.jar").toPath());
    Files.copy(new File(org.apache.tools.ant.launch.Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toPath(), new File(lib, "ant-launcher.jar").toPath());
    return lib.getParentFile();
  }

  /**
   * The Run page: unlicensed, AntBuildRunner serves the script over a socket to a child Ant and
   * never writes it; licensed, AntLauncherSettings runs the saved script.
   */
  @Test
  public void runPageBuildsThroughTheSocketAndReportsAFailedBuild() throws Exception {
    BuildProject project = makeProject();
    new RedistGenerator(project).save();
    new WorkspaceSaver(project).save();
    System.setProperty("ant.home", antHome().getPath());
    System.setProperty("app.config.dir", path("config"));
    try {
      ProcessRunnerTest.Recorder run = new ProcessRunnerTest.Recorder();
      new AntBuildRunner(project, new EditorManager()).run(null, run);
      assertTrue(run.exited.await(120, java.util.concurrent.TimeUnit.SECONDS));
      assertEquals(run.events.toString(), 0, run.exitCode);
      assertEquals("start Build Started", run.events.get(0));
      assertTrue(run.events.contains("out BUILD SUCCESSFUL"));
      assertTrue(new File(path("build/out/release/demo-1.0-Generic.zip")).isFile());
      assertTrue(!new File(path("build/build.xml")).exists());

      // The licensed path runs the saved script; a compile error fails the build.
      write("app/src/demo/app/Main.java", "package demo.app; public class Main { broken }");
      AntScriptBuilder.buildDefaultProject(project);
      run = new ProcessRunnerTest.Recorder();
      new AntLauncherSettings(project, new EditorManager()).run(null, run);
      assertTrue(run.exited.await(120, java.util.concurrent.TimeUnit.SECONDS));
      assertTrue(run.exitCode != 0);
      assertTrue(run.events.toString(), run.events.contains("err BUILD FAILED"));
    } finally {
      System.clearProperty("ant.home");
      System.clearProperty("app.config.dir");
    }
  }

  @Test
  public void generatedScriptCompilesJarsAndPackages() throws Exception {
    BuildProject project = makeProject();
    // The user's Ant file, called after compiling, runs in its own folder.
    write("ant/extra.xml", "<project><target name='notify'><touch file='notified'/></target></project>");
    AntCallElement call = new AntCallElement(new FilePath(path("ant/extra.xml")));
    call.setTarget("notify");
    project.getFlowModel().addCall(call, 2);
    project.getWaspModel().getWindows().getPostInstallExecCommand().setText("setup.exe");
    project.getWaspModel().getWindows().getPostUninstallExecCommand().setText("cleanup.exe");
    AntScriptBuilder.buildDefaultProject(project);
    new RedistGenerator(project).save();
    new WorkspaceSaver(project).save();
    File buildFile = new File(path("build/build.xml"));
    assertTrue(buildFile.isFile());
    // The Windows installer runs each command the project gives for its step.
    String script = script();
    assertTrue(script.contains("token=\"#POST_INSTALL_EXEC#\" value=\"setup.exe\""));
    assertTrue(script.contains("token=\"#POST_UNINSTALL_EXEC#\" value=\"cleanup.exe\""));
    // The redist packs the program's own Ant tasks and the tools the build puts into its lib/.
    ZipFile redist = new ZipFile(project.getConfigInfo().getRedistFile().getFile());
    for (String tool : new String[] {"bd-ant-extensions", "proguard", "javac2", "forms_rt", "jgoodies-forms", "asm", "asm-commons", "jdom"})
      assertTrue(tool, redist.getEntry("tools/" + tool + ".jar") != null);
    redist.close();

    Project ant = new Project();
    ant.init();
    // init() copies system properties, and Maven's "basedir" would win over the script's own.
    ant.setBasedir(buildFile.getParent());
    ProjectHelper.configureProject(ant, buildFile);
    ant.executeTarget(ant.getDefaultTarget());

    File layout = new File(path("build/out/release/AnyOS"));
    JarFile appJar = new JarFile(new File(layout, "app.jar"));
    assertTrue(appJar.getEntry("demo/core/Greeting.class") != null);
    assertTrue(appJar.getEntry("demo/core/greeting.properties") != null);
    assertTrue(appJar.getEntry("demo/app/Main.class") != null);
    assertEquals("demo.app.Main", appJar.getManifest().getMainAttributes().getValue("Main-Class"));
    appJar.close();
    assertTrue(new File(layout, "lib/util.jar").isFile());
    ZipFile generic = new ZipFile(new File(path("build/out/release/demo-1.0-Generic.zip")));
    assertTrue(generic.getEntry("demo-1.0/app.jar") != null);
    generic.close();
    assertTrue(new File(path("ant/notified")).isFile());
  }

  private String script() throws IOException {
    return new String(Files.readAllBytes(new File(path("build/build.xml")).toPath()), StandardCharsets.UTF_8);
  }

  private static String appClasspath(String script) {
    String path = script.substring(script.indexOf("<path id=\"module.app.classpath\">"));
    return path.substring(0, path.indexOf("</path>"));
  }

  /**
   * A module whose sources are all excluded from compilation stays off its dependents' classpath;
   * "Use Javac2" compiles with javac2 only a project imported from IDEA.
   */
  @Test
  public void compileTargetsFollowExcludedSourcesAndTheProjectSource() throws Exception {
    BuildProject project = makeProject();
    ((ProjectModule) project.getModel().getModule("core")).getSourceArray()[0].applyDirection(true, ModelScope.COMPILATION);
    AntScriptBuilder.buildDefaultProject(project);
    String script = script();
    assertTrue(appClasspath(script).contains("module.app.output.main"));
    assertTrue(!appClasspath(script).contains("module.core.output.main"));
    assertTrue(script.contains("<javac ") && !script.contains("<javac2 "));

    source = new IdeaImporter(null);
    AntScriptBuilder.buildDefaultProject(makeProject());
    script = script();
    assertTrue(appClasspath(script).contains("module.core.output.main"));
    assertTrue(script.contains("<javac2 ") && !script.contains("<javac "));
  }

  /** A run whose Ant never fetches the script (there is no Ant where ant.home points) gives its port back. */
  @Test
  public void aRunThatNeverFetchesTheScriptReleasesItsPort() throws Exception {
    BuildProject project = makeProject();
    System.setProperty("ant.home", path("no-ant"));
    System.setProperty("app.config.dir", path("config"));
    try {
      ProcessRunnerTest.Recorder run = new ProcessRunnerTest.Recorder();
      AntBuildRunner runner = new AntBuildRunner(project, new EditorManager());
      runner.run(null, run);
      assertTrue(run.exited.await(120, TimeUnit.SECONDS));
      assertTrue(run.events.toString(), run.exitCode != 0);
      String port = null;
      String[] args = runner.getVmArgs();
      for (int i = 0; i < args.length; i++)
        if (args[i].startsWith("-Dbd.port=")) port = args[i].substring("-Dbd.port=".length());
      String served = "";
      try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(port))) {
        // Another program may take the freed port, so only an answer that carries the script counts.
        socket.setSoTimeout(2000);
        served = new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      } catch (IOException e) {
      }
      assertFalse("the script is still served on " + port, served.contains("<project"));
    } finally {
      System.clearProperty("ant.home");
      System.clearProperty("app.config.dir");
    }
  }

  /** Paths the script names: a sibling folder with a common name prefix is one level further up, and leading parent steps stay. */
  @Test
  public void relativePathsAndNormalizedPathsKeepTheirParentSteps() {
    assertEquals("../../demo-libs/x.jar", PathUtil.relativePath("/home/u/demo/core", "/home/u/demo-libs/x.jar"));
    assertEquals("../lib/x.jar", PathUtil.normalize("../lib/x.jar"));
    assertEquals(".", PathUtil.normalize("a/.."));
  }
}
