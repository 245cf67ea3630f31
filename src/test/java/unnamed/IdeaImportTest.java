package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Import of an IDEA project (.ipr or .idea folder) with IDEA's global data from its config folder. */
public class IdeaImportTest {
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
    files.write("proj/core/core.iml", "<module version='4'><component name='NewModuleRootManager'>"
        + "<output url='file://$MODULE_DIR$/classes'/><content url='file://$MODULE_DIR$'>"
        + "<sourceFolder url='file://$MODULE_DIR$/src' isTestSource='false'/></content>"
        + "<orderEntry type='inheritedJdk'/><orderEntry type='library' name='junit' level='project'/>"
        + "<orderEntry type='library' name='log4j' level='application'/>"
        + "<orderEntry type='module-library'><library><CLASSES><root url='jar://$MODULE_DIR$/lib/util.jar!/'/>"
        + "</CLASSES></library></orderEntry></component></module>");
    files.write("proj/app/app.iml", "<module version='4'><component name='NewModuleRootManager'>"
        + "<content url='file://$MODULE_DIR$'><sourceFolder url='file://$MODULE_DIR$/src' isTestSource='false'/>"
        + "<sourceFolder url='file://$MODULE_DIR$/test' isTestSource='true'/></content>"
        + "<orderEntry type='jdk' jdkName='1.5'/><orderEntry type='module' module-name='core'/>"
        + "<orderEntry type='module-library'><library><CLASSES><root url='jar://$EXTRA$/extra.jar!/'/>"
        + "</CLASSES></library></orderEntry></component></module>");
  }

  @After
  public void tearDown() {
    EnvironmentFlags.setProcessingDisabled(false);
  }

  private String writeProject() throws Exception {
    files.write("proj/demo.iws", "<project><component name='RunManager'><configuration name='App' type='Application'>"
        + "<option name='MAIN_CLASS_NAME' value='demo.Main'/></configuration></component></project>");
    return files.write("proj/demo.ipr", "<project version='4'>"
        + "<component name='ProjectRootManager' jdk-15='true' project-jdk-name='1.5'><output url='file://$PROJECT_DIR$/out'/></component>"
        + "<component name='ProjectModuleManager'><modules><module fileurl='file://$PROJECT_DIR$/core/core.iml'/>"
        + "<module fileurl='file://$PROJECT_DIR$/app/app.iml' group='apps'/></modules></component>"
        + "<component name='libraryTable'><library name='junit'><CLASSES><root url='jar://$PROJECT_DIR$/lib/junit.jar!/'/>"
        + "</CLASSES></library></component>"
        + "<component name='CompilerConfiguration'><wildcardResourcePatterns><entry name='!?*.java'/><entry name='?*.xml'/>"
        + "</wildcardResourcePatterns><excludeFromCompile><directory url='file://$PROJECT_DIR$/core/src/old' includeSubdirectories='true'/>"
        + "</excludeFromCompile></component>"
        + "<component name='AntConfiguration'><buildFile url='file://$PROJECT_DIR$/build.xml'><executeOn event='beforeCompilation' target='init'/>"
        + "</buildFile><buildFile url='file://@/tools/post.xml'><executeOn event='afterCompilation' target='post'/>"
        + "</buildFile></component></project>");
  }

  /** The IDEA installation whose bin/idea.properties names the config folder with the global data. */
  private void writeIdeaInstallation() throws Exception {
    files.write("idea/bin/idea.properties", "idea.config.path=${idea.home}/../config");
    files.write("config/options/path.macros.xml", "<application><component name='PathMacrosImpl'>"
        + "<macro name='MY_LIBS' value='@/mylibs'/></component></application>");
    files.write("config/options/applicationLibraries.xml", "<application><component name='libraryTable'>"
        + "<library name='log4j'><CLASSES><root url='jar://$MY_LIBS$/log4j.jar!/'/></CLASSES></library>"
        + "<library name='forms'><CLASSES><root url='jar://$APPLICATION_HOME_DIR$/lib/forms.jar!/'/></CLASSES></library>"
        + "</component></application>");
    files.write("config/options/jdk.table.xml", "<application><component name='ProjectJdkTable'><jdk>"
        + "<name value='1.5'/><type value='JavaSDK'/><version value='java version &quot;1.5.0_11&quot;'/><homePath value='@/jdk'/>"
        + "<roots><classPath><root type='composite'><root type='simple' url='jar://@/jdk/jre/lib/rt.jar!/'/></root></classPath></roots>"
        + "</jdk></component></application>");
    files.write("config/options/ide.general.xml", "<application><component name='GeneralSettings'>"
        + "<option name='charset' value='UTF-8'/></component></application>");
    files.write("config/options/filetypes.xml", "<application><component name='FileTypeManager'>"
        + "<ignoreFiles list='CVS;.svn;'/></component></application>");
    workspace.getConfigLocation().setValue(files.root() + "/idea");
  }

  private BeeModel importProject(ConfiguredSource source) throws Exception {
    return new IdeaProjectReader(workspace).importProject(source, new CallContext(), new IdeaImporter(null));
  }

  @Test
  public void importsModulesLibrariesAndGlobalData() throws Exception {
    writeIdeaInstallation();
    BeeModel project = importProject(files.source(writeProject(), "demo"));

    Module core = project.getModule("core");
    Module app = project.getModule("app");
    assertEquals(2, project.getAllModules().length);
    assertEquals("@/proj/core/src", files.sources(core));
    assertEquals("@/proj/app/src @/proj/app/test(test)", files.sources(app));
    assertEquals("junit log4j @/proj/core/lib/util.jar", files.dependencies(core));
    assertEquals("apps", app.getGroup());
    assertEquals("1.5", app.getJdk().getName());
    assertTrue(files.dependencies(app).startsWith("1.5 core "));
    assertEquals("1.5", core.getLangLevel());
    assertEquals("@/proj/lib/junit.jar", files.paths(ImportFiles.library(project, "junit")));
    LibraryClassPath log4j = ImportFiles.library(project.getGlobalContainer(), "log4j");
    assertEquals("@/mylibs/log4j.jar", files.paths(log4j));
    assertFalse(log4j.isEnabled());
    assertEquals("@/idea/lib/forms.jar", files.paths(ImportFiles.library(project.getGlobalContainer(), "forms")));
    assertEquals("@/jdk", files.relative(project.getProjectSdk().getLocation().getPath()));
    assertEquals("1.5", project.getProjectSdk().getVersion());
    assertEquals("UTF-8", project.getCharset());
    assertEquals("@/proj/out", files.relative(project.getOutputPath().getPath()));
    assertEquals(Arrays.asList(new String[]{"demo.Main"}), Arrays.asList(project.getClassNames()));
    assertEquals("**/?*.xml", project.getCompilerResources().getIncludedArray()[0].getPattern());
    assertEquals("**/?*.java", project.getCompilerResources().getExcludedArray()[0].getPattern());
    assertEquals(Arrays.asList(new String[]{"**/CVS/**", "**/.svn/**", "old/**"}), patterns(project.getIgnoredFiles()));
    assertEquals(1, project.getPrebuildTask().getScripts().length);
    // a build file outside the project keeps its absolute path
    assertEquals("@/tools/post.xml", files.relative(project.getPostbuildTask().getScripts()[0].getPath().getPath()));
  }

  private static java.util.List patterns(IgnoreRule[] rules) {
    java.util.List list = new java.util.ArrayList();
    for (int i = 0; i < rules.length; i++) {
      list.add(rules[i].getPattern());
    }
    return list;
  }

  @Test
  public void pathMacrosOfTheImportOptionsAndUnknownOnes() throws Exception {
    ConfiguredSource source = files.source(writeProject(), "demo");
    source.getAttributes().put("path.macro.EXTRA", files.root() + "/extra");
    Module app = importProject(source).getModule("app");
    assertTrue(files.dependencies(app).endsWith(" @/extra/extra.jar"));
    assertEquals("$my_home$", IdeaProjectReader.toMacroName("path.macro.my.home"));
    assertNull(IdeaProjectReader.toMacroName("charset"));

    // without the option, the macro the module uses stays unresolved and the workspace gets it
    workspace = new EditorManager();
    importProject(files.source(writeProject(), "demo"));
    assertNotNull(workspace.getMacro("$EXTRA$", false));
  }

  @Test
  public void globalLibrariesWithoutIdeaDataAreMissing() throws Exception {
    BeeModel project = importProject(files.source(writeProject(), "demo"));
    assertTrue(ImportFiles.library(project.getGlobalContainer(), "log4j").isEnabled());
    // the project JDK is kept as a missing one, so the problems list says "Project JDK not found"
    assertEquals("1.5", project.getProjectSdk().getName());
    assertTrue(project.getProjectSdk().isEnabled());
  }

  /** Reload (mark and sweep) keeps what the files still define, project libraries too, and takes in what changed. */
  @Test
  public void reloadKeepsProjectLibrariesAndTakesChanges() throws Exception {
    ApplicationContainer app = new ApplicationContainer(new ModelElement.PassThorughProcessor());
    CallContext window = new CallContext();
    app.addComponent(app, window);
    app.addComponent(workspace, window);
    BeeModel project = new IdeaImporter(app).importProject(files.source(writeProject(), "demo"), window);
    new BuildProject(new FilePath(files.root() + "/demo.bdp"), project, new FlyModel(project)).attachTo(app);
    java.io.File iml = new java.io.File(files.root(), "proj/app/app.iml");
    files.write("proj/app/app.iml", Utf8Files.readText(iml).replace("<orderEntry type='module' module-name='core'/>",
        "<orderEntry type='module' module-name='core'/><orderEntry type='library' name='junit' level='project'/>"));
    iml.setLastModified(iml.lastModified() + 2000);
    assertEquals(1, project.getSources().getChangedFiles().length);
    project.getSources().reload(window);
    assertEquals("junit log4j @/proj/core/lib/util.jar", files.dependencies(project.getModule("core")));
    assertTrue(files.dependencies(project.getModule("app")).endsWith(" junit"));
    assertEquals("@/proj/out", files.relative(project.getOutputPath().getPath()));
  }

  /** IDEA chosen after the import ("Please Choose IDEA Installation"): its path macros resolve the modules' paths too. */
  @Test
  public void installationChosenAfterImportResolvesModuleMacros() throws Exception {
    ApplicationContainer app = new ApplicationContainer(new ModelElement.PassThorughProcessor());
    CallContext window = new CallContext();
    app.addComponent(app, window);
    app.addComponent(workspace, window);
    IdeaImporter source = new IdeaImporter(app);
    BeeModel project = source.importProject(files.source(writeProject(), "demo"), window);
    new BuildProject(new FilePath(files.root() + "/demo.bdp"), project, new FlyModel(project)).attachTo(app);
    writeIdeaInstallation();
    files.write("config/options/path.macros.xml", "<application><component name='PathMacrosImpl'>"
        + "<macro name='EXTRA' value='@/extra'/></component></application>");
    workspace.getConfigPath(true); // as the installation panel does
    source.reloadGlobalSettings();
    assertTrue(files.dependencies(project.getModule("app")).endsWith(" @/extra/extra.jar"));
  }

  /** Skip For Now, saved and reopened, then the installation chosen: the module library it replaces leaves no dependency behind. */
  @Test
  public void installationChosenAfterReopenLeavesNoStaleDependency() throws Exception {
    ApplicationContainer app = new ApplicationContainer(new ModelElement.PassThorughProcessor());
    CallContext window = new CallContext();
    app.addComponent(app, window);
    app.addComponent(new LibraryTypeRegistry(), window);
    app.addComponent(new ObjectRegistry(), window);
    app.addComponent(workspace, window);
    BeeModel project = new IdeaImporter(app).importProject(files.source(writeProject(), "demo"), window);
    FilePath file = new FilePath(files.root() + "/demo.bdp");
    BuildProject build = new BuildProject(file, project, new FlyModel(project));
    build.attachTo(app);
    build.createMainCheck().perform();
    BuildProject opened = new BuildProject(file);
    opened.attachTo(app);
    opened = opened.loadProject(window, app);
    // the module library read back over the imported one is that one: jdk, core and extra.jar
    assertEquals(3, opened.getModel().getModule("app").getDependenciesOfType(Dependee.class).size());
    writeIdeaInstallation();
    files.write("config/options/path.macros.xml", "<application><component name='PathMacrosImpl'>"
        + "<macro name='EXTRA' value='@/extra'/></component></application>");
    workspace.getConfigPath(true); // as the Settings page does
    opened.getModel().getSdkLoader().reloadGlobalSettings();
    opened.createMainCheck().perform();
    assertFalse(Utf8Files.readText(file.getFile()).contains("path=\"\""));
    assertEquals("core 1.5 @/extra/extra.jar", files.dependencies(opened.getModel().getModule("app")));
  }

  @Test
  public void directoryBasedProject() throws Exception {
    files.write("proj/.idea/modules.xml", "<project version='4'><component name='ProjectModuleManager'><modules>"
        + "<module fileurl='file://$PROJECT_DIR$/core/core.iml'/></modules></component></project>");
    files.write("proj/.idea/libraries/junit.xml", "<component name='libraryTable'><library name='junit'>"
        + "<CLASSES><root url='jar://$PROJECT_DIR$/lib/junit.jar!/'/></CLASSES></library></component>");
    files.write("proj/.idea/workspace.xml", "<project><component name='ProjectModuleManager'><modules>"
        + "<module fileurl='file://$PROJECT_DIR$/app/app.iml'/></modules></component></project>");
    String dir = files.root() + "/proj";
    assertTrue(IdeaProjectReader.isIdeaDirectory(new FilePath(dir)));
    BeeModel project = importProject(files.source(dir, "demo"));
    assertEquals(1, project.getAllModules().length);
    assertEquals("@/proj/lib/junit.jar", files.paths(ImportFiles.library(project, "junit")));
  }
}
