/*
 * A menu group listing recent projects. It rebuilds its entries at construction and on each change
 * notification from the opener, adding an open action only for paths that still exist. Its
 * presentation is enabled only while the recent list is not empty and always uses the fixed name,
 * empty text and icon.
 */
package unnamed;

public class RecentProjectsMenu extends ActionGroup implements AwtActions.Awt {
    private String emptyText;
    private ProjectOpener recentProjects;
    private Project projectOpener;

    public RecentProjectsMenu(ProjectOpener recentProjects, Project projectOpener) {
        super("Recent Projects", true);
        this.recentProjects = recentProjects;
        emptyText = "Recent work that you did is here";
        this.projectOpener = projectOpener;
        this.recentProjects.addListener(new ProjectOpener.Listener() {
            public void onChange() {
                refreshRecentList();
            }
        });
        refreshRecentList();
    }

    private void refreshRecentList() {
        // Cleared first so that repeated refreshes do not duplicate entries.
        clear();

        String[] recents = recentProjects.getRecentProjects();

        for (int i = 0; i < recents.length; i++) {
            String recent = recents[i];

            if (new FilePath(recent).exists()) {
                addAction(new OpenProjectAction(recent, recentProjects, projectOpener));
            }
        }
    }

    @Override
    public void updatePresentation(FrameContext context) { // only active if recent project list is not empty
        context.setPresentation(!recentProjects.isRecentEmpty(), getName(), emptyText, "/build/openRecent.png");
    }

    @Override
    public void perform(FrameContext context) {
    }

    public static void refreshRecentList(RecentProjectsMenu menu) {
        menu.refreshRecentList();
    }
}
