/*
 * Path references that are either absolute or relative to a parent FileLocation, optionally tagged
 * with a macro. Relative joins its canonical relative part onto the parent's path on every getPath
 * call, while Absolute stores one canonical path. The shared base caches a normalized form and
 * rewrites a path in terms of a macro-bearing ancestor. It compares refs by their path string.
 */
package unnamed;

public interface PathRef extends FileLocation
{
    /** Adjusted for relative paths (like /../ ) and stray / characters.
     * Use to construct child path names only. */
    public abstract String getRawPath();

    /** Removed all . and .. patterns from the path, as much as possible. */
    public String getCanonicalPath();
    public boolean isAbsolute();

    /**
     * Reads the parent's path on each call, so changes to the parent show through.
     */
    public static final class Relative extends BasicPath
    {
        private FileLocation parent;
        private String relativePath;
        /**
         * True when the canonical relative part is exactly ".". getPath then returns the parent's
         * path unchanged.
         */
        private boolean isCurrentDir = false;

        public Relative(FileLocation parent, String lexicalPath)
        {
            this(parent, lexicalPath, null);
        }

        public Relative(FileLocation parent, String lexicalPath, String macro)
        {
            super(macro);
            assert parent != null;
            assert lexicalPath != null;

            this.parent = parent;
            // Canonicalized once, at construction. getRawPath returns this form.
            this.relativePath = PathUtil.canonicalPath(lexicalPath);
            isCurrentDir = ".".equals(this.relativePath);
        }

        public String getRawPath()
        {
            return relativePath;
        }

        public FileLocation getParentLocation()
        {
            return parent;
        }

        public String getPath()
        {
            if (isCurrentDir)
            {
                return parent.getPath();
            }
            else
            {
                // Built fresh on every call, so the result follows the parent's current path.
                StringBuffer parentPath = new StringBuffer(parent.getPath());

                // add a separator between the parent and a child
                if (relativePath.charAt(0) != '/')
                    parentPath.append("/");

                // so "projects/circuits" + "build" becomes "projects/circuits/build"

                parentPath.append(relativePath); // add the "build" part

                // Relative results are passed through FilePath before being made canonical.
                if (new FilePath(parentPath.toString()).isAbsolute())
                    return PathUtil.canonicalPath(parentPath.toString());
                else
                    return PathUtil.canonicalPath(new FilePath(parentPath.toString()).getPath());
            }
        }

        public String getDirectory()
        {
            return getPath();
        }

        public boolean isAbsolute()
        {
            return false;
        }

        public String toString()
        {
            return getRawPath();
        }
    }

    /**
     * Holds a single canonical path and has no parent location.
     */
    public static final class Absolute extends BasicPath implements PathRef
    {
        private String absolutePath;

        public Absolute(String path)
        {
            this(path, null);
        }

        public Absolute(String path, String macro)
        {
            super(macro);
            assert path != null;
            // Canonicalized once, so getRawPath and getPath return the same string.
            this.absolutePath = PathUtil.canonicalPath(path);
        }

        public String getRawPath()
        {
            return absolutePath;
        }

        public String getPath()
        {
            return absolutePath;
        }

        public String getDirectory()
        {
            return PathUtil.canonicalPath(getPath());
        }

        public boolean isAbsolute()
        {
            return true;
        }

        public FileLocation getParentLocation()
        {
            return null;            
        }

        public String toString()
        {
            return getPath();
        }
    }

    /**
     * Shared behaviour of both ref kinds: a normalization cache, the macro tag, macro expansion,
     * parent macro lookup and equality by path.
     */
    abstract public static class BasicPath implements Macroed
    {
        /**
         * lastPath and normalizedPath form a one-entry cache keyed by the getPath result.
         */
        private String lastPath;
        private String normalizedPath;
        private String macro;

        public BasicPath(String macro)
        {
            this.macro = macro;
        }

        public String getCanonicalPath()
        {
            String path = getPath();
            // Recomputes only when getPath returns a different string, which happens for a
            // Relative whose parent path changed.
            if (lastPath == null || normalizedPath == null || !lastPath.equals(path))
            {
                lastPath = path;
                normalizedPath = PathUtil.normalize(lastPath);
            }
            return normalizedPath;
        }

        public String getMacro()
        {
            return macro;
        }

        /**
         * Prefers the topmost global macro among this ref and its ancestors, otherwise the nearest
         * macro-bearing one. The result is that macro, a slash and the path relative to that
         * location, made canonical. With no macro anywhere in the chain, the plain path is
         * returned.
         */
        public String expandMacros()
        {
            String path = getPath();
            
            FileLocation.Macroed.Global globalMacro = findGlobalMacro(this);
            FileLocation.Macroed end = globalMacro != null ? globalMacro : findMacro(this);
            if (end != null)
            {
                String relativePath = PathUtil.relativeTo(end, path);

                String expandedPath = end.getMacro() + "/" + relativePath;

                expandedPath = PathUtil.canonicalPath(expandedPath);

                return expandedPath;
            }

            return path;
        }

        /**
         * Keeps overwriting its result while walking up, so the topmost global wins. Example: for
         * a chain self, then G1, then G2, both globals with macros, G2 is returned.
         */
        private FileLocation.Macroed.Global findGlobalMacro(FileLocation path)
        {
            FileLocation.Macroed.Global global = null;
            FileLocation location = path;

            while (location != null)
            {
                if (location instanceof FileLocation.Macroed.Global)
                {
                    FileLocation.Macroed.Global global2 = (FileLocation.Macroed.Global)location;
                    if (global2.getMacro() != null)
                        global = global2;
                }
                location = location.getParentLocation();
            }
            return global;
        }

        /**
         * Stops at the first match, so the nearest macro-bearing location wins, including this ref
         * itself.
         */
        private FileLocation.Macroed findMacro(FileLocation path)
        {
            FileLocation location = path;
            while (location != null)
            {
                if ((location instanceof FileLocation.Macroed) && ((FileLocation.Macroed)location).getMacro() != null)
                    return (FileLocation.Macroed)location;
                location = location.getParentLocation();
            }
            return null;
        }

        /**
         * Takes the parent of this path from FileLocation.Absolute.parentOf, returning null when
         * there is none. It then walks this ref's ancestors: the first macro-bearing one for which
         * isChildPath holds, or whose canonical path equals the parent's, yields a Relative ref
         * from it. Otherwise the plain parent ref is returned.
         */
        public PathRef.Macroed getParentMacroed()
        {
            PathRef.Macroed m = FileLocation.Absolute.parentOf(getPath());
            if (m == null)
                return null;

            String extensionRootPath = PathUtil.canonicalPath(m.getPath());
            String currentPath;
            FileLocation current = getParentLocation();
            while (current != null)
            {
                if ((current instanceof FileLocation.Macroed) && ((FileLocation.Macroed)current).getMacro() != null)
                {
                    currentPath = PathUtil.canonicalPath(current.getPath());

                    if (PathUtil.isChildPath(currentPath, extensionRootPath) ||
                        currentPath.equals(extensionRootPath))
                    {
                        return new PathRef.Relative(current, PathUtil.relativePath(
                            currentPath, extensionRootPath));
                    }
                }
                current = current.getParentLocation();
            }

            return m;
        }

        /**
         * Any PathRef with the same getPath string is equal, whatever its kind or macro. hashCode
         * uses the same string, so the two stay consistent.
         */
        public boolean equals(Object obj)
        {
            if (!(obj instanceof PathRef))
                return false;

            return this.getPath().equals(((PathRef)obj).getPath());
        }

        public int hashCode()
        {
            return getPath().hashCode();
        }
    }

    interface Macroed extends PathRef, FileLocation.Macroed
    {
        public String expandMacros();
    }
}
