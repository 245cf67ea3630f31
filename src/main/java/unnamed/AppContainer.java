package unnamed;

import java.io.File;

/**
 * IntelliJ-specific idea of a project.
 */
public interface AppContainer extends ViewRegistry, ModelElement, ConfigNode, LoggerProvider {
    public Labeled[] getContentRoots();
    public boolean hasSetting(String name);
    public void setSetting(String key, ProjectWindow value);
    public void addSetting(String key, ProjectWindow value);
    public void removeSetting(ProjectWindow key);
    public File getBaseDir();
    /**
     * Listeners are tied to the parent disposable's lifetime.
     */
    public void registerListener(PluginListener listener, Disposable parentDisposable);
    public Object getService(Class serviceInterface);
    public ProjectElement getSettingsStore();

    public Disposable getMainDisposable();

    /** What the application's disposables are registered under. */
    default Disposable getRoot() {
        return getMainDisposable();
    }
}
