package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import com.weldenex.platform.actionSystem.impl.PopupMenuImpl;

import org.junit.Before;
import org.junit.Test;

/**
 * Shortcuts and presentations through the dispatcher the application starts: a key bound in the
 * active keymap runs its action when the action is enabled, and otherwise goes on to Swing.
 */
public class ActionDispatchTest {
  private ActionManager actions;
  private ActionRegistry keymaps;
  private DispatchContext dispatcher;
  private final List performed = new ArrayList();

  /**
   * Records its name when performed. Its update enables it only if it was built enabled.
   */
  private class Counting extends ActionBase.Default implements AwtActions.Awt {
    private final boolean enabled;

    Counting(String name, boolean enabled) {
      super(name);
      this.enabled = enabled;
    }

    public void update(FrameContext context) {
      context.setEnabled(enabled);
    }

    public void perform(FrameContext context) {
      performed.add(name);
    }
  }

  @Before
  public void startCore() {
    ApplicationContainer app = new ApplicationContainer();
    app.registerComponentClass(ActionManagerImpl.class);
    app.registerComponentClass(KeymapRegistry.class);
    app.registerComponentClass(ActionDispatcher.class);
    app.startWith(new CallContext());
    actions = (ActionManager) app.find(ActionManager.class, false);
    keymaps = (ActionRegistry) app.find(ActionRegistry.class, false);
    dispatcher = DispatchContext.forProject(app);
  }

  /**
   * Sends Ctrl plus the key through the dispatcher. Returns true when the dispatcher handed the
   * event on to Swing through the Runnable.
   */
  private boolean press(int keyCode) throws Exception {
    final boolean[] passedOn = new boolean[1];
    ((ActionDispatcher) dispatcher).dispatchKeyEvent(new KeyEvent(new JPanel(), KeyEvent.KEY_PRESSED, 0L,
        InputEvent.CTRL_DOWN_MASK, keyCode, KeyEvent.CHAR_UNDEFINED), new Runnable() {
      public void run() {
        passedOn[0] = true;
      }
    });
    // This empty task runs only after everything posted before it, so work the dispatcher queued
    // has finished before passedOn is read. It must not be called on the Swing thread.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
    return passedOn[0];
  }

  @Test
  public void aBoundEnabledActionRunsAndOtherKeysGoOnToSwing() throws Exception {
    // Bound as "command R", which the Ctrl-down press below matches.
    keymaps.addMenuItem("Test.Run", actions.registerAction("Test.Run", new Counting("run", true)), "command R");
    keymaps.addMenuItem("Test.Off", actions.registerAction("Test.Off", new Counting("off", false)), "command D");

    assertFalse(press(KeyEvent.VK_R));
    // D is bound, but its action is disabled, so the key goes on to Swing. J is not bound at all.
    assertTrue(press(KeyEvent.VK_D));
    assertTrue(press(KeyEvent.VK_J));
    assertEquals("[run]", performed.toString());
  }

  @Test
  public void thePresentationCarriesTheActionsTextAndWhatItsUpdateSets() throws Exception {
    FrameContext presentation = dispatcher.executeAction(new ReadTutorialAction(), ActionPlace.WELCOME, null);
    assertEquals("Read Online Tutorial", presentation.getText());
    assertEquals("Quick-start for BuildDesk", presentation.getDescription());
    assertTrue(presentation.isEnabled());
    // RedoAction's own update leaves it disabled here.
    assertFalse(dispatcher.executeAction(new RedoAction(), ActionPlace.MENU, null).isEnabled());
  }

  private class Toggle extends Counting implements ToggleAction {
    Toggle(String name) {
      super(name, true);
    }

    /**
     * Overrides Counting's update, so it only sets the selected flag.
     */
    public void update(FrameContext context) {
      context.setFlag("selected", true);
    }
  }

  @Test
  public void aSubmenuDropsRedundantSeparatorsAndAFlatGroupJoinsItsParent() throws Exception {
    // The '&' marks S as the mnemonic and is removed from the text.
    ActionGroup sub = new ActionGroup("&Sub", true);
    sub.addSeparator();
    sub.addAction(new Counting("A", true));
    sub.addSeparator();
    sub.addSeparator();
    sub.addAction(new Toggle("B"));
    sub.addSeparator();
    ActionGroup flat = new ActionGroup("Flat", false);
    flat.addAction(new Counting("C", false));
    // The leading, doubled and trailing separators in sub are dropped, which leaves A, separator,
    // B: 3 items.
    ActionGroup top = new ActionGroup("Top", new ActionBase[]{sub, flat}, false);

    JPopupMenu menu = new JPopupMenu();
    MenuBuilder.buildMenu(new PopupMenuImpl(top, actions, keymaps, dispatcher, null), menu, top, true);
    JMenu submenu = (JMenu) menu.getComponent(0);
    assertEquals("Sub", submenu.getText());
    assertEquals('S', submenu.getMnemonic());
    assertEquals(3, submenu.getMenuComponentCount());
    assertEquals("A", ((JMenu) menu.getComponent(0)).getItem(0).getText());
    assertTrue(submenu.getMenuComponent(1) instanceof JPopupMenu.Separator);
    assertTrue(((JCheckBoxMenuItem) submenu.getMenuComponent(2)).isSelected());
    // The flat group adds no submenu: its item C sits directly in the top menu at index 1,
    // disabled by its update.
    assertEquals("C", ((javax.swing.JMenuItem) menu.getComponent(1)).getText());
    assertFalse(menu.getComponent(1).isEnabled());
  }
}
