package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.weldenex.build.ui.content.BuildDeskFrame;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Windows and modal popups, which need a display: the pom runs this class, and no other, with one
 * (where the environment has a DISPLAY; .ci/run gives it one).
 */
public class OnScreenTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Before
  public void runActionsAtOnce() {
    // Disabled before each test and restored after it, so other test classes see normal
    // processing.
    EnvironmentFlags.setProcessingDisabled(true);
  }

  @After
  public void queueActionsAgain() {
    EnvironmentFlags.setProcessingDisabled(false);
  }

  private BuildProject project(String name) {
    FilePath dir = new FilePath(tmp.getRoot());
    return new BuildProject(new FilePath(new File(tmp.getRoot(), name + ".bdp").getPath()), new BeeModelImpl(dir, dir, name, new ImportSource.Unknown(null)));
  }

  /**
   * Two projects in two windows; the second window is closed and a project opened again goes to a
   * new window, not the closed one, and Quit offers to save it.
   */
  @Test
  public void aProjectOpenedAfterAWindowClosedGetsANewWindowThatQuitSaves() throws Exception {
    final BuildProject[][] offered = new BuildProject[1][];
    final ModuleHelpers helpers = new ModuleHelpers() {
      // Records the projects offered for saving instead of showing a dialog.
      public void save(BuildProject[] projects, Runnable onSave, Runnable onCancel, boolean extended, boolean modified, boolean discardOnly, ProjectWindow progress, Acceptor check) {
        offered[0] = projects;
      }
    };
    ApplicationStartTest.start(helpers, tmp.getRoot());

    final BuildProject a = project("a"), b = project("b"), c = project("c");
    final BuildDeskFrame[] frames = new BuildDeskFrame[2];
    // The window calls run on the event thread. invokeAndWait returns only after all of them, so
    // the frames are set before the asserts.
    SwingUtilities.invokeAndWait(() -> {
      helpers.getFrame(a);
      frames[0] = helpers.getFrame(b);
      ModuleHelpers.getProjectOpener(helpers).closeProject(b);
      frames[1] = helpers.getFrame(c);
    });
    // frames[0] is b's window, which was closed. c must get a new frame, not that one.
    assertNotSame(frames[0], frames[1]);
    helpers.performSave(new CallContext(), null, null, true, true, false);
    // b was closed, so only a and c are offered, in the order they were opened.
    assertArrayEquals(new BuildProject[] {a, c}, offered[0]);
  }

  /**
   * Generate Build shows and hides its progress popup inside one write action: the show that
   * popup posts must not open it afterwards, modal and never closed.
   */
  @Test
  public void progressPopupOfARunEndedInOneEventStaysClosed() throws Exception {
    final ProgressPopup[] window = new ProgressPopup[1];
    SwingUtilities.invokeAndWait(() -> {
      window[0] = new ProgressPopup("Generating Build");
      window[0].show();
      window[0].hide();
    });
    try {
      // Events run in order, so this empty task returns only after everything show() posted has
      // run. The check then sees the final state.
      SwingUtilities.invokeAndWait(() -> { });
      assertFalse(window[0].popup.isVisible());
    } finally {
      // Disposed in finally so that a failing assert does not leave the popup open.
      SwingUtilities.invokeAndWait(() -> window[0].popup.dispose());
    }
  }

  /** A popup made with its title only (as the demo's) takes the warnings and errors of its run. */
  @Test
  public void aPopupWithATitleOnlyKeepsTheMessagesOfItsRun() throws Exception {
    final ProgressPopup[] window = new ProgressPopup[1];
    try {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          window[0] = new ProgressPopup("Loading project");
          window[0].logWarning("Slow disk", "details");
          window[0].logError("Cannot read", "details");
        }
      });
      assertTrue(window[0].hasWarnings() && window[0].hasErrors());
    } finally {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          // Null when the constructor threw before the array was filled.
          if (window[0] != null) window[0].popup.dispose();
        }
      });
    }
  }
}
