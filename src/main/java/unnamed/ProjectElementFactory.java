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

    /**
     * Creates model paths from the text the project file stores: "$MACRO$/rest" is taken relative
     * to the location of that macro in the parent chain, an absolute path or one with a macro not
     * in that chain stays as it is, and any other path is relative to the given location.
     */
    public static class Default extends ProjectElementFactory {
        public PathElement createElement(FileLocation location, String path) {
            return new PathElement(resolve(location, path));
        }

        public SourceRoot createLookup(FileLocation location, String path) {
            return new SourceRoot(resolve(location, path));
        }

        public TestFlagElement createProperty(FileLocation location, String path) {
            return new TestFlagElement(resolve(location, path));
        }

        public SourceFolderNode createFunction(FileLocation location, String path) {
            return new SourceFolderNode(resolve(location, path));
        }

        public static PathRef.Macroed resolve(FileLocation location, String path) {
            int end = path.startsWith("$") ? path.indexOf('$', 1) : -1;
            if (end > 0) {
                String macro = path.substring(0, end + 1);
                String rest = path.substring(end + 1);
                while (rest.startsWith("/")) rest = rest.substring(1);
                for (FileLocation l = location; l != null; l = l.getParentLocation()) {
                    if (l instanceof FileLocation.Macroed && macro.equals(((FileLocation.Macroed) l).getMacro())) {
                        return new PathRef.Relative(l, rest.length() == 0 ? "." : rest);
                    }
                }
            }
            if (location == null || new FilePath(path).isAbsolute() || end > 0) {
                return new PathRef.Absolute(path);
            }
            return new PathRef.Relative(location, path);
        }
    }
}
