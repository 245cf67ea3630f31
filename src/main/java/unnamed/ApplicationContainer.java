/*
 * Keeps a list of plugins looked up by label and starts or stops them by label. Listeners are told
 * about each start, and about a stop when the caller asks for it. When saving, it stores its own
 * settings and then those of each started plugin. It also holds a PicoContainer that builds
 * service instances on request. Listeners live in one list: registerListener adds one, and a
 * Disposable under the given parent removes it again. Errors and warnings sent to the global call
 * context become EventLog.Info entries on the Resolver that find locates.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.picocontainer.defaults.ConstructorInjectionComponentAdapter;
import org.picocontainer.defaults.DefaultPicoContainer;

public class ApplicationContainer extends AbstractContainer implements AppContainer, ConfigNode {
    /**
     * Used by findPlugin to report an unknown label and by writeSettingsFile to report suspect
     * settings text.
     */
    private static final LogFactory LOG = LogFactory.getInstance("#com.weldenex.platform.application.impl.ApplicationContainerImpl");

    /**
     * Plugins in the order addPlugin added them; findPlugin returns the first one whose label
     * matches, so a later duplicate label is never found.
     */
    private List plugins = new ArrayList();
    private File settingsFile;
    private DefaultPicoContainer container = new DefaultPicoContainer();
    /**
     * Listener list; getListeners copies it into a PluginListener array, and the Disposable built
     * in registerListener removes entries through getComponentsOf.
     */
    private List components = new ArrayList();
    private CaretModel settings;
    private GlobalCallContext globalCallContext;

    /**
     * The options object is an EventDispatcher built over getView(); the other constructor takes
     * the options from the caller instead.
     */
    public ApplicationContainer() {
        init(new EventDispatcher(getView()));
    }

    public ApplicationContainer(CaretModel settings) {
        init(settings);
    }

    /**
     * Logger returned by getLogger; errors and warnings both become EventLog.Info with the message
     * and details, so the event hub gets the same entry type for both.
     */
    private class GlobalCallContext extends CallContext {
        public void logError(CallMessage log) {
            ApplicationContainer.getEventHubOf(ApplicationContainer.this).resolve(new EventLog.Info(log.getMessage(), log.getDetails()));
        }


        public void logWarning(CallMessage log) {
            ApplicationContainer.getEventHubOf(ApplicationContainer.this).resolve(new EventLog.Info(log.getMessage(), log.getDetails()));
        }

        public String toString() {
            return "Global call context";
        }
    }

    /**
     * Shared by both constructors, so the global call context exists as soon as construction ends.
     */
    private void init(CaretModel settings) {
        this.settings = settings;
        globalCallContext = new GlobalCallContext();
    }

    /**
     * Returns a new array on each call, so callers may loop over it while plugins are added; every
     * entry came through addPlugin, which makes the Plugin casts elsewhere hold.
     */
    public Labeled[] getContentRoots() {
        return (Labeled[]) plugins.toArray(new Labeled[plugins.size()]);
    }

    /**
     * True when the plugin with this label reports isStarted.
     */
    public boolean hasSetting(String setting) {
        return findPlugin(setting).isStarted();
    }

    public void registerPendingClasses(ProjectWindow callWith) {
        super.registerPendingClasses(callWith);
        // After the superclass registers its pending classes, the container adds itself as a
        // component using the same call context.
        addComponent(this, callWith);
    }

    /**
     * Starts the plugin first; every listener, in registration order, gets pluginStarted only
     * after startWith returns.
     */
    public void setSetting(String settingId, ProjectWindow callWith) {
        Plugin plugin = findPlugin(settingId);
        plugin.startWith(callWith);
        PluginListener[] list = getListeners();
        for (int i = 0; i < list.length; i++) {
            PluginListener listener = list[i];
            listener.pluginStarted(plugin);
        }
    }

    public void addSetting(String settingId, ProjectWindow callWith) {
        configurePlugin(settingId, callWith, true);
    }

    /**
     * Stops the named plugin; pluginStopped goes to listeners only when registerPlugin is true,
     * which addSetting passes and stopAllPlugins does not.
     */
    public void configurePlugin(String id, ProjectWindow ctx, boolean registerPlugin) {
        Plugin plugin = findPlugin(id);
        plugin.stopWith(ctx);
        if (registerPlugin) {
            PluginListener[] list = getListeners();
            for (int i = 0; i < list.length; i++) {
                PluginListener listener = list[i];
                listener.pluginStopped(plugin);
            }
        }

    }


    /**
     * Saves the container's own settings before any plugin's; only plugins for which hasSetting is
     * true, that is started ones, then save theirs.
     */
    public void removeSetting(ProjectWindow callWith) {
        callWith.setProgressText("Saving workspace...");
                saveSettings(callWith);

        Labeled[] list = getContentRoots();
        for (int i = 0; i < list.length; i++) {
            Labeled labeled = list[i];
            if (hasSetting(labeled.getLabel())) {
                ((Plugin) labeled).saveSettings(callWith);
            }
        }
    }

    public void addPlugin(Plugin plugin) {
        plugins.add(plugin);
    }


    /**
     * Linear search by exact label; on no match it logs an error and returns null.
     */
    private Plugin findPlugin(String settingId) {
        Labeled[] list = getContentRoots();
        for (int i = 0; i < list.length; i++) {
            Labeled labeled = list[i];
            if (settingId.equals(labeled.getLabel())) {
                return (Plugin) labeled;
            }
        }
        LOG.error("Plugin not found: " + settingId);
        return null;
    }


    /**
     * Stops each started plugin quietly with a fresh CallContext, then stops the container itself
     * last.
     */
    public void stopAllPlugins() {
        Labeled[] list = getContentRoots();
        for (int i = 0; i < list.length; i++) {
            if (hasSetting(list[i].getLabel())) {
                configurePlugin(list[i].getLabel(), new CallContext(), false);
            }
        }
        stopWith(new CallContext());
    }

    public String toString() {
        return getLabel();
    }

    public String getLabel() {
        return "core";
    }

    public void setSettingsFile(File settingsFile) {
        this.settingsFile = settingsFile;
    }

    /**
     * Returns whatever setSettingsFile stored, or null before that call; getBaseDir returns the
     * same file.
     */
    public File getSettingsDirectory() {
        return settingsFile;
    }

    public File getBaseDir() {
        return getSettingsDirectory();
    }

    private PluginListener[] getListeners() {
        return (PluginListener[]) components.toArray(new PluginListener[components.size()]);
    }

    /**
     * Disposing parentDisposable removes the listener again; a listener registered twice is stored
     * twice, and each dispose removes one occurrence.
     */
    public void registerListener(final PluginListener listener, Disposable parentDisposable) {
        components.add(listener);
        Disposer.register(parentDisposable, new Disposable() {
            public void dispose() {
                getComponentsOf(ApplicationContainer.this).remove(listener);
            }
        });
    }

    public DefaultPicoContainer getContainer() {
        return container;
    }

    public void writeSettingsFile(File file, String text) throws IOException {
        // Text containing "com.weldenex" is logged as an error but still written.
        int index = text.indexOf("com.weldenex");
        // Only the part of the text from the first match onward goes into the log message.
        if (index != -1) {
            LOG.error("Wrong settings file:" + file.getName() + " \n content:" + text.substring(index));
        }
        super.writeSettingsFile(file, text);
    }

    /**
     * A new constructor-injection adapter is made on every call, so each call builds a new
     * serviceType instance with constructor arguments resolved from the container.
     */
    public Object getService(Class serviceType) {
        return new ConstructorInjectionComponentAdapter(serviceType, serviceType).getComponentInstance(container);
    }

    public ProjectElement getSettingsStore() {
        return (ProjectElement) find(ProjectElement.class, false);
    }

    public CaretModel getOptions() {
        return settings;
    }

    public ProjectWindow getLogger() {
        return globalCallContext;
    }

    public static List getComponentsOf(ApplicationContainer container) {
        return container.components;
    }


    /**
     * Asserts that a Resolver is present; with assertions off, a missing one is returned as null.
     */
    private Resolver findEventHub() {
        Resolver eventHub = (Resolver) find(Resolver.class, false);
        assert eventHub != null;
        return eventHub;
    }

    public static Resolver getEventHubOf(ApplicationContainer app) {
        return app.findEventHub();
    }


}
