/*
 * Describes the NetBeans import source: its key, icons, a chooser profile offering only
 * directories that contain an nbproject entry, and the config and importer classes used to load
 * it. After import, the reload task comes from the importer, which this source expects to be a
 * NetBeansProjectImporter.
 */
package unnamed;

import java.io.File;

import javax.swing.Icon;
import javax.swing.JFileChooser;

public class NetBeansImportAction extends ProjectSource implements BuildProjectSource, ExternalProjectSource {
    /**
     * Pairs the same name and version that the constructor passes to the superclass.
     */
    public static final SourceKey NETBEANS_KEY = new SourceKey("NetBeans", "5.0");
    public static final String TITLE = "Import NetBeans Project";
    public static final String DESCRIPTION = "Grab modules, source paths and dependencies right from NetBeans project";


    public NetBeansImportAction(final AppContainer context) {
        super(context, "NetBeans", "5.0",
                "/build/netbeansIconSmall.png",
                "/build/importFromNetbeans.png",
                new Holder(new IconPair(context, "/nodes/netbeans/java-project.png")));
    }

    public BuildProfile getBuildProfile() {
        return new BuildProfile("NetBeans", TITLE, DESCRIPTION, "Pick &NetBeans Project from",
                null, "/build/importFromNetbeans.png",
                JFileChooser.DIRECTORIES_ONLY, new FileIconFilter() {
                    // Accepts a directory only when its listing includes an entry named nbproject;
                    // a null listing, returned when the directory can't be read, is rejected.
                    public boolean accept(final File f) {
                        if (!f.isDirectory()) return false;
                        final String[] files = f.list();
                        if (files == null) return false;
                        for (int i = 0; i < files.length; i++) {
                            final String file = files[i];
                            if ("nbproject".equals(file))
                                return true;
                        }
                        return false;
                    }

                    // Draws the small NetBeans project icon over the chooser's own icon for the
                    // file.
                    public Icon getIcon(final File file, final Icon icon) {
                        return new OverlayIcon(icon, IconLoader.loadIcon(this, "/build/nbProjectIconSmall.png"));
                    }
                }, true, new ImportOptions(), true);
    }

    public boolean isLoadable() {
        return true;
    }

    public Class getConfigClass() {
        return EditorManager.class;
    }

    public Class getImporterClass() {
        return NetBeansProjectImporter.class;
    }

    public Runnable getReloadTask() {
        // Casts the importer, so it must be a NetBeansProjectImporter as getImporterClass declares.
        return ((NetBeansProjectImporter)importer).getCompletionTask();
    }

}
