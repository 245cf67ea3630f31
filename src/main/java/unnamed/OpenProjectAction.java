/*
 * Opens a build project asynchronously, either at a path fixed when the action is built or at a
 * .bdp file the user picks in a chooser. The first two constructors set hasPath and store the
 * path; the third takes the window that hosts the chooser instead.
 */
package unnamed;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class OpenProjectAction extends BuildDeskAppFrame implements AwtActions.Awt {
    private String path;
    private ProjectOpener opener;
    private boolean hasPath = false;
    private Project context;
    private OwnerWindow chooserHost;

    /**
     * Uses the name both as the path to open and as the label.
     */
    public OpenProjectAction(final String name, final ProjectOpener opener, final Project context) {
        this(name, opener, context, name, "/build/openRecent.png");
    }

    public OpenProjectAction(final String path, final ProjectOpener opener, final Project context,
            final String name, final String smallImage) {
        super(name, smallImage, "/build/openRecent.png");
        hasPath = true;
        this.path = path;
        this.opener = opener;
        this.context = context;
    }

    public OpenProjectAction(final ProjectOpener opener, final Project context, final OwnerWindow chooserHost) {
        super("Open Project", "Open project by location", "/build/openRecent.png", true);
        this.opener = opener;
        this.context = context;
        this.chooserHost = chooserHost;
    }

    /**
     * With a fixed path the chooser is skipped; otherwise only an approved selection is opened, so
     * cancelling does nothing.
     */
    public void perform(final FrameContext frame) {
        if (hasPath)
            openPath(path);
        else {
            final JFileChooser chooser = new JFileChooser();
            chooser.setFileFilter(new FileFilter() {
                public boolean accept(final File f) {
                    // Directories pass so the user can navigate into them, while FILES_ONLY keeps
                    // them from being selected.
                    return f.isDirectory() || f.getName().endsWith(".bdp");
                }
    
                public String getDescription() {
                    return "BuildDesk project";
                }
            });
            chooser.setMultiSelectionEnabled(false);
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            int rc = chooserHost.showDialog(chooser, "Open", null);
            if (rc == JFileChooser.APPROVE_OPTION)
                openPath(chooser.getSelectedFile().getAbsolutePath());
        }
    }

    private void openPath(final String path) {
        opener.openProjectAsync(path);
    }
}
