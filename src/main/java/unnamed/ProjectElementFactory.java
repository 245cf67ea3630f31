package unnamed;

abstract public class ProjectElementFactory {
    abstract public PathElement createElement(FileLocation location, String path);

    abstract public SourceRoot createLookup(FileLocation location, String path);

    abstract public TestFlagElement createProperty(FileLocation location, String path);

    abstract public SourceFolderNode createFunction(FileLocation location, String path);

    /**
     * Only valid when the concrete subclass also implements BuildContext; otherwise the cast
     * throws ClassCastException.
     */
    public BuildContext asBuildContext() {
        return (BuildContext) this;
    }
}
