package com.weldenex.platform.windowSystem.impl;

import com.weldenex.platform.actionSystem.impl.MenuAction;
import com.weldenex.platform.actionSystem.impl.PopupMenuImpl;
import com.weldenex.platform.application.components.State;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import unnamed.AbstractApplication;
import unnamed.BuildProject;
import unnamed.EdtUtils;
import unnamed.ProjectOpener;
import unnamed.ActionBase;
import unnamed.ActionGroup;
import unnamed.ActionManager;
import unnamed.ActionPlace;
import unnamed.ActionRegistry;
import unnamed.DispatchContext;
import unnamed.AppContainer;
import unnamed.TextSettable;
import unnamed.ValueHolder;
import unnamed.WorkbenchWindow;

/**
 * Application window: the main menu from the action group "Menu", the content, and a status bar.
 * Closing it closes its project (saving its changes), then goes through the application, which
 * exits when it is the last window.
 */
public abstract class AppFrameImpl extends JFrame implements WorkbenchWindow {
  public static final String MAIN_MENU = "Menu";

  private final JComponent content;
  private final AbstractApplication app;
  private final StatusBar statusBar = new StatusBar();
  private boolean disposed;

  public AppFrameImpl(String title, JComponent content, AbstractApplication app) {
    super(title);
    this.content = content;
    this.app = app;
    // The window never closes itself. windowClosing decides, and the close goes through the
    // project and the application.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        // In this class getData always answers null, so only a window that overrides it has a
        // project here.
        BuildProject project = (BuildProject) getData(BuildProject.DATA_KEY);
        if (project == null) {
          getApp().removeListener(AppFrameImpl.this);
          return;
        }
        // A project's window closes its project first (Save Projects asks for its changes; Cancel
        // keeps it open); the last window then goes as one without a project does.
        final boolean last = AbstractApplication.getOpenFrames().length == 1;
        ((ProjectOpener.Close) getAppContainer().getService(ProjectOpener.Close.class)).closeWithCallback(project, new Runnable() {
          public void run() {
            // Only the last window leaves the application here. The removal runs on the event
            // thread.
            if (last) EdtUtils.runOnEdt(new Runnable() {
              public void run() {
                getApp().removeListener(AppFrameImpl.this);
              }
            });
          }
        }, true, false, false, null);
      }

      public void windowActivated(WindowEvent e) {
        onFrameFocused();
      }
    });
  }

  /**
   * Puts the menu bar, the content and the status bar in place.
   */
  public final void build() {
    setJMenuBar(createMenuBar());
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(content, BorderLayout.CENTER);
    getContentPane().add(statusBar, BorderLayout.SOUTH);
    // Default size, centred on screen. restoreState sets saved bounds over these.
    setSize(new Dimension(1000, 720));
    setLocationRelativeTo(null);
  }

  /**
   * Each group of the main menu becomes a menu, built from its actions whenever it opens.
   */
  private JMenuBar createMenuBar() {
    JMenuBar bar = new JMenuBar();
    AppContainer root = getAppContainer();
    ActionManager actions = (ActionManager) root.find(ActionManager.class, false);
    ActionGroup main = (ActionGroup) actions.getAction(MAIN_MENU);
    if (main == null) return bar;
    // No context component: the menu's actions see the focused component, as shortcuts do. A frame
    // that has not been active yet (shown under the modal splash) has none: its menu is its context.
    final PopupMenuImpl context = new PopupMenuImpl(main, actions, (ActionRegistry) root.find(ActionRegistry.class, false),
        DispatchContext.forProject(root), null) {
      public JComponent getContextComponent() {
        // Checked on each call, so the context switches to the focused component once the frame
        // has been active.
        return isActive() ? null : getRootPane();
      }
    };
    ActionBase[] groups = main.getActions();
    for (int i = 0; i < groups.length; i++) {
      // Plain actions placed directly in the main group get no menu.
      if (!(groups[i] instanceof ActionGroup)) continue;
      final JMenu menu = new JMenu(new MenuAction(groups[i], context, ActionPlace.MENU));
      menu.addMenuListener(new MenuListener() {
        public void menuSelected(MenuEvent e) {
          // Rebuilt each time the menu opens, so its items follow the current context.
          context.updateMenu(menu);
        }

        public void menuDeselected(MenuEvent e) {
        }

        public void menuCanceled(MenuEvent e) {
        }
      });
      bar.add(menu);
    }
    return bar;
  }

  public JComponent getContent() {
    return content;
  }

  public AbstractApplication getApp() {
    return app;
  }

  public AppContainer getAppContainer() {
    return app.getRoot();
  }

  public Object getData(ValueHolder dataId) {
    return null;
  }

  /**
   * Called when the window gets the focus.
   */
  public void onFrameFocused() {
  }

  public TextSettable getStatusBar() {
    return statusBar;
  }

  public JFrame getJFrame() {
    return this;
  }

  public boolean isDisposed() {
    return disposed;
  }

  public void processShow() {
    setVisible(true);
    toFront();
  }

  /**
   * Runs the application's close step, then disposes the window.
   */
  public void processClose(Runnable afterClose) {
    afterClose.run();
    // The flag is set after dispose, so isDisposed turns true only once the window is gone.
    dispose();
    disposed = true;
  }

  public void disposeFrame() {
    getApp().removeListener(this);
  }

  public void readState(State.Read read) {
    // Stored as a Rectangle under "bounds"; restoreState reads the same key.
    read.put("bounds", getBounds());
    _readState(read);
  }

  public void restoreState(State.Restore restore) {
    Rectangle bounds = (Rectangle) restore.getObject("bounds", null);
    // No saved bounds keeps the size and place that build set.
    if (bounds != null) setBounds(bounds);
    _restoreState(restore);
  }

  public abstract void _readState(State.Read read);

  public abstract void _restoreState(State.Restore restore);

  private static class StatusBar extends JLabel implements TextSettable {
    public StatusBar() {
      // A single space rather than "" keeps the empty label at one line's height.
      super(" ");
      setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
    }

    public void setText(String text) {
      // null or empty text shows a space, for the same reason as in the constructor.
      super.setText(text == null || text.length() == 0 ? " " : text);
    }
  }
}
