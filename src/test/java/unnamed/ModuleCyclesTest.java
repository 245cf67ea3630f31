package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Module dependency cycles, which the generator compiles as one group. */
public class ModuleCyclesTest {
  @Before
  public void runChangesAtOnce() {
    EnvironmentFlags.setProcessingDisabled(true);
  }

  @After
  public void queueChangesAgain() {
    EnvironmentFlags.setProcessingDisabled(false);
  }

  @Test
  public void aCycleBecomesOneGroupDependingOnWhatItsMembersUseOutside() {
    Project4 model = new Project4(new FilePath("/p"), new FilePath("/p"), "p", new ProjectSettings2.Unknown(null));
    Module a = model.addModule(new ProjectModule("a"));
    Module b = model.addModule(new ProjectModule("b"));
    Module c = model.addModule(new ProjectModule("c"));
    Module d = model.addModule(new ProjectModule("d"));
    a.addDependency(b);
    b.addDependency(a);
    b.addDependency(d);
    c.addDependency(a);

    List cycles = ModuleCycles.findCyclesOf(model);
    assertEquals(1, cycles.size());
    assertEquals(new HashSet(Arrays.asList(new Object[] {a, b})), new HashSet((List) cycles.get(0)));

    List groups = ModuleCycles.collapseCycles(model, ModuleCycles.buildGraph(model));
    assertEquals(1, groups.size());
    ModuleManager group = (ModuleManager) groups.get(0);
    assertEquals(new HashSet(Arrays.asList(new Object[] {a, b})), new HashSet(group.getModules()));
    assertEquals("ModuleCycle1", group.getProject().getName());
    assertEquals(Arrays.asList(new Object[] {d}), group.getProject().getDependenciesOfType(Module.class));
  }
}
