/*
 * Project source for an empty project, using the default importer and config and a reload task
 * that does nothing.
 */
package unnamed;

public class EmptyTemplate extends ProjectSource {
    /**
     * Same name and version that the constructor passes to the superclass.
     */
    public static final SourceKey EMPTY_KEY = new SourceKey(
            "Empty", "1.0");

    public EmptyTemplate(AppContainer parent) {
        super(parent, "Empty", "1.0", null,
              "/build/newEmpty.png", new Holder());
    }

    @Override
    public Class getImporterClass() {
        return DefaultImporter.class;
    }

    @Override
    public Class getConfigClass() {
        return DefaultConfig.class;
    }

    public BuildProfile getBuildProfile() {
        // Returns a new profile on every call, so callers never share one.
        return new BuildProfile();
    }

    @Override
    public Runnable getReloadTask() {
        return new Runnable() {
                public void run() {
                }
            };
    }
}
