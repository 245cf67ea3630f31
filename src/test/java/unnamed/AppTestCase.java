/*
 * Test base that builds a project environment from a stub host, then a tree, a keymap registry and
 * an editor on top of it, and disposes the environment after each test. The order in setUp
 * matters: the environment is attached and initialized before the tree and editor use it. The
 * editor is registered last, with a new call recorder.
 */
package unnamed;

import java.awt.Component;
import java.beans.PropertyChangeSupport;

import javax.swing.JLabel;

public abstract class AppTestCase extends BaseTestCase {

    public EnvironmentTree tree;

    private ProjectEnvironment environment = null;

    public ConfiguredNode editor;
    public KeymapRegistry bridge;

    public AppTestCase() {
    }

    public AppTestCase(String name) {
        super(name);
    }

    @Override
    public void setUp() throws Exception {
        ProjectElement main = createHost();
        // The host's root is cast to ProjectEnvironment, so an overriding createHost must return
        // one as its root.
        environment = (ProjectEnvironment) main.getRoot();
        environment.attach(main, getTestContext());

        environment.initialize(getTestContext());

        tree = new EnvironmentTree(getEnvironment());
        bridge = new KeymapRegistry(tree);
        // The editor reports a new, unattached label as its focused component, so tests need no
        // real focus.
        editor = new ConfiguredNode(getEnvironment(), bridge) {
            @Override
            public Component getFocusedComponent() {
                return new JLabel();
            }
        };
        register(editor);
    }

    public ProjectElement createHost() {
        return new ProjectElement() {
            private AppContainer project = new ProjectEnvironment();

            public AppContainer getRoot() {
                return project;
            }

            public String getLabel() {
                return "TestApp";
            }

            public String getId() {
                return "TestApp";
            }

            public void setVisibleStates(boolean visible, boolean isParentVisible) {
            }

            public void setEnabledStates(boolean b, boolean b1) {
            }

            public void addListener(WorkbenchWindow busListener) {
            }

            public void removeListener(WorkbenchWindow busListener) {
            }

            public String getFullName() {
                return null;
            }

            public boolean isActive() {
                // The active state follows isStubbed, which subclasses may override; the default
                // is false.
                return isStubbed();
            }

            public boolean isReadOnly() {
                return true;
            }

            public PropertyChangeSupport getPropertyChangeSupport() {
                return null;
            }
        };
    }

    public boolean isStubbed() {
        return false;
    }

    public ProjectEnvironment getEnvironment() {
        return environment;
    }

    public final Object register(Object o) {
        // Each registration gets its own new recorder.
        environment.register(o, createRecorder());
        return o;
    }

    public final ProjectWindow createRecorder() {
        return new CallContext();
    }

    @Override
    public void tearDown() throws Exception {
        // The environment is disposed before the base teardown runs.
        environment.dispose();

        super.tearDown();
    }
}
