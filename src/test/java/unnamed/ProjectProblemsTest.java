package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The problems the project checker lists: found by ProjectValidator over the whole project,
 * grouped by kind in the result the problems popup shows, and put on the elements as highlights.
 */
public class ProjectProblemsTest {
  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  private BeeModelImpl bee;
  private Module core;

  @BeforeClass
  public static void testMode() {
    // These flags are static and shared, so the AfterClass method turns processing back on for the
    // test classes that follow.
    System.setProperty("bd.test", "true");
    EnvironmentFlags.setProcessingDisabled(true);
  }

  @AfterClass
  public static void processingBack() {
    EnvironmentFlags.setProcessingDisabled(false);
  }

  /** A project in an application with a workspace: one module "core" with the root "core/src". */
  private BuildProject project() throws Exception {
    ApplicationContainer app = new ApplicationContainer();
    // Workspace settings go to the temporary folder, never to the user's configuration.
    app.setSettingsFile(dir.newFolder("config"));
    app.registerComponentClass(EditorManager.class);
    app.startWith(new CallContext());
    bee = new BeeModelImpl.Cached(null, new FilePath(dir.getRoot()), "demo");
    core = bee.createModule("core");
    // core/src is not created, so the first check reports it missing.
    core.addSource(new SourceRoot(new File(dir.getRoot(), "core/src").getPath()));
    BuildProject project = new BuildProject(new FilePath(new File(dir.getRoot(), "demo.bdp")), bee);
    project.attachTo((ModelElement) app);
    return project;
  }

  private static List titles(HighlightResult result) {
    return Arrays.asList(result.getHighlightTypes());
  }

  private SourceRoot root() {
    return (SourceRoot) core.getSourceRoots(false).get(0);
  }

  @Test
  public void aMissingSourceRootAndAMissingJdkAreListedAndAFixedOneGoes() throws Exception {
    BuildProject project = project();
    // The JDK "1.6" is created only by name with no home, so "Project JDK not found" stays
    // reported throughout.
    bee.setProjectSdk(bee.getOrCreateJdk("1.6"));

    HighlightResult result = new ProjectValidator().validate(project);
    // apply puts the found problems on the elements as highlights; without it the root would have
    // none.
    result.apply();
    assertTrue(titles(result).contains("Source root doesn't exist"));
    assertTrue(titles(result).contains("Project JDK not found"));
    assertEquals(root(), result.getElements("Source root doesn't exist")[0]);
    assertEquals(1, root().getHighlightsOfType(ProjectProblems.SourceRootDoesntExist.class).length);
    assertTrue(result.hasWarnings());

    // Creating the folder fixes the root. Applying the new result removes its highlight, so
    // highlights are replaced, not accumulated.
    new File(root().getPath()).mkdirs();
    result = new ProjectValidator().validate(project);
    result.apply();
    assertFalse(titles(result).contains("Source root doesn't exist"));
    assertTrue(titles(result).contains("Project JDK not found"));
    assertEquals(0, root().getHighlights().length);
  }

  @Test
  public void aLibraryPlacedInALayoutFolderIsLaidOutUntilItsNodeIsDeleted() throws Exception {
    BuildProject project = project();
    LibraryClassPath util = bee.addGlobalLibrary(new LibraryClassPath("util"));
    core.addDependency(util);
    NodeTree root = ((FlyModel) project.getFlyModel()).getLayout().getRootFolder();
    FlyJar jar = new FlyJar("core");
    root.addChild(jar);
    // The jar is tied to core, and util is a dependency of core.
    jar.attachListener(core);
    NodeTree lib = (NodeTree) root.addChild(new FolderNode("lib"));
    LibraryNode placed = (LibraryNode) lib.addChild(new LibraryNode(util));

    String notLaidOut = "Dependent library not laid out";
    assertFalse(titles(new ProjectValidator().validate(project)).contains(notLaidOut));
    // While its node sits in the lib folder the library counts as laid out. Once the node is
    // deleted, the library itself is the element reported.
    placed.delete();
    assertEquals(util, new ProjectValidator().validate(project).getElements(notLaidOut)[0]);
  }

  @Test
  public void nestedRootsAndDuplicateTargetNamesAreReportedWithWhatTheyRelateTo() throws Exception {
    BuildProject project = project();
    // This root lies inside core/src, so core/src becomes the outer root.
    SourceRoot inner = core.addSource(new SourceRoot(new File(dir.getRoot(), "core/src/generated").getPath()));
    project.getTargetSettings().createTarget("release");
    // Both targets with the same name get an error, hence two.
    project.getTargetSettings().createTarget("release");

    HighlightResult result = new ProjectValidator().validate(project);
    ErrorBase[] nested = result.getErrors("Nested source roots, compilation may fail");
    assertEquals(1, nested.length);
    // The outer root has the problem; the roots it contains are related to it.
    assertEquals(root(), nested[0].getElement());
    // The navigables for a problem's title are the related roots, here only the inner one.
    assertEquals(Arrays.asList(new Navigable[] {inner}), Arrays.asList(result.getNavigables(nested[0].getTitle())));
    assertEquals(2, result.getErrors("Duplicate target name").length);
    assertTrue(result.hasErrors());
  }

  @Test
  public void aCancelledCheckStopsAtTheNextElement() throws Exception {
    BuildProject project = project();
    ProjectValidator validator = new ProjectValidator();
    // Cancelling before validate makes the check throw at its first element instead of finishing.
    validator.cancel();
    try {
      validator.validate(project);
      org.junit.Assert.fail("a cancelled check must not finish");
    } catch (com.weldenex.build.model.highlighting.impl.InterruptedRuntimeException expected) {
    }
  }

  @Test
  public void aDependencyCycleIsFoundAndCollapsedIntoOneModuleKeepingOutsideDependencies() throws Exception {
    project();
    Module ui = bee.createModule("ui");
    Module util = bee.createModule("util");
    core.addDependency(ui);
    ui.addDependency(core);
    // core and ui form a cycle; util lies outside it and is used only by ui.
    ui.addDependency(util);

    List cycles = ModuleCycles.findCyclesOf(bee);
    assertEquals(1, cycles.size());
    // Compared as sets because the order of modules within a cycle is not fixed.
    assertEquals(new java.util.HashSet(Arrays.asList(new Module[] {core, ui})), new java.util.HashSet((List) cycles.get(0)));

    List groups = ModuleCycles.collapseCycles(bee, ModuleCycles.buildGraph(bee));
    assertEquals(1, groups.size());
    ImplicitGroup cycle = ((ModuleManager) groups.get(0)).getProject();
    assertEquals("ModuleCycle1", cycle.getName());
    // The collapsed module keeps only dependencies outside the cycle: util stays, while core and
    // ui, which are members, are dropped.
    assertEquals(Arrays.asList(new Module[] {util}), cycle.getDependenciesOfType(Module.class));
    // The cycle module takes its members' source roots, with core's root first.
    assertEquals(root(), cycle.getSourceList(true).get(0));
  }

  @Test
  public void theProblemsTreeGroupsByKindWithTheElementsAndWhatTheyRelateTo() throws Exception {
    BuildProject project = project();
    SourceRoot inner = core.addSource(new SourceRoot(new File(dir.getRoot(), "core/src/generated").getPath()));
    bee.setProjectSdk(bee.getOrCreateJdk("1.6"));
    com.weldenex.build.highlighting.nodes.ByHighlightElementModel model =
        new com.weldenex.build.highlighting.nodes.ByHighlightElementModel();
    model.setInfo(new ProjectValidator().validate(project));

    ModelNode root = (ModelNode) model.getRoot();
    ModelNode nested = null;
    for (int i = 0; i < root.getChildCount(); i++) {
      ModelNode kind = (ModelNode) root.getChildAt(i);
      if (((ModuleNode) kind).getName().startsWith("Nested source roots")) nested = kind;
    }
    // The outer root is the problem node; the inner root is its Related child.
    HighlightNode outer = (HighlightNode) nested.getChildAt(0);
    assertEquals(root(), outer.getNavigable());
    assertEquals(inner, ((HighlightNode.Related) outer.getChildAt(0)).getNavigable());
  }

  /** Each cycle module depends on the outside modules its members use, and on the cycle module of another cycle's member. */
  @Test
  public void aCycleDependsOnTheModulesItsMembersUse() throws Exception {
    project();
    Module ui = bee.createModule("ui");
    Module util = bee.createModule("util");
    Module app = bee.createModule("app");
    Module web = bee.createModule("web");
    core.addDependency(ui);
    ui.addDependency(core);
    ui.addDependency(util);
    app.addDependency(web);
    web.addDependency(app);
    web.addDependency(util);
    // web also uses core, a member of the other cycle.
    web.addDependency(core);

    List groups = ModuleCycles.collapseCycles(bee, ModuleCycles.buildGraph(bee));
    assertEquals(2, groups.size());
    ModuleManager first = (ModuleManager) groups.get(0);
    ModuleManager second = (ModuleManager) groups.get(1);
    // The order of the groups is not asserted, so each group is picked by one of its members.
    ImplicitGroup coreCycle = (first.getModules().contains(core) ? first : second).getProject();
    ImplicitGroup webCycle = (first.getModules().contains(web) ? first : second).getProject();
    assertEquals(Arrays.asList(new Module[] {util}), coreCycle.getDependenciesOfType(Module.class));
    // The web cycle depends on core's cycle module instead of on core itself.
    assertEquals(new HashSet(Arrays.asList(new Module[] {util, coreCycle})), new HashSet(webCycle.getDependenciesOfType(Module.class)));
  }
}
