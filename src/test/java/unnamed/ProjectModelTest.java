package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.jdom.Element;
import org.junit.Test;

/**
 * The project model's own rules: its "bee" section keeps modules, roots, libraries, JDKs,
 * dependencies and exclusions; element paths resolve back to their elements.
 */
public class ProjectModelTest {
  private final File dir = new File(System.getProperty("java.io.tmpdir"), "bdp-model");

  private BeeModelImpl newProject() {
    return new BeeModelImpl.Cached(null, new FilePath(dir.getPath()), "demo");
  }

  @Test
  public void beeSectionKeepsModulesLibrariesAndDependencies() throws Exception {
    BeeModelImpl project = newProject();
    ProjectElementFactory factory = project.getElementFactory();
    ProjectModule core = (ProjectModule) project.createModule("core");
    core.setContentRoot(factory.createElement(project, "core"));
    core.addSource(factory.createLookup(core, "src/main"));
    core.addOutput(factory.createProperty(core, "classes"));
    LibraryClassPath log = core.findByName("log");
    log.addPath("lib/log.jar");
    core.addDependency(log);
    ProjectModule app = (ProjectModule) project.createModule("app");
    app.addDependency(core);
    LibraryItem jdk = project.getOrCreateJdk("1.5");
    project.setProjectSdk(jdk);
    project.excludeElement(log, ModelScope.LAYOUT);

    Element bee = new Element("bee");
    project.write(bee);
    Element source = bee.getChild("model").getChild("module").getChild("path");
    assertEquals("$MODULE_DIR$/src/main", source.getText());

    BeeModelImpl read = newProject();
    read.read(bee);
    assertEquals(2, read.getAllModules().length);
    ProjectModule readCore = (ProjectModule) read.getModule("core");
    ProjectModule readApp = (ProjectModule) read.getModule("app");
    assertEquals(new File(dir, "core/src/main").getPath(), new File(readCore.getSource("src/main").getPath()).getPath());
    assertEquals(new File(dir, "core/classes").getPath(), new File(readCore.getOutputArray()[0].getPath()).getPath());
    LibraryClassPath readLog = readCore.findOrCreate("log");
    assertNotNull(readLog);
    assertEquals(new File(dir, "lib/log.jar").getPath(), new File(((PathElement) readLog.getPaths().get(0)).getPath()).getPath());
    // A module's own library is written once, with the module's libraries, and read back as its dependency.
    assertTrue(readCore.hasDependency(readLog));
    List appDependencies = readApp.getDependenciesOfType(Module.class);
    assertEquals(1, appDependencies.size());
    assertSame(readCore, appDependencies.get(0));
    assertEquals("1.5", read.getProjectSdk().getName());
    assertTrue(read.isElementExcluded(readLog, ModelScope.LAYOUT));
    assertFalse(read.isElementExcluded(readLog, ModelScope.COMPILATION));
  }

  @Test
  public void aLibraryReadOverOneOfItsNameIsThatOne() throws Exception {
    // An opened project's file is read over the model just imported from its IDE files.
    BeeModelImpl project = newProject();
    project.createNamed("commons", AccessMode.READ).addPath("lib/commons.jar");
    Element bee = new Element("bee");
    project.write(bee);
    project.read(bee);
    assertEquals(1, project.getLibraryEntries().length);
  }

  @Test
  public void trackablePathsResolveToTheirElements() {
    BeeModelImpl project = newProject();
    ProjectModule core = (ProjectModule) project.createModule("core");
    SourceRoot root = core.addSource(project.getElementFactory().createLookup(core, "src/java:x"));
    String path = root.getTrackablePath().asString();
    assertEquals("module:core/source:src%2Fjava%3Ax", path);
    assertSame(root, TrackablePath.resolve(project, path));
    assertSame(null, TrackablePath.resolve(project, "module:other/source:src"));
    assertSame(root, new ChildrenInfo().addPath(null, root).findPath(null, root.getPathID()));
  }

  @Test
  public void macroPathsResolveAgainstTheirLocation() {
    BeeModelImpl project = newProject();
    ProjectModule core = (ProjectModule) project.createModule("core");
    core.setContentRoot(project.getElementFactory().createElement(project, "core"));
    PathRef.Macroed jar = ProjectElementFactory.Default.resolve(core, "$PROJECT_DIR$/lib/a.jar");
    assertEquals(new File(dir, "lib/a.jar").getPath(), new File(jar.getPath()).getPath());
    assertEquals("$PROJECT_DIR$/lib/a.jar", jar.expandMacros());
    String absolute = new File("/opt/tools/b.jar").getAbsolutePath();
    assertTrue(ProjectElementFactory.Default.resolve(core, absolute).isAbsolute());
    assertEquals(new File(dir, "core/x").getPath(), new File(ProjectElementFactory.Default.resolve(core, "x").getPath()).getPath());
  }
}
