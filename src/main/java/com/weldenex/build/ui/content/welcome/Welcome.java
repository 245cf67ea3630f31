/*
 * Welcome page of the application: a scrollable two-column layout of action sections drawn over a
 * background image. The constructor stores the application, action registry and dispatch context,
 * calls build(), and starts a LicenseCheckThread. getContent assembles the sections, each an
 * ActionGroupBlock, with New and Open on the left and Quick Start and Quick Links on the right.
 * The heading text comes from getWelcomeText and is refreshed on any property change of the
 * application.
 */
package com.weldenex.build.ui.content.welcome;

import com.weldenex.build.ui.content.DefaultPage;
import com.weldenex.ui.components.NonOpaquePanel;
import com.weldenex.ui.components.Scrolls;
import com.weldenex.ui.components.Wrapper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

import unnamed.ActionGroup;
import unnamed.ActionManager;
import unnamed.AppPaths;
import unnamed.BuildProject;
import unnamed.ComponentColumn;
import unnamed.DispatchContext;
import unnamed.FileActions;
import unnamed.EmptyIcon;
import unnamed.IconItem;
import unnamed.IconLoader;
import unnamed.LogFactory;
import unnamed.OpenProjectAction;
import unnamed.Project;
import unnamed.ProjectElement;
import unnamed.ProjectOpener;
import unnamed.StripedIcon;
import unnamed.TreeRendererRegistry;

public class Welcome extends DefaultPage {
  /**
   * Shared logger, also used by LicenseCheckThread when a license check fails.
   */
  public static final LogFactory LOG = LogFactory.getLogger("#com.weldenex.build.ui.content.welcome.Welcome");
  private ActionManager myActionRegistry;
  private DispatchContext myViewManager;
  public final static Color BG = Color.white;
  public final static Color HEADER_BG = new Color(133, 128, 213);

  public final static Color HEADER_FG = Color.white;

  /**
   * ActionGroupBlock reads these section and action colors and fonts.
   */
  public static final Color SECTION_TITLE_BG = new Color(240, 238, 251);
  public static final Color SECTION_TITLE_FG = Color.black;
  public static final Font SECTION_TITLE_FONT = new Font("Tahoma", Font.PLAIN, 16);

  public static final Font ACTION_FONT = new Font("Tahoma", Font.PLAIN, 14);
  public static final Color ACTION_FG = Color.black;

  public static final Font ACTION_DESC_FONT = new Font("Tahoma", Font.PLAIN, 12);
  public static final Color ACTION_DES_FG = Color.black;

  private ProjectElement myApp;

  public Welcome(final ProjectElement app, final ActionManager actionManager, final DispatchContext viewsManager) {
    super(BG, HEADER_BG, HEADER_FG);
    myActionRegistry = actionManager;
    myViewManager = viewsManager;

    myApp = app;
    build();
    // The license check starts after the page is built and runs two seconds later on the event
    // thread.
    new LicenseCheckThread(this, app).start();
  }

  private String getWelcomeText() {
    // The Demo suffix appears only when the application is both active and read-only.
    return "Welcome to BuildDesk!" + ((myApp.isActive() & myApp.isReadOnly()) ? " (Demo)" : "");
  }


  @Override
  public JComponent getContent() {

    // Any property change of the application, whatever its name, resets the title text to
    // getWelcomeText().
    myApp.getPropertyChangeSupport().addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(final PropertyChangeEvent evt) {
        myTitle.setText(getWelcomeText());
      }
    });

    ComponentColumn left = new ComponentColumn(25);
    left.add(createNewProjectBlock());
    left.add(createOpenProjectBlock());


    ComponentColumn right = new ComponentColumn(25);
    right.add(createQuickStartBlock());
    right.add(createQuickLinksBlock());


    NonOpaquePanel columns = new NonOpaquePanel(new BorderLayout());
    // The left column sits at its preferred width in WEST, and the right column takes the
    // remaining CENTER space.
    columns.add(left.build(), BorderLayout.WEST);
    columns.add(right.build(), BorderLayout.CENTER);


    final StripedIcon icon = new StripedIcon(IconLoader.loadIcon(this, "/build/builddeskbg.png"), BG);

    JPanel top = new NonOpaquePanel(new BorderLayout()) {
      @Override
      public void paintComponent(final Graphics g) {
        super.paintComponent(g);

        // Background image sticks out past the bottom-right corner
        int rx = getWidth() - (int) (icon.getIconWidth() / 1.4);
        int ry = getHeight() - (int) (icon.getIconHeight() / 1.4);

        icon.paintIcon(this, g, rx, ry);

      }
    };

    top.add(new Wrapper.North(columns, 6, 6, 0, 0), BorderLayout.WEST);


    final Scrolls scrolls = new Scrolls(top);
    scrolls.setBorder(null);
    TreeRendererRegistry.install(scrolls);

    scrolls.getViewport().setBackground(BG);
    // The viewport is not opaque, so the content is drawn over whatever lies behind the scroll
    // pane; BG is still set as its background.
    scrolls.getViewport().setOpaque(false);
    scrolls.setBackground(BG);
    return scrolls;

  }

  @Override
  public void read() {

  }

  public String getTitle() {
    return "Welcome";
  }

  @Override
  public BuildProject getProject() {
    // The page belongs to no project, so null is returned.
    return null;
  }


  @Override
  public IconItem getHeaderInfo() {
    // A zero-width empty icon as tall as the layout page icon reserves that height in the header
    // without drawing anything.
    return new IconItem(new EmptyIcon(0, IconLoader.loadIcon(this, "/pages/layoutPage.png").getIconHeight()), getWelcomeText());
  }

  private JComponent createNewProjectBlock() {
    // Entries come from FileActions.getNames(), in that order.
    return new ActionGroupBlock(new ActionGroup("New", FileActions.getNames(), false, myActionRegistry), myViewManager,
                                myActionRegistry);
  }

  private JComponent createOpenProjectBlock() {
    return new ActionGroupBlock(new ActionGroup("Open", new String[]{"Menu.Files.OpenProjectAction", "Menu.Files.OpenRecentProjectAction"},
                                                false, myActionRegistry), myViewManager, myActionRegistry);
  }

  private JComponent createQuickStartBlock() {
    // Sample project paths are built from the install path: with an install path of /opt/app, the
    // first becomes /opt/app/SwingDemos/SwingDemosIdea.bdp.
    final String path = AppPaths.getInstance().getInstallPath();
    ActionGroup start =
        new ActionGroup("Quick Start", new String[]{"Menu.Help.QuickStart.OpenTutorialAction", "Menu.Help.QuickStart.OpenDemoVideoAction"},
                        false, myActionRegistry);


    ActionGroup.Visual open =
        new ActionGroup.Visual("Open Sample Project", "Play with BuildDesk now", IconLoader.loadIcon(this, "/build/openRecent.png"), true,
                               myActionRegistry);
    open.addAction(new OpenProjectAction(path + "/SwingDemos/SwingDemosIdea.bdp", getProjectManager(), getCallManager(),
                                         "Sample IntelliJ IDEA project", "Open sample project created with InteliiJ IDEA"));

    open.addAction(new OpenProjectAction(path + "/SwingDemos/SwingDemosNetBeans.bdp", getProjectManager(), getCallManager(),
                                         "Sample NetBeans project", "Open sample project created with NetBeans"));

    open.addAction(new OpenProjectAction(path + "/SwingDemos-jars/SwingDemos-jars.bdp", getProjectManager(), getCallManager(),
                                         "Sample launcher/installer from ready jars", "Open sample project created from compiler jars"));


    // The sample projects form one nested group, added after the tutorial and demo video entries,
    // so it becomes the third row of the section.
    start.addAction(open);

    return new ActionGroupBlock(start, myViewManager, myActionRegistry);

  }

  private Component createQuickLinksBlock() {
    return new ActionGroupBlock(new ActionGroup("Quick Links", new String[]{"Menu.Tools.InstallIdeaPluginAction"}, false, myActionRegistry),
                                myViewManager, myActionRegistry);
  }

  private ProjectOpener getProjectManager() {
    // Both lookups search from the application's root for a component of the given class and cast
    // the result.
    return (ProjectOpener) myApp.getRoot().find(ProjectOpener.class, false);
  }

  private Project getCallManager() {
    return (Project) myApp.getRoot().find(Project.class, false);
  }
}
