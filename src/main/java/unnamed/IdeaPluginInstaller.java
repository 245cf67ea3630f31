/*
 * Copies a plugin jar into the plugins folder of an IDE the user chooses in an install dialog. The
 * dialog's performInstall saves the chosen settings, makes sure the plugins folder exists, finds
 * the jar, replaces any older copy and stores the root directory in user preferences, returning an
 * error message or null. In a distribution the jar is a fixed file under the root directory;
 * otherwise it is built from the work directory and a source tree next to the root. install
 * reports success only when the dialog closes with OK and a file was recorded.
 */
package unnamed;

import com.weldenex.platform.save.CannotSaveException;

import java.io.File;
import java.io.IOException;
import java.util.prefs.Preferences;

public class IdeaPluginInstaller {
    private static final LogFactory log = LogFactory.getLogger("com.weldenex.build.idea.IdeaPluginInstaller");

    private AppContainer container;
    private EditorManager parent;
    private OwnerWindow pluginResources;

    public IdeaPluginInstaller(AppContainer container, EditorManager parent, OwnerWindow pluginResources) {
        this.container = container;
        this.parent = parent;
        this.pluginResources = pluginResources;
    }

    public boolean install() {
        // One-element arrays let the anonymous dialog write its result and refer to itself, since
        // it can only capture final locals.
        final File[] installedFile = new File[1];
        final InstallDialog[] dialog = new InstallDialog[1];
        dialog[0] = new InstallDialog(container, parent, pluginResources, "Install", "&Cancel",
                "The BuildDesk plugin will be installed to the IDEA application you choose.\nIt's recommended to close running IDEA before installation", null) {
            @Override
            public String performInstall() {
                // The settings are written before the plugins path is looked up.
                dialog[0].getSettings().write();

                File file = new File(IdeaPaths.getPluginsPath(true));
                if (!file.exists() && !file.mkdirs()) {
                    return "Cannot write to plugins directory: " + file.getAbsolutePath();
                }

                FilePath pluginFile = locatePluginJarFor(IdeaPluginInstaller.this);
                // A null here also comes from a failed jar build, whose exception has already been
                // logged.
                if (pluginFile == null || !pluginFile.exists()) {
                    return "Cannot find plugin file - BuildDesk installation is broken";
                }

                File target = new File(file, pluginFile.getFileName());
                try {
                    // An older copy of the jar is deleted first; if that fails the install stops
                    // with an error.
                    if (target.exists() && !target.delete()) {
                        return "Cannot write to: " + target.getAbsolutePath();
                    }
                    // The jar is copied into the plugins folder itself, so it lands at target.
                    FileUtils.copyRecursive(pluginFile.getFile(), file);
                    // Stores the root directory in user preferences under "com.weldenex.bd.path".
                    Preferences.userRoot().put("com.weldenex.bd.path", AppPaths.getRootDir().getPath());
                    installedFile[0] = target;
                } catch (IOException e) {
                    return "Cannot write to: " + target.getAbsolutePath();
                }

                // Null means success; any string is an error message for the dialog.
                return null;
            }
        };
        // Both checks are needed: installedFile stays null unless the copy and the preference
        // write both succeeded.
        if (dialog[0].display().isOk() && installedFile[0] != null) {
            MessageDialogs.showInfo(container, "IDEA Plugin Was Installed", "BuildDesk plugin for IDEA was installed\n" +
                    "Plugin path: " + installedFile[0].getAbsolutePath() + "\n" +
                    "Please restart IDEA for this change to take effect");
            return true;
        }
        return false;
    }

    private FilePath locatePluginJar() {
        try {
            if (EnvironmentFlags.isDistribution()) {
                return new FilePath(AppPaths.getRootDir(), "bd-idea/builddesk-idea.jar");
            } else {
                return buildPluginJar();
            }
        } catch (CannotSaveException e) {
            log.error(e);
            return null;
        }
    }

    private FilePath buildPluginJar() throws CannotSaveException {
        File file = AppPaths.getWorkDir().getFile();
        FilePath source = new FilePath(AppPaths.getRootDir(), "../BuildDesk/idea-plugin/source");
        FilePath jar = new FilePath(file, "builddesk-idea.jar");
        JarBuilder builder = new JarBuilder(jar.getFile(), true);
        // Both trees are added at the jar's root, first the idea-plugin folder of the work
        // directory and then the sources; close must be called for the jar to be finished.
        builder.addTree("", new File(file, "idea-plugin"));
        builder.addTree("", source.getFile());
        builder.close();
        return jar;
    }

    public static boolean installPlugin(AppContainer project) {
        // The installer must be registered as a service of the container, or the call below fails.
        IdeaPluginInstaller installer = (IdeaPluginInstaller) project.getService(IdeaPluginInstaller.class);
        return installer.install();
    }

    public static FilePath locatePluginJarFor(IdeaPluginInstaller installer) {
        return installer.locatePluginJar();
    }
}
