/*
 * Runs the lifecycle of components that this container registers in a shared PicoContainer. It
 * tells them apart from other owners' entries by asking each BaseComponentAdapter whether it
 * belongs to this container. Classes registered before startWith wait in a pending set. startWith
 * registers them, restores saved settings, attaches model elements, starts Lifecycle and then
 * Startable components, and collects Disposables under one root. stopWith undoes these steps and
 * removes the own adapters, and saveSettings writes each StateComponent's state to a file named
 * from getLabel and the component name.
 */
package unnamed;

import com.weldenex.platform.application.impl.BaseComponentAdapter;
import com.weldenex.platform.application.impl.StateImpl;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.picocontainer.ComponentAdapter;
import org.picocontainer.Startable;
import org.picocontainer.defaults.DefaultPicoContainer;

/**
 * Owns components registered through its own adapters in a shared container; startWith and stopWith
 * bracket their lifecycle, and stopWith resets the started flag so the pair can repeat.
 */
public abstract class AbstractContainer extends ModelElement.Basic implements ViewRegistry {
    /**
     * Classes waiting for startWith, kept in insertion order so they register in the order given;
     * a class added twice is held once. The set is never emptied, so each startWith registers them
     * again after stopWith has removed the adapters. Classes registered while started go straight
     * to the container and are not kept here.
     */
    private HashSet pendingComponents = new LinkedHashSet();
    /**
     * Set at the start of startWith and cleared only at the very end of stopWith;
     * registerComponentClass and addComponent branch on it.
     */
    private boolean started;
    /**
     * Empty root that every Disposable is registered under; disposing it in stopWith releases them
     * all together.
     */
    private Disposable rootDisposable = new Disposable() {
        public void dispose() {
        }
    };

    /**
     * With instantiate true, returns every instance of the type in the whole container, including
     * other owners' components. With false, returns only components whose adapter belongs to this
     * container, in the order the container lists its adapters. Every adapter of the type must be
     * a BaseComponentAdapter or the cast throws ClassCastException.
     */
    public Object[] findAll(Class type, boolean instantiate) {
        List list = new ArrayList();

        if (instantiate) {
            list.addAll(getContainer().getComponentInstancesOfType(type));
        }else {
            List componentAdapters = getContainer().getComponentAdaptersOfType(type);
            for (int i = 0; i < componentAdapters.size(); i++) {
                BaseComponentAdapter componentAdapter = (BaseComponentAdapter) componentAdapters.get(i);
                if (componentAdapter.belongsTo(this)) {
                    list.add(componentAdapter.getComponentInstance(getContainer()));
                }
            }
        }

        // The array is created with the requested component type, so callers can cast the result,
        // e.g. findAll(Lifecycle.class, false) to Lifecycle[]. With no matches it is an empty
        // array of that type.
        Object[] ret = list.toArray((Object[]) Array.newInstance(type, list.size()));
        return ret;
    }

    /**
     * Returns the first match from findAll, or null when there is none; which one comes first
     * follows the container's ordering.
     */
    public Object find(Class type, boolean instantiate) {
        Object[] objects = findAll(type, instantiate);
        return objects.length > 0 ? objects[0] : null;
    }

    /**
     * Before startWith the class is only remembered; registerPendingClasses later calls back here
     * once started is true.
     */
    public final void registerComponentClass(Class type) {
        if (isStarted()) {
            getContainer().registerComponent(new BaseComponentAdapter(this, type));
        }else {
            pendingComponents.add(type);
        }
    }

    /**
     * The component is registered immediately even if the container has not started, and a
     * Lifecycle component is started right away once the container has started.
     */
    public final void addComponent(Object component, ProjectWindow logger) {
        getContainer().registerComponent(new BaseComponentAdapter(this, component));

        if (isStarted() && component instanceof Lifecycle) {
            ((Lifecycle) component).startWith(logger);
        }
        // A Disposable component is also put under the root disposable, so stopWith disposes it.
        if (component instanceof Disposable) {
            setView((Disposable) component);
        }
    }

    /**
     * Parents the disposable under rootDisposable, so disposing the root in stopWith disposes this
     * one too.
     */
    public final void setView(Disposable disposable) {
        Disposer.register(rootDisposable, disposable);
    }

    /**
     * Returns the root disposable, the same object as getMainDisposable.
     */
    public Disposable getView() {
        return rootDisposable;
    }

    public final void startWith(ProjectWindow logger) {
        assert !isStarted() : "Container already started: " + toString();
        // The flag must be set before registerPendingClasses, because registerComponentClass
        // registers directly only when started; otherwise every pending class would just go back
        // into the pending set.
        started = true;

        registerPendingClasses(logger);

        // Settings are restored before attachElements and startComponents, so components start
        // with their saved or default state.
        restoreSettings(logger);

        attachElements();

        startComponents(logger);

        registerDisposables(logger);
    }

    /**
     * Puts every Disposable component owned by this container under the root; the logger is not
     * used.
     */
    public void registerDisposables(ProjectWindow logger) {
        Disposable[] disposables = (Disposable[]) findAll(Disposable.class, false);
        for (int i = 0; i < disposables.length; i++) {
            setView(disposables[i]);
        }
    }

    /**
     * Only components owned by this container are started; one that is both Lifecycle and
     * Startable gets both startWith and start.
     */
    public void startComponents(ProjectWindow logger) {
        // Lifecycle components start before Startable ones; stopWith keeps the same order.
        Lifecycle[] lifecycles = (Lifecycle[]) findAll(Lifecycle.class, false);

        for (int i = 0; i < lifecycles.length; i++) {
            lifecycles[i].startWith(logger);
        }

        Startable[] startables = (Startable[]) findAll(Startable.class, false);

        for (int i = 0; i < startables.length; i++) {
            startables[i].start();
        }
    }

    /**
     * Components that are model elements hang below this container, so they find the application
     * (getAppContainer) and its processor; stopWith detaches them again. One already attached here
     * stays as it is.
     */
    public void attachElements() {
        ModelElement[] elements = (ModelElement[]) findAll(ModelElement.class, false);
        for (int i = 0; i < elements.length; i++) {
            // The container itself is skipped if it is among its own components, so it is never
            // attached to itself.
            if (elements[i] != this) elements[i].attachTo(this);
        }
    }

    /**
     * Runs after started is set, so each class in the pending set goes straight to the container;
     * the logger is not used.
     */
    public void registerPendingClasses(ProjectWindow logger) {
        for (Iterator i = pendingComponents.iterator(); i.hasNext();) {
            Class type = (Class) i.next();
            registerComponentClass(type);
        }
    }

    /**
     * Teardown order: stop components, detach elements, dispose the root, then drop this
     * container's own adapters so a later startWith registers fresh ones.
     */
    public final void stopWith(ProjectWindow logger) {
        assert isStarted() : "Container is not started: " + toString();

        Lifecycle[] lifecycles = (Lifecycle[]) findAll(Lifecycle.class, false);

        for (int i = 0; i < lifecycles.length; i++) {
            lifecycles[i].stopWith(logger);
        }

        Startable[] startables = (Startable[]) findAll(Startable.class, false);

        for (int i = 0; i < startables.length; i++) {
            startables[i].stop();
        }

        ModelElement[] elements = (ModelElement[]) findAll(ModelElement.class, false);
        for (int i = 0; i < elements.length; i++) {
            elements[i].detach();
        }

        // Disposes everything registered under the root, including components added through
        // addComponent and registerDisposables.
        Disposer.dispose(rootDisposable);

        // The own adapters are collected into an array first, so unregistering does not change the
        // container's adapter collection while it is being walked.
        ComponentAdapter[] adapter = getOwnAdapters();
        for (int i = 0; i < adapter.length; i++) {
            ComponentAdapter componentAdapter = adapter[i];
            getContainer().unregisterComponent(componentAdapter.getComponentKey());
        }

        // Cleared last, so the assertion in startWith allows the next start only after teardown is
        // complete.
        started = false;
    }

    /**
     * Walks all adapters of the shared container and keeps those whose belongsTo(this) is true;
     * every adapter there must be a BaseComponentAdapter for the cast to succeed.
     */
    private ComponentAdapter[] getOwnAdapters() {
        Collection componentAdapters = getContainer().getComponentAdapters();
        List list = new ArrayList();
        for (Iterator i = componentAdapters.iterator(); i.hasNext();) {
            BaseComponentAdapter componentAdapter = (BaseComponentAdapter) i.next();
            if (componentAdapter.belongsTo(this)) {
                list.add(componentAdapter);
            }
        }
        return (ComponentAdapter[]) list.toArray(new ComponentAdapter[list.size()]);
    }

    public final boolean isStarted() {
        return started;
    }

    /**
     * The container is shared, so ownership is tracked per adapter rather than per container.
     */
    public abstract DefaultPicoContainer getContainer();

    /**
     * A null settings directory skips restoring for all components, which then get neither saved
     * nor default state. A missing file loads defaults. A read failure, or any unchecked exception
     * while parsing or restoring, is only logged as a warning without loading defaults for that
     * component, and the loop goes on with the next one.
     */
    private void restoreSettings(ProjectWindow logger) {
        if (getSettingsDirectory() == null) {
            return;
        }

        StateComponent[] configurables = (StateComponent[]) findAll(StateComponent.class, false);
        for (int i = 0; i < configurables.length; i++) {
            StateComponent configurable = configurables[i];

            File settingsFile = getSettingsFile(configurable);

            if (!settingsFile.exists()) {
                configurable.loadDefaultState();
            }else {
                try {
                    String text = Utf8Files.readText(settingsFile);
                    configurable.restoreState(StateImpl.getState(text));
                }
                catch (IOException e) {
                    logger.logWarning("Could not read settings from " + settingsFile.getName(), e);
                }
                catch (RuntimeException e){
                    logger.logWarning("Could not read settings from " + settingsFile.getName(), e);
                }
            }
        }
    }

    /**
     * Writes each owned StateComponent to its own file: readState fills a fresh StateImpl and its
     * XML content is written. A failed write is logged and the remaining components are still
     * saved. Unlike restoreSettings, there is no check for a null settings directory.
     */
    public final void saveSettings(ProjectWindow logger) {
        StateComponent[] configurables = (StateComponent[]) findAll(StateComponent.class, false);
        for (int i = 0; i < configurables.length; i++) {
            StateComponent configurable = configurables[i];

            File file = getSettingsFile(configurable);
            StateImpl state = new StateImpl();
            configurable.readState(state);

            try {
                writeSettingsFile(file, state.getXmlContent());
            }
            catch (IOException e) {
                logger.logWarning("Could not write settings to " + file.getName(), e);
            }
        }
    }

    /**
     * Writes the text as UTF-8; being public and non-final, a subclass can override how the text
     * is stored.
     */
    public void writeSettingsFile(File file, String s) throws IOException {
        Utf8Files.writeText(file, s);
    }

    /**
     * Example: label main and component name editor give main.editor.xml in the settings
     * directory. With a null directory, java.io.File treats the name as a path relative to the
     * working directory.
     */
    public File getSettingsFile(StateComponent configurable) {
        return new File(getSettingsDirectory(), getLabel() + "." + configurable.getComponentName() + ".xml");
    }

    public abstract String getLabel();

    public abstract File getSettingsDirectory();

    /**
     * Same object as getView; both return the root that stopWith disposes.
     */
    public Disposable getMainDisposable() {
        return rootDisposable;
    }
}
