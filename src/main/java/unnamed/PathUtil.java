/*
 * Static helpers for string file paths. canonicalPath switches to forward slashes and trims
 * trailing separators, normalize also resolves ".." segments, and relativePath builds on both to
 * compute one path relative to another. Other helpers check containment, split extensions, strip
 * URL prefixes, check allowed characters and handle $-delimited variables. Temporary buffers and
 * lists are taken from shared static pools and released before each method returns. Path
 * comparisons lowercase both sides when EnvironmentFlags.caseSensitiveFileSystem is false.
 */
package unnamed;

import com.weldenex.util.containers.IntArrayList;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Utility for working with file paths.
 */
public class PathUtil {
    private static StringBufferPool stringBufferPool = StringBufferPool.create("PathUtil stringBuffer: ", 1);
    private static ListNode arrayListPool = ListNode.createIndexedNamed("PathUtil arrayList buffer: ", 1, 10);
    /**
     * Checked in order, and only the first matching prefix is removed.
     */
    private static String[] urlPrefixes = new String[] {"file://", "jar://"};

    /**
     * No slashes are added or removed beyond the single joining "/", so joinPath("a", "b") gives
     * "a/b" and an empty path gives just "b".
     */
    public static String joinPath(String path, String name) {
        if (!ClassNames.isEmpty(path)) {
            return path + "/" + name;
        } else {
            return name;
        }
    }

    /**
     * Returns relative path to <code>file2</code> in relation to <code>file1</code>.
     * @return relative path, or <code>null</code> if a file is <code>null</code> or the paths have nothing in common
     */
    public static String relativeFilePath(File file1, File file2) {
        if (file1 == null || file2 == null) {
            return null;
        }
        // Both files are made absolute first, so relative File objects are resolved against the
        // working directory.
        return relativePath(file1.getAbsoluteFile().getAbsolutePath(), file2.getAbsoluteFile().getAbsolutePath());
    }

    public static String relativeEntryPath(FilePath path1, FilePath path2) {
        return relativePath(path1.getAbsoluteNormalizedPath(), path2.getAbsoluteNormalizedPath());
    }

    public static String relativeTo(FileLocation location1, String fileName) {
        return relativePath(location1.getPath(), fileName);
    }

    /**
     * Emits one ".." for each slash in basePath from startIndex up to, but not including,
     * endIndex. Two slashes give "../..", with no trailing slash; if there are no slashes it
     * returns null.
     */
    private static String upwardsPrefix(String basePath, int startIndex, int endIndex) {
        int slashCount = countSlashes(basePath, startIndex, endIndex);
        if (slashCount == 0) { return null; }

        StringBuffer prefix = stringBufferPool.acquire();
        for (int i = 0; i < slashCount; i++) {
            prefix.append(i < slashCount - 1 ? "../" : "..");
        }
        String prefixStr = prefix.toString();
        stringBufferPool.release(prefix);
        return prefixStr;
    }

    /**
     * Produce a relative path
     *
     * @param basePath    the base path
     * @param filePath the path to find the relative path to
     *
     * @return The relative path
     */
    public static String relativePath(String basePath, String filePath) {
        // Both paths are canonicalized and normalized. Lowercasing affects only the copies used
        // for comparison, so the returned text keeps the original case of filePath.
        String a = normalize(canonicalPath(basePath));
        String normalizedFilePath = normalize(canonicalPath(filePath));
        String b = normalizedFilePath;
        if (!EnvironmentFlags.caseSensitiveFileSystem) {
            a = a.toLowerCase();
            b = b.toLowerCase();
        }
        int aLen = a.length();
        int bLen = b.length();
        int len = aLen < bLen ? aLen : bLen;
        int lastCommonSlashIdx = -1, idx;

        // Scans the shared prefix and records the last slash inside it, so a directory boundary
        // can be used when the paths diverge.
        for (idx = 0; idx < len; idx++) {
            if (a.charAt(idx) != b.charAt(idx)) { break; }
            if (a.charAt(idx) == '/') { lastCommonSlashIdx = idx; }
        }
        // If the very first character differs, for example "c:/x" and "d:/x", there is no relative
        // path.
        if (idx == 0)
            return null;
        if (idx == len && aLen == bLen)
            return ".";

        // case 1 : b extends a
        if (aLen < bLen && idx == len) {
            // b extends a. For a="/p" and b="/p/q/r", idx is 2 and b[2] is '/', giving "q/r". For
            // a="/" and b="/x", the shared prefix ends on a slash, giving "x".
            if (b.charAt(idx) == '/')
                return normalizedFilePath.substring(idx + 1);
            else if (lastCommonSlashIdx == idx-1)
                return normalizedFilePath.substring(idx);
        }

        // case 2: a extends b
        if (aLen > bLen && idx == len) {
            // a extends b. For a="/p/q/r" and b="/p", the slashes at 2 and 4 give "../..". For
            // b="/" and a="/x/y", the count starts from the root slash, also giving "../..".
            if (a.charAt(idx) == '/') {
                return upwardsPrefix(a, idx, aLen);
            } else if (lastCommonSlashIdx == idx-1){
                return upwardsPrefix(a, idx-1, aLen);
            }
        }

        // Move back to the last shared slash, so the divergence is measured from a directory
        // boundary and not from the middle of a name.
        if (lastCommonSlashIdx!=-1)
            idx=lastCommonSlashIdx;

        // The paths diverge. For a="/p/x/y" and b="/p/z", idx becomes 2, and a has 2 slashes from
        // index 2 onward. Since b[2] is '/', the result is "../../z". For a="/p" and b="/pq", the
        // result is "../pq".
        if (idx < len) {
            // case 3: a and b are diverging
            int commonSeparatorIdx = -1;
            // count separators in a that are after idx
            int slashCount = countSlashes(a, idx, aLen);

            // Searches b backward from idx for a separator. If there is none, the paths share no
            // directory and the result is null.
            for (int i = idx; i >= 0; --i) {
                if (b.charAt(i) != '/') {
                    continue;
                }
                commonSeparatorIdx = i;
                break;
            }

            if (commonSeparatorIdx == -1) {
                return null;
            }

            // backout one
            StringBuffer relPath = stringBufferPool.acquire();
            for (int i = 0; i < slashCount; i++) {
                relPath.append("../");
            }

            relPath.append(normalizedFilePath.substring(commonSeparatorIdx + 1));
            String path = relPath.toString();
            stringBufferPool.release(relPath);
            return path;
        }

        // Reached when the shared prefix has no slash and one path is a prefix of the other, for
        // example "ab" and "abc".
        return null;
    }

    /**
     * Counts from "from" up to, but not including, "to".
     */
    public static int countSlashes(String path, int from, int to) {
        int slashCount = 0;
        for (int i = from; i < to; i++) {
            if (path.charAt(i) == '/') {slashCount++;}
        }
        return slashCount;
    }

    /**
     * Normalize a path. Cuts out the ".." atoms.
     * This will also convert '\\' to '/'
     * @param path the path to normalize
     * @return the normalized path
     */
    public static String normalize(String path) {
        // Walks the segments from last to first. Each ".." cancels the next segment met on the way
        // back. For example, "a/b/../c" gives "a/c", while "../x" keeps its leading "..". If
        // nothing is left, the result is ".".
        String p = canonicalPath(path);
        String[] segs = p.split("/");
        // Splitting "/" on "/" yields no segments at all, so the root is returned unchanged.
        if (segs.length == 0) {
            return p; // unix root
        }

        int elide = 0;
        // The list is borrowed from the pool and returned by the release call below.
        ArrayList dirs = arrayListPool.grow();
        for (int s = segs.length - 1; s >= 0; s--) {
            if ("..".equals(segs[s])) {
                elide++;
            } else {
                if (elide > 0) {
                    elide--;
                } else {
                    dirs.add(segs[s]);
                }
            }
        }
        for (; elide > 0; elide--) {
            dirs.add("..");
        }
        if (dirs.isEmpty()) {
            dirs.add(".");
        }

        StringBuffer path_buf = stringBufferPool.acquire();

        // dirs was filled from last segment to first, so it is read back from the highest index.
        // An absolute path's leading empty segment restores its leading "/".
        for (int i = dirs.size() - 1; i > 0; i--) {
            path_buf.append((String)dirs.get(i));
            path_buf.append("/");
        }
        path_buf.append((String)dirs.get(0));
        arrayListPool.release(dirs);
        String normalizedPath = path_buf.toString();
        stringBufferPool.release(path_buf);
        return normalizedPath;
    }

    /**
     * Normalizes both arguments first, so "a/b/../c" counts as inside "a".
     */
    public static boolean isUnderDirectory(String parentDir, String fileName) {
        return isChildPath(normalize(parentDir), normalize(fileName));
    }

    public static boolean isSamePath(String path1, String path2) {
        return normalize(path1).equals(normalize(path2));
    }

    /**
     * "." always counts as inside and an empty parent never does. Otherwise the file must be
     * strictly longer than the parent and continue after a separator. So "/a" contains "/a/b" but
     * not "/ab", and a path does not contain itself.
     */
    public static boolean isChildPath(String parentDir, String fileName) {
        if (".".equals(fileName)) {
            return true;
        }
        String parentDirPath = canonicalPath(parentDir);
        if (parentDirPath.length() == 0) {
            return false;
        }
        String filePath = canonicalPath(fileName);

        if (!EnvironmentFlags.caseSensitiveFileSystem) {
            parentDirPath = parentDirPath.toLowerCase();
            filePath = filePath.toLowerCase();
        }

        if (filePath.length() > parentDirPath.length()
                && filePath.startsWith(parentDirPath)) {
            // the parent must end at a path separator
            return parentDirPath.endsWith("/") || filePath.charAt(parentDirPath.length()) == '/';
        }
        return false;
    }

    /**
     * converts windows path separators to unix style separators;
     * also discards trailing slashes
     * @param path the path to convert
     */
    public static String canonicalPath(String path) {
        // Paths with no slash of either kind are returned unchanged. For example, "C:\dir\\sub\"
        // becomes "C:/dir/sub".
        if (path.length() == 0 || (path.indexOf('\\') == -1 && path.indexOf('/') == -1)) {
            return path; // no slashes
        }
        String mfp = path.replace('\\', '/');
        String report = collapseSlashes(mfp);
        // A trailing slash is dropped only when the path has more than one slash, so "/" and "a/"
        // keep theirs and "a/b/" becomes "a/b".
        if(report.length() > 1 && report.endsWith("/") && report.indexOf("/") < report.lastIndexOf("/")) {
            report = report.substring(0, report.length() - 1);
        }
        if(report.endsWith("/.")) {
            if(report.equals("/.")) report = "/";
            else report = report.substring(0, report.length() - 2);
        }
        if(report.startsWith("./")) {
            if(report.equals("./")) report = ".";
            else report = report.substring(2,report.length());
        }
        return report;
    }

    /**
     * For "a.tar.gz" this gives "a.tar"; names with no extension, such as ".profile", are returned
     * unchanged.
     */
    public static String stripExtension(String name) {
        String suf = getExtension(name);
        if (suf.length() == 0) {
            return name;
        }
        return name.substring(0, name.length() - suf.length() - 1);
    }

    /**
     * Uses the last dot in the whole string. A leading dot only, as in ".profile", counts as no
     * extension, and a trailing dot gives an empty extension.
     */
    public static String getExtension(String name) {
        String r;
        int dot = name.lastIndexOf(".");
        if (dot == 0) {
            r = name;
        } else if (dot == -1) {
            r = "";
        } else {
            r = name.substring(dot + 1, name.length());
        }
        return r.equals(name) ? "" : r;
    }

    /**
     * Collapses two or more adjacent slashes to one slash in a given path.
     * @param path path to collapse slashes
     * @return collapsed path, or the method returns passed value without any changes if nothing to collapse
     */
    public static String collapseSlashes(String path) {
        // Only forward slashes are collapsed, so "a//b///c" becomes "a/b/c"; a leading "//" also
        // becomes a single "/".
        if (path.indexOf("//") == -1) {
            return path;
        }

        StringBuffer cleanPath = stringBufferPool.acquire();
        boolean prevIsSlash = false;
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            if (c == '/') {
                if (!prevIsSlash) {
                    cleanPath.append(c);
                    prevIsSlash = true;
                }
            } else {
                cleanPath.append(c);
                prevIsSlash = false;
            }
        }
        String nameWithCorrectSlashes = cleanPath.toString();
        stringBufferPool.release(cleanPath);
        return nameWithCorrectSlashes;
    }

    /**
     * Searches for the name which does not conflict with any file in the specified folder.
     * @param proposedName the name to start from
     * @return a name for which no file with the given suffix exists in the folder
     */
    public static String findUniqueName(String proposedName, final String dir, final String suffix) {
        // A candidate is available when no file named candidate plus suffix exists in dir at the
        // time of the check.
        UniqueNameGenerator namegen = new UniqueNameGenerator(proposedName) {
            @Override
            public boolean isAvailable(String proposedName) {
                return !new File(dir, proposedName + suffix).exists();
            }
        };

        return namegen.generate();
    }

    /**
     * Returns path without the URL prefixes: file://, jar://
     * @param path the path or URL to strip
     * @return path or null if the given value is <code>null</code>
     */
    public static String stripUrlPrefix(String path) {
        if (path == null) {
            return null;
        }
        String report = path;
        for (int idx = 0; idx < urlPrefixes.length; idx++) {
            String u = urlPrefixes[idx];
            if (u.equals(report)) {
                return report;
            }
            if (report.toLowerCase().startsWith(u)) {
                report = report.substring(u.length(), report.length());
                break;
            }
        }
        report = canonicalPath(report);
        if (report.endsWith("!")) {
            report = report.substring(0, report.length() - 1);
        }
        String rt = report.trim();
        return rt.length() > 0 ? rt : null;
    }

    /**
     * Indexed by character code, where true means allowed; characters beyond the end of a map are
     * treated as allowed.
     */
    private static boolean[] nameCharMap = buildNameCharMap();
    private static boolean[] pathCharMap = buildPathCharMap();

    /**
     * The largest forbidden code sets the map size. In both lists that code is '|' (124), so each
     * map has 125 entries. An empty list would fail when reading the last element.
     */
    private static boolean[] toAllowedMap(IntArrayList forbidden) {
        int[] raw = forbidden.toArray();
        Arrays.sort(raw);
        boolean[] map = new boolean[raw[raw.length - 1] + 1];
        for (int i = 0; i < map.length; i++) {
            map[i] = true;
        }
        for (int i = 0; i < raw.length; i++) {
            map[raw[i]] = false;
        }
        return map;
    }

    /**
     * Names forbid control characters 0 to 31 and the characters > < " * |.
     */
    private static boolean[] buildNameCharMap() {
        IntArrayList forbidden = new IntArrayList();
        forbidden.add((int)'>');
        forbidden.add((int)'<');
        forbidden.add((int)'\"');
        forbidden.add((int)'*');
        forbidden.add((int)'|');
        for (int i = 0; i < 32; i++) {
            forbidden.add(i);
        }
        return toAllowedMap(forbidden);
    }

    /**
     * Adds ? / \ and : to the name list, so a valid path character is always a valid name
     * character.
     */
    private static boolean[] buildPathCharMap() {
        IntArrayList forbidden = new IntArrayList();
        forbidden.add((int)'>');
        forbidden.add((int)'<');
        forbidden.add((int)'\"');
        forbidden.add((int)'*');
        forbidden.add((int)'|');
        forbidden.add((int)'?');
        forbidden.add((int)'/');
        forbidden.add((int)'\\');
        forbidden.add((int)':');
        for (int i = 0; i < 32; i++) {
            forbidden.add(i);
        }
        return toAllowedMap(forbidden);
    }

    public static boolean isPathChar(char ch) {
        // The char is compared as its numeric code; codes of 125 and above are always allowed.
        return ch < pathCharMap.length ? pathCharMap[ch] : true;
    }

    public static boolean isNameChar(char ch) {
        return ch < nameCharMap.length ? nameCharMap[ch] : true;
    }

    /**
     * Null and empty strings are invalid; otherwise every character must pass isPathChar.
     */
    public static boolean isValidPath(String path) {
        if (path == null) {
            return false;
        } else if (path.length() == 0) {
            return false;
        }
        for (int i = 0; i < path.length(); i++) {
            char ch = path.charAt(i);
            if (!isPathChar(ch)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidName(String name) {
        if (name.length() == 0) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            if (!isNameChar(ch)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Equal strings give ".". A following "/" is removed together with the prefix. The cut is made
     * by length alone, so prefix is expected to start fqn. For example, "a/b/c" with prefix "a/b"
     * gives "c".
     */
    public static String removePrefix(String fqn, String prefix) {
        if (fqn.equals(prefix)) {
            return ".";
        }
        String pfx = prefix;
        if (fqn.startsWith(prefix + "/")) {
            pfx = prefix + "/";
        }
        String suffix = fqn.substring(pfx.length(), fqn.length());
        if (suffix.length() == 0) {
            suffix = ".";
        }
        return suffix;
    }

    private static String quoteIfNeeded(String path) {
        // Quotes are added only when EnvironmentFlags.quotePaths is set.
        return (EnvironmentFlags.quotePaths ? "\"" + path + "\"" : path);
    }

    /**
     * Adds the platform path separator only between entries, so the first path has no separator in
     * front of it.
     */
    public static void appendPath(StringBuffer buffer, String path) {
        if (buffer.length() > 0) {
            buffer.append(File.pathSeparator);
        }
        buffer.append(quoteIfNeeded(path));
    }

    /**
     * Returns the text up to and including the second "$", so "$HOME$/x" gives "$HOME$". It
     * returns null if there is no leading "$" or no closing one.
     */
    public static String dollarPrefix(String vid) {
        if (!vid.startsWith("$")) {
            return null;
        }
        for (int idx = 1; idx < vid.length(); idx++) {
            String ch = vid.substring(idx, idx + 1);
            if ("$".equals(ch)) {
                return vid.substring(0, idx + 1);
            }
        }
        return null;
    }

    /**
     * "$AB$" gives "AB". Strings shorter than three characters, including "$$", and strings
     * without both end dollars give null.
     */
    public static String stripDollars(String variable) {
        if (variable.length() < 3) {
            return null;
        }
        if (variable.startsWith("$") && variable.endsWith("$")) {
            return variable.substring(1).substring(0, variable.length() - 2);
        }
        return null;
    }
}
