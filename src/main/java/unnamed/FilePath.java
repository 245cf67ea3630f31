/*
 * Wraps a java.io.File and adds path handling: home-directory expansion, test-mode path aliases
 * and timestamps, normalized, canonical and native forms, and relative paths between two
 * locations. String constructors expand ~ and $HOME unless the keep flag is set, then rewrite
 * aliased prefixes before creating the File. The file is set only by constructors, so the lazily
 * cached canonical, prefix, lowerPrefix and absoluteForm values stay valid once computed. The home
 * directory and the aliases are static and shared by every instance, and path normalization is
 * handed to PathUtil.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Properties;

public class FilePath implements Locatable, PathRef.Macroed {
    private java.io.File file = null;
    /**
     * Canonical prefix and replacement pairs used by resolveAlias in test mode, checked in the
     * order they were added.
     */
    private final static ArrayList aliases = new ArrayList(0);
    private static String userHomeDir = PathUtil.canonicalPath(System.getProperty("user.home"));
    private static String javaHomeDir = PathUtil.canonicalPath(System.getProperty("java.home"));
    private long timestamp;

    /**
     * Stands for a path with no real file: an empty File that reports itself non-physical. As a
     * result getTimestamp gives -1, setTimestamp does nothing and isValid is false.
     */
    public static class Invalid extends FilePath {
        public Invalid() {
            super(new File(""));
        }

        @Override
        public boolean isPhysical() {
            return false;
        }

    }

    /**
     * Leaves file null; most methods that use the file need one set by another constructor.
     */
    public FilePath() {
    }

    public FilePath(File file) {
        assert file != null;
        this.file = file;
    }

    public FilePath(FilePath parent, String child) {
        this(parent.getFile(), child);
        assert child != null;
    }

    public FilePath(String path) {
        // The Windows flag is passed as the keep flag, so on Windows ~ and $HOME are left
        // unexpanded.
        this(path, EnvironmentFlags.isWindows);
    }

    public FilePath(String path, boolean absPath) {
        this(new File(resolveAlias(expandHome(path, absPath))));
    }

    public FilePath(String parent, String child) {
        // The parent is home-expanded but, unlike in the single-string constructor, it is not
        // passed through resolveAlias.
        this(new File(expandHome(parent, EnvironmentFlags.isWindows), child));
    }

    public FilePath(File parent, String child) {
        this(new File(parent, child));
    }

    public FilePath(URI uri) {
        this(new File(uri));
    }

    public Properties loadProperties() throws IOException {
        final Properties properties = new Properties();
        InputStream is = null;
        try {
            // A missing file yields empty Properties, and the stream is closed in finally even
            // when loading fails.
            if (exists()) {
                is = new FileInputStream(getFile());
                properties.load(is);
            }
        } finally {
            if (is != null) {
                is.close();
            }
        }
        return properties;
    }

    public static String getUserHomeDir() {
        return userHomeDir;
    }

    public static String setUserHomeDir(String value) {
        userHomeDir = value;
        return userHomeDir;
    }

    public static void withUserHomeDir(String value, Disposable disposable) {
        // Sets the home directory now and registers a Disposable with Disposer against the given
        // one; its dispose puts the previous value back.
        final String oldval = userHomeDir;
        userHomeDir = value;
        Disposer.register(disposable, new Disposable() {
            public void dispose() {
                setUserHomeDir(oldval);
            }
        });
    }

    public static String getJavaHomeDir() {
        return javaHomeDir;
    }

    public static void setJavaHomeDir(String value) {
        javaHomeDir = value;
    }

    public static String resolveAlias(String path) {
        String canonicalPath = PathUtil.canonicalPath(path);
        // Aliases apply only in test mode, and the first pair whose canonical prefix starts the
        // canonical path wins. For example, an alias from /tmp/a to /work/b turns /tmp/a/x into
        // /work/b/x. With no match the path comes back as given, not canonicalized.
        if (EnvironmentFlags.isTestMode()) {
            for (int i = 0; i < aliases.size(); i++) {
                Pair sp = (Pair) aliases.get(i);
                if (canonicalPath.startsWith((String) sp.getFirst())) {
                    String relativePath = canonicalPath.substring(((String) sp.getFirst()).length());
                    return sp.getSecond() + relativePath;
                }
            }
        }
        return path;
    }

    public final File getFile() {
        return file;
    }

    public String getPathString(boolean canoical) {
        String path = file.getPath();
        // Outside test mode the raw path is returned. In test mode it is canonicalized first; with
        // canoical false an absolute /x/y becomes @/x/y, and with canoical true a drive prefix is
        // cut, so C:/x becomes @/x.
        if (flagEnabled()) {
            path = PathUtil.canonicalPath(file.getPath());
            if (!canoical) {
                if (!path.startsWith("/")) {
                    return path;
                }
                return "@/" + path.substring(1);
            }
            if (path.length() > 1 && path.charAt(1) == ':') {
                return "@" + path.substring(2);
            }
            return path;
        }
        return path;
    }

    public boolean isPhysical() {
        return true;
    }

    public final String getPresentablePath() {
        return getPathString(EnvironmentFlags.isWindows);
    }

    public final boolean isAbsolutePath() {
        // A leading @, as in the test-mode forms that getPathString builds, also counts as
        // absolute.
        return getFile().getPath().startsWith("@") || getFile().isAbsolute();
    }

    public final String getRawPath() {
        return getFile().getPath();
    }

    public final String getCanonicalPath() {
        return getResolved().getRawPath();
    }

    public long getTimestamp() {
        // Gives -1 for a non-physical path or a missing file.
        return isPhysical() && getFile().exists() ? getFile().lastModified() : -1L;
    }

    public final FilePath getResolved() {
        if (isAbsolutePath())
            return this;
        if (getFile().isAbsolute())
            return this;
        // A relative path is replaced by its absolute native form only when the file exists; a
        // missing relative path stays relative.
        if (exists())
            return new FilePath(getNativePath());
        return this;
    }

    /** Callers' names for getFile, getParentFile and getFileName. */
    public final File toFile() {
        return getFile();
    }

    public final FilePath getParent() {
        return getParentFile();
    }

    public final String getName() {
        return getFileName();
    }

    public final long lastModified() {
        return getFile().lastModified();
    }

    public final String getPathText() {
        return getFileName();
    }

    public boolean isValid() {
        return isPhysical();
    }

    public final String getRawText() {
        return getRawPath();
    }

    /** The path with '/' separators; an absolute one with its ".." steps resolved. */
    public final String getPortablePath() {
        return isAbsolutePath() ? PathUtil.normalize(getPath()) : getPath().replace(File.separatorChar, '/');
    }

    public boolean isResolved() {
        return isAbsolutePath();
    }

    /** The test-mode stamp, counted up when a test touches the file. */
    public long getCounter() {
        return getStamp();
    }

    public void setCounter(long counter) {
        setTimestamp(counter);
    }

    /** The parent directory's path, or null at a root. */
    public final String getParentPath() {
        return getFile().getParent();
    }

    public final String getDirPath() {
        return getPath();
    }

    public final FilePath getParentFile() {
        // Returns null for a bare name or a root, as File.getParentFile does.
        final File pf = getFile().getParentFile();
        if (pf == null) {
            return null;
        }
        return new FilePath(pf);
    }

    public final String getNormalizedPath() {
        return PathUtil.canonicalPath(getFile().getPath());
    }

    public final String getAbsoluteNormalizedPath() {
        // A relative path is first made absolute against the working directory through
        // File.getAbsolutePath, then canonicalized.
        return isAbsolutePath() ? PathUtil.canonicalPath(getRawPath()) : PathUtil.canonicalPath(getFile().getAbsolutePath());
    }

    public final FilePath getCanonicalFile() {
        return new FilePath(getSystemPath());
    }

    public final String getSystemPath() {
        return PathUtil.normalize(getAbsoluteNormalizedPath());
    }

    public final String getNativePath() {
        // Same as getSystemPath, but with '/' turned into the platform separator, such as a
        // backslash on Windows.
        return PathUtil.normalize(getAbsoluteNormalizedPath()).replace('/', File.separatorChar);
    }

    /** Not a file (a folder or a missing path), so no build file to call. */
    public boolean isExcluded() {
        return !getFile().isFile();
    }

    public boolean exists() {
        return getFile().exists();
    }

    public final String getFileName() {
        return getFile().getName();
    }

    public final boolean isDirectory() {
        return getFile().isDirectory();
    }

    private static final File[] emptyFiles = new File[0];

    public final File[] listChildren() {
        final File[] childFiles = getFile().listFiles();
        // listFiles gives null for a non-directory or an I/O error, so a shared empty array is
        // returned in that case.
        return childFiles != null ? childFiles : emptyFiles;
    }

    /**
     * Returns null when PathUtil.relativePath finds no relative path from baseDir.
     */
    public FilePath resolveAgainst(FilePath baseDir) {
        FilePath resolved = getResolved();
        // Both sides are compared in their canonical forms, and the result goes through the String
        // constructor, so home expansion and aliases apply again.
        String path = PathUtil.relativePath(baseDir.getCanonicalPath(), resolved.getCanonicalPath());
        if (path == null)
            return null;
        return new FilePath(path);
    }

    public FilePath resolveAgainstOptionally(FilePath baseDir, boolean onlyRelative) {
        // With onlyRelative, a path outside baseDir is returned in resolved form instead of being
        // made relative.
        if (onlyRelative) {
            FilePath resolved = getResolved();
            if (PathUtil.isChildPath(baseDir.getCanonicalPath(), resolved.getCanonicalPath()))
                return resolveAgainst(baseDir.getResolved());
            return resolved;
        }
        return resolveAgainst(baseDir);
    }

    public FilePath relativeTo(FilePath baseDir) {
        // Unlike relativeTo(String), this joins a relative path onto baseDir instead of computing
        // a relative path.
        if (isAbsolutePath())
            return this;
        return new FilePath(baseDir, getRawPath());
    }

    public boolean mkdir() {
        return getFile().mkdir();
    }

    public boolean mkdirs() {
        return getFile().mkdirs();
    }

    public String toString() {
        return PathUtil.canonicalPath(getFile().getPath());
    }

    private static boolean flagEnabled() {
        return EnvironmentFlags.isTestMode();
    }

    public boolean delete() {
        return getFile().delete();
    }

    public static void addAlias(String alias, String correctPath) {
        assert alias != null;
        assert correctPath != null;
        aliases.add(new Pair(PathUtil.canonicalPath(alias), PathUtil.canonicalPath(correctPath)));
    }

    public void writeText(String text) throws IOException {
        // createNewFile leaves an existing file alone, and FileWriter then overwrites its content
        // with text in the platform default charset.
        getFile().createNewFile();
        FileWriter fw = new FileWriter(getFile());
        fw.write(text);
        fw.close();
    }

    public static FilePath createTempFile(String prefix, String suffix, boolean asFolder) throws IOException {
        // Each failure is retried, and the IOException is rethrown once counter has passed 1000,
        // which happens on the 1002nd failed attempt.
        int counter = 0;
        //noinspection InfiniteLoopStatement
        for (; ; ) {
            try {
                return new FilePath(createTempFileImpl(prefix, suffix, asFolder));
            } catch (IOException e) {
                if (counter++ > 1000) throw e;
            }
        }
    }

    private static File createTempFileImpl(String prefix, String suffix, boolean asFolder) throws IOException {
        // For a folder, the temporary file reserves a unique name, is deleted, and a directory
        // with that name is made. If either step fails it throws IOException, which createTempFile
        // retries.
        File f = File.createTempFile(prefix, suffix);
        if (!asFolder) return f;

        if (!f.delete()) {
            throw new IOException("Cannot delete file=" + f.getAbsolutePath());
        }
        if (!f.mkdir()) {
            throw new IOException("Cannot create directory=" + f.getAbsolutePath());
        }
        return f;
    }

    public FileInputStream openInputStream() throws FileNotFoundException {
        return new FileInputStream(file);
    }

    public FileOutputStream openOutputStream() throws FileNotFoundException {
        return new FileOutputStream(file);
    }

    public BufferedReader openReader() throws FileNotFoundException {
        return Utf8Files.openReader(file);
    }

    public BufferedWriter openWriter() throws FileNotFoundException {
        return Utf8Files.openWriter(file);
    }

    public void setTimestamp(long stamp) {
        // Only physical paths are touched. The in-memory stamp is kept only in test mode, while
        // the disk modification time is set in both modes.
        if (isPhysical()) {
            if (EnvironmentFlags.isTestMode()) {
                this.timestamp = stamp;
            }
            getFile().setLastModified(stamp);
        }
    }

    public long getStamp() {
        // In test mode this returns the stamp stored by setTimestamp, which is 0 until one is set;
        // otherwise it returns the file's disk modification time.
        return EnvironmentFlags.isTestMode() ? this.timestamp : getFile().lastModified();
    }

    /**
     * Unlike getParentFile, the parent is taken from the absolute file, so a bare name such as
     * a.txt still has a parent. Returns null when no file is set or at a root.
     */
    public FilePath getAbsoluteParentFile() {
        if (getFile() == null) {
            return null;
        }
        final File parent = getFile().getAbsoluteFile().getParentFile();
        if (parent == null) {
            return null;
        }
        return new FilePath(parent);
    }

    private static String expandHome(String file, boolean keepHome) {
        if (keepHome)
            return file;
        String home = getUserHomeDir();
        if ("~".equals(file) || "$HOME".equals(file))
            file = home;
        if (file.startsWith("~/"))
            return home + "/" + PathUtil.removePrefix(file, "~/");
        if (file.startsWith("$HOME/"))
            return home + "/" + PathUtil.removePrefix(file, "$HOME/");
        return file;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes keeps an Invalid from equalling a plain FilePath; only the File is
        // compared, not the cached strings.
        if (o == null || getClass() != o.getClass()) return false;

        FilePath filePath = (FilePath) o;

        if (file != null ? !file.equals(filePath.file) : filePath.file != null) return false;

        return true;
    }

    public int hashCode() {
        return file != null ? file.hashCode() : 0;
    }

    public long getModificationStamp() {
        return getStamp();
    }

    public PathRef.Macroed getMacroed() {
        // Plain paths carry no macro form, file type or location hint, so these methods report
        // null.
        return null;
    }

    public String getPresentableUrl() {
        return getCanonicalPath();
    }

    public FileLocation getFileType() {
        return null;
    }

    public String getLocationHint() {
        return null;
    }

    public final boolean isAbsolute()
    {
        return isAbsolutePath();
    }

    public String getDirectory()
    {
        // Returns the canonical form of the raw path, whether it names a directory or a file.
        return PathUtil.canonicalPath(getPath());
    }

    /** A plain file path has no parent location and no macro of its own. */
    public FileLocation getParentLocation()
    {
        return null;
    }

    public PathRef.Macroed getParentMacroed()
    {
        return FileLocation.Absolute.parentOf(getPath());
    }

    public String getMacro()
    {
        return null;
    }

    public String expandMacros()
    {
        return getPath();
    }

    public FilePath toAbsolute()
    {
        if(isAbsolutePath())
            return this;
        // Computed once against the working directory and cached; the file never changes after
        // construction.
        if(absoluteForm == null)
            absoluteForm = new FilePath(getFile().getAbsoluteFile());
        return absoluteForm;
    }

    public boolean isCurrentDir()
    {
        // True only when the raw path equals that of CURRENT; an absolute path to the working
        // directory does not count.
        return CURRENT.getPath().equals(getPath());
    }

    public String getPath()
    {
        return getRawPath();
    }

    public String getPrefix()
    {
        // prefix, lowerPrefix and canonical are computed on first use and then cached.
        if(prefix == null)
            prefix = PathUtil.normalize(getPath());
        return prefix;
    }

    public String getLowerPrefix()
    {
        if(lowerPrefix == null)
            lowerPrefix = getPrefix().toLowerCase();
        return lowerPrefix;
    }

    public String getCanonical()
    {
        if(canonical == null)
            canonical = PathUtil.canonicalPath(getPath());
        return canonical;
    }

    public boolean isParentOf(FilePath child)
    {
        return isParentOf(this, child);
    }

    public static boolean isParentOf(FilePath parent, FilePath child)
    {
        // A child of . counts as inside any parent, and an empty canonical parent contains
        // nothing.
        if(child.isCurrentDir()) return true;
        
        String parentCanonical = parent.getCanonical();
        if(parentCanonical.length() == 0) return false;

        String childCanonical = child.getCanonical();
        // On case-insensitive file systems the lowercased normalized forms are compared instead of
        // the canonical ones.
        if(!EnvironmentFlags.caseSensitiveFileSystem)
        {
            parentCanonical = parent.getLowerPrefix();
            childCanonical = child.getLowerPrefix();
        }
        if(childCanonical.length() <= parentCanonical.length() || 
                    !childCanonical.startsWith(parentCanonical))
            return false;
        
        // The match must end at a path boundary: either the parent ends in / or the child has /
        // right after it. For example, /a/b contains /a/b/c (substring b/c) but not /a/bc
        // (substring bc), and /a/ contains /a/x.
        String s2 = childCanonical.substring(parentCanonical.length() - 1);
        return s2.charAt(0) == '/' || s2.charAt(1) == '/';
    }

    public String relativeTo(String parent)
    {
        return computeRelativePath(new FilePath(parent));
    }

    /**
     * Returns the path leading from this path to the argument, or null; the length i of the common
     * prefix decides which case applies.
     */
    public String computeRelativePath(FilePath parent)
    {
        
        String absoluteChild = getCanonical();
        String absoluteChildNotOptimized = absoluteChild;
        String absoluteParent = parent.getCanonical();
        String absoluteParentNotOptimized = absoluteParent;
        if(!EnvironmentFlags.caseSensitiveFileSystem)
        {
            absoluteChildNotOptimized = getLowerPrefix();
            absoluteParentNotOptimized = parent.getLowerPrefix();
        }
        
        
        int childLength =  absoluteChildNotOptimized.length();
        int parentLength = absoluteParentNotOptimized.length();
        int minLength = childLength < parentLength ? childLength : parentLength;
        
        int i;
        // i becomes the length of the common prefix, compared in the case-adjusted forms.
        for(i = 0; i < minLength && 
                    absoluteChildNotOptimized.charAt(i) == absoluteParentNotOptimized.charAt(i); i++);
        // Paths with no common first character, such as two different drives or a relative path
        // against an absolute one, give null.
        if(i == 0)
            return null;
        if(i == minLength && childLength == parentLength)
            return ".";
        
        if(i == childLength)
        {
            // This path is a prefix of the argument. For example, /a and /a/b/c give b/c, while /a
            // and /ab give null because they split inside a name.
            if(absoluteParent.charAt(i) == '/')
                return absoluteParent.substring(i + 1);
            if(absoluteChild.endsWith("/"))
            {
                return absoluteParent.substring(i);
            } else
            {
                return null;
            }
        }
        
        int level;
        if(i == parentLength)
        {
            // The argument is a prefix of this path, so one ../ is emitted per level that
            // PathUtil.countSlashes reports in the rest of this path; no level means no result.
            level = PathUtil.countSlashes(absoluteChildNotOptimized, i, childLength);
            if(level == 0)
                return null;
            StringBuffer buffer = bufferPool.obtain();
            for(int j = 0; j < level; j++)
                buffer.append("../");

            String buffered = buffer.toString();
            bufferPool.release(buffer);
            return buffered;
        }
        if(i < minLength)
        {
            // The paths diverge, so the count gets one more ../, and the argument is cut back to
            // its last / at or before i. For /a/b/c against /a/x/y the cut is at index 2, and with
            // a level of 2 the result is ../../x/y.
            level = PathUtil.countSlashes(absoluteChildNotOptimized, i, childLength) + 1;
            boolean gotSeparator = false;
            for(int j = i; j >= 0; j--)
                if(absoluteParentNotOptimized.charAt(j) == '/')
                {
                    gotSeparator = true;
                    i = j;
                    break;
                }

            if(!gotSeparator)
                return null;
            StringBuffer buffer = bufferPool.obtain();
            for(int j = 0; j < level; j++)
                buffer.append("../");

            buffer.append(absoluteParent.substring(i + 1));
            String buffered = buffer.toString();
            bufferPool.release(buffer);
            return buffered;
        } else
        {
            return null;
        }
    }

    private String canonical;
    private String prefix;
    private String lowerPrefix;
    private FilePath absoluteForm;
    /**
     * One shared buffer pool serves computeRelativePath for all instances.
     */
    private static StringBufferPool bufferPool = StringBufferPool.create(1);
    /**
     * Declared after the other statics, so aliases and bufferPool exist when its constructor runs.
     */
    public static final FilePath CURRENT = new FilePath(".");
}
