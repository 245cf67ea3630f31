package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The start as ModuleHelpers wires it: the core components of the generated BuildDeskComponents
 * and the application itself in its container, then the actions of the generated
 * BuildDeskActions under the ids the pages and menus look up.
 */
public class ApplicationStartTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  // Model actions run at once, as in the other model tests, so the write actions of the start
  // need no running action queue.
  @Before
  public void runActionsAtOnce() {
    EnvironmentFlags.setProcessingDisabled(true);
  }

  @After
  public void queueActionsAgain() {
    EnvironmentFlags.setProcessingDisabled(false);
  }

  static ApplicationContainer start(ModuleHelpers helpers, File settings) throws Exception {
    // The root must be an ApplicationContainer, or this cast fails.
    ApplicationContainer app = (ApplicationContainer) helpers.getRoot();
    app.setSettingsFile(settings);
    // The generated class is loaded by name and needs a public no-argument constructor.
    Class[] classes = ((ClassesProvider) Class.forName("com.weldenex.config.BuildDeskComponents").newInstance()).getClasses();
    for (int i = 0; i < classes.length; i++) {
      // Registered before startWith, so the components are created at start.
      app.registerComponentClass(classes[i]);
    }
    // Added before start; the test then expects helpers to be the settings store.
    app.addComponent(helpers, new CallContext());
    app.startWith(new CallContext());
    // Asking for the generated actions class registers its actions under the ids the tests look
    // up.
    app.getService(Class.forName("com.weldenex.config.BuildDeskActions"));
    return app;
  }

  @Test
  public void componentsActionsAndTheApplicationComeUpTogether() throws Exception {
    ModuleHelpers helpers = new ModuleHelpers();
    ApplicationContainer app = start(helpers, tmp.getRoot());

    assertSame(helpers, app.getSettingsStore());
    ActionManager actions = (ActionManager) app.find(ActionManager.class, false);
    assertTrue(actions.getAction("Menu.Files.OpenProjectAction") instanceof OpenProjectAction);
    assertTrue(actions.getAction("Menu.Help.QuickStart.OpenTutorialAction") instanceof ReadTutorialAction);
    assertTrue(actions.getAction("Menu.Help.AboutAction") instanceof AboutAction);
    ActionRegistry keymaps = (ActionRegistry) app.find(ActionRegistry.class, false);
    // Quit is bound to Meta Q on Mac and Ctrl Q elsewhere.
    ActionBase[] quit = keymaps.getDefault().getActionsFor(KeyStroke.getKeyStroke(EnvironmentFlags.isMac ? "meta Q" : "control Q"));
    assertSame(actions.getAction("Menu.Files.QuitAction"), quit[0]);

    // Saving, as quitting does, writes the settings of the components and the application.
    app.removeSetting(new CallContext());
    assertTrue(new File(tmp.getRoot(), "core.application.xml").exists());
    assertTrue(new File(tmp.getRoot(), "core.keymap-registry.xml").exists());
    // This start opens no frames.
    assertEquals(0, AbstractApplication.getOpenFrames().length);
  }

  /**
   * The Messages popup a project window gets (as ProjectOpener asks for it) lists the event log;
   * its toolbar carries the Clear action, which empties the log and the list.
   */
  @Test
  public void messagesPopupClearsTheEventLog() throws Exception {
    // Cleared in finally, so other tests do not see it.
    System.setProperty("bd.test", "true");
    try {
      ApplicationContainer app = start(new ModuleHelpers(), tmp.getRoot());
      Resolver log = (Resolver) app.find(Resolver.class, false);
      log.resolve(new EventLog.Info("Build file seems to be out-of-date"));
      // The toolbar reads its actions' state when it is made, which needs an idle action queue.
      EnvironmentFlags.setProcessingDisabled(false);
      MessagesPopup messages = (MessagesPopup) app.getService(MessagesPopup.class);
      messages.reload();
      final JList list = (JList) ((JScrollPane) messages.getPanel().getComponent(0)).getViewport().getView();
      assertEquals(1, list.getModel().getSize());
      JToolBar toolbar = (JToolBar) messages.getPanel().getComponent(1);
      assertEquals("Clear", ((AbstractButton) toolbar.getComponentAtIndex(0)).getToolTipText());

      new ClearAction(log, messages).perform(null);
      assertEquals(0, log.getAllItems().length);
      assertEquals(0, list.getModel().getSize());

      // A project's load changes the log off the event thread: each change hands the popup the
      // entries as it left them, so the event thread shows them without reading the log again.
      log.visit(messages, new Disposable() {
        public void dispose() {
        }
      });
      // Holds the Swing thread, so both log changes happen before any queued event runs.
      final CountDownLatch busy = new CountDownLatch(1);
      final int[] shown = new int[1];
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          try {
            busy.await();
          } catch (InterruptedException e) {
          }
        }
      });
      log.resolve(new EventLog.Info("first"));
      // Queued between the two changes, so it sees the state the first change left: 1 entry.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          shown[0] = list.getModel().getSize();
        }
      });
      log.resolve(new EventLog.Info("second"));
      busy.countDown();
      // This empty task runs only after everything queued before it, so shown[0] is set by then.
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
        }
      });
      assertEquals(1, shown[0]);
      assertEquals(2, list.getModel().getSize());
    } finally {
      System.clearProperty("bd.test");
    }
  }
}
