package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weldenex.build.run.optional.FlowOptionsPanel;

import java.io.File;

import javax.swing.SwingUtilities;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Run page's options: the JDK home, VM and Ant parameters and the targets and phases left out
 * of a run, kept per project in the workspace and applied when the page opens again.
 */
public class RunOptionsTest {
  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  @BeforeClass
  public static void testMode() {
    System.setProperty("bd.test", "true");
    EnvironmentFlags.setProcessingDisabled(true);
  }

  @AfterClass
  public static void processingBack() {
    EnvironmentFlags.setProcessingDisabled(false);
  }

  private ApplicationContainer app;

  /** The Run page's round button: a click starts the build, a click while it runs stops it. */
  @Test
  public void theRunButtonStartsTheBuildAndStopsItWhileItRuns() throws Exception {
    final java.util.List calls = new java.util.ArrayList();
    com.weldenex.build.run.RunProgressPanel panel = new com.weldenex.build.run.RunProgressPanel() {
      public void onStarted(ProjectWindow window) {
        calls.add("start");
      }

      public void onStopped() {
        calls.add("stop");
      }
    };
    // The round button is the first component of the panel's first child.
    javax.swing.AbstractButton button = (javax.swing.AbstractButton) ((java.awt.Container) panel.getComponent(0)).getComponent(0);
    button.doClick();
    // Until the process reports its start, a second click neither starts again nor stops.
    button.doClick();
    assertEquals("[start]", calls.toString());
    panel.onProcessStart("ant");
    // An empty task on the event thread runs after everything queued before it, so isRunning is
    // read once that work is done.
    javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
    assertTrue(panel.isRunning());
    button.doClick();
    assertEquals("[start, stop]", calls.toString());
  }

  /** The project in an application whose settings are kept in the config folder. */
  private BuildProject project() throws Exception {
    app = new ApplicationContainer();
    File config = new File(dir.getRoot(), "config");
    // The second project() call reuses this folder, which is how settings carry over to the new
    // application.
    config.mkdirs();
    app.setSettingsFile(config);
    app.registerComponentClass(EditorManager.class);
    app.startWith(new CallContext());
    BeeModelImpl bee = new BeeModelImpl.Cached(null, new FilePath(dir.getRoot()), "demo");
    BuildProject project = new BuildProject(new FilePath(new File(dir.getRoot(), "demo.bdp")), bee);
    project.attachTo((ModelElement) app);
    project.getTargetSettings().createTarget("release");
    project.getTargetSettings().createTarget("nightly");
    return project;
  }

  @Test
  public void optionsLeftOutOfARunAreKeptInTheWorkspaceAndAppliedWhenThePageOpens() throws Exception {
    BuildProject project = project();
    EditorManager workspace = (EditorManager) app.find(ConfigOwner.class, false);
    // Index 1 is "nightly", by creation order.
    ProjectSettings nightly = project.getTargetSettings().getTargets()[1];
    AntSettings options = project.getHost();
    options.setVmOptions("-Xmx512m");
    options.setCmdLineOptions("-verbose");
    // A target left out of a run is stored by its trackable path string.
    options.addDisabledInRun(nightly.getTrackablePath().asString());
    workspace.setJdkHome(dir.getRoot().getPath());

    // The application saves its settings on exit and reads them when it starts again.
    app.removeSetting(new CallContext());
    // A new application and project are built over the same config folder.
    BuildProject reopened = project();
    EditorManager restored = (EditorManager) app.find(ConfigOwner.class, false);
    AntSettings again = reopened.getHost();
    assertEquals("-Xmx512m", again.getVmOptions());
    assertEquals("-verbose", again.getCmdLineOptions());
    assertEquals(dir.getRoot().getPath(), restored.getJdkHome(reopened));
    assertEquals(dir.getRoot().getPath(), restored.getDefaultDir().getValue());

    // The Build Options panel marks what the workspace leaves out; the run skips those targets.
    // It is made on the event thread, where its trees' node builds run only after it is made.
    javax.swing.SwingUtilities.invokeAndWait(() -> new FlowOptionsPanel(reopened, reopened, again));
    // Only the stored target is disabled; "release" stays enabled.
    assertTrue(reopened.getTargetSettings().getTargets()[1].isDisabled());
    assertFalse(reopened.getTargetSettings().getTargets()[0].isDisabled());
  }

  /** The progress shows the message bar (Show Messages, Ignore) once the run has messages, not before. */
  @Test
  public void theMessageBarShowsOnceTheRunHasMessages() throws Exception {
    ProjectPanel progress = new ProjectPanel();
    // A new panel has one component; the message bar, once shown, is the second.
    assertEquals(1, progress.getPanel().getComponentCount());
    progress.logWarning("Slow disk", "details");
    progress.onRangeChanged(0, 10);
    // Waits for work queued on the event thread before the components are counted.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
    assertEquals(2, progress.getPanel().getComponentCount());
  }
}
