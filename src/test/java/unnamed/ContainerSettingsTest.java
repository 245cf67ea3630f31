package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Component settings in the application container: written to "core.<name>.xml" when the
 * application saves, restored when the container starts; defaults when there is no file.
 */
public class ContainerSettingsTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private ApplicationContainer start() {
    ApplicationContainer app = new ApplicationContainer();
    app.setSettingsFile(tmp.getRoot());
    app.registerComponentClass(ActionManagerImpl.class);
    app.registerComponentClass(KeymapRegistry.class);
    app.startWith(new CallContext());
    return app;
  }

  private static ActionRegistry keymaps(ApplicationContainer app) {
    return (ActionRegistry) app.find(ActionRegistry.class, false);
  }

  @Test
  public void keymapsSurviveARestartAndAUserKeymapKeepsItsBindings() throws Exception {
    ApplicationContainer app = start();
    // No settings file yet: both platform keymaps exist and a shortcut goes to both.
    keymaps(app).putProperty("Menu.Files.QuitAction", "command Q");
    assertEquals("control Q", keymaps(app).findAction("PC").getKeys("Menu.Files.QuitAction"));
    assertEquals("meta Q", keymaps(app).findAction("Mac").getKeys("Menu.Files.QuitAction"));
    ActionItem mine = keymaps(app).insertAction(null, true);
    mine.setKeys("Menu.Files.QuitAction", "alt F4");
    app.removeSetting(new CallContext());
    assertTrue(new File(tmp.getRoot(), "core.keymap-registry.xml").exists());

    ApplicationContainer restarted = start();
    assertEquals("alt F4", keymaps(restarted).getDefault().getKeys("Menu.Files.QuitAction"));
    assertEquals("New keymap 1", keymaps(restarted).getDefault().getName());
    assertEquals("control Q", keymaps(restarted).findAction("PC").getKeys("Menu.Files.QuitAction"));
  }

  @Test
  public void aSettingsFileThatCannotBeReadIsReportedAndTheComponentStarts() throws Exception {
    Utf8Files.writeText(new File(tmp.getRoot(), "core.keymap-registry.xml"), "<not-a-state/>");
    CallContext context = new CallContext();
    ApplicationContainer app = new ApplicationContainer();
    app.setSettingsFile(tmp.getRoot());
    app.registerComponentClass(ActionManagerImpl.class);
    app.registerComponentClass(KeymapRegistry.class);
    app.startWith(context);
    assertTrue(context.hasWarnings());
    assertNotNull(keymaps(app));
    assertNull(keymaps(app).findAction("PC"));
  }

  /** A StateRestorer writes the fields it registers into the element with its name. */
  @Test
  public void aStateRestorerWritesItsRegisteredFields() throws Exception {
    org.jdom.Element settings = new org.jdom.Element("settings");
    new StateRestorer(new java.awt.Point(3, 4), "point") {
      public void registerState(StateConfig config) {
        config.addField("x");
      }
    }.write(settings);
    assertEquals(Integer.valueOf(3), com.weldenex.platform.application.impl.StateImpl.getState(settings.getChildText("point")).getObject("x", null));
  }
}
