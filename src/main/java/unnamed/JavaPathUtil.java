/*
 * Finds where classes are loaded from and where a java executable lies. classLocation turns a
 * class's resource URL into the jar or directory that holds it. javaExecutablePath walks up from
 * the location of String to a Java home.
 */
package unnamed;

import java.io.File;
import java.net.URL;

public class JavaPathUtil
{
    public static FilePath classLocation(Class<?> aClass)
    {
        // For java.lang.String this is "/java/lang/String.class".
        String resourceName = "/"
                + aClass.getName().replace('.', '/')
                + ".class";
        URL url = aClass.getResource(resourceName);
        assert url != null : "Resource not found: " + resourceName;
        // Only "%20" is turned back into a space; other escapes stay as they are.
        String file = url.getPath();
        return jarOrDirFile(
            file.replaceAll("%20", " "),
            resourceName);
    }

    public static FilePath jarOrDirFile(String file,
            String resourceName)
    {
        // In the directory case "/app/classes/java/lang/String.class" loses the resource name and
        // becomes "/app/classes". In the jar case the path ends in ".jar!" after this cut.
        file = file.substring(0, file.length()
                - resourceName.length());
        if (file.endsWith(".jar!") && file.startsWith("file:/"))
        {
            // drop the trailing '!' and the "file:" prefix, keeping the leading '/'
            file = file.substring(0, file.length() - 1).substring(
                "file:/".length() - 1);
        }
        File classLocation = new File(file);
        assert classLocation.exists() : classLocation
            .getAbsolutePath();
        return new FilePath(classLocation);
    }

    public static FilePath parentOf(FilePath directory)
    {
        FilePath parent = directory.getParent().getParent();
        assert parent.toFile().exists() : parent.getPath();
        return parent;
    }

    public static String javaExecutablePath()
    {
        // Two levels up from the holding jar: for /jdk/jre/lib/rt.jar this is /jdk/jre. If
        // /jdk/bin/javac.exe exists, the result is /jdk/bin/java instead of /jdk/jre/bin/java.
        FilePath dir = classLocation(String.class).getParent()
            .getParent();
        if (EnvironmentFlags.isMac)
        {
            return dir.getAbsoluteNormalizedPath() + "/Home/bin/java";
        }
        String home = dir.getAbsoluteNormalizedPath();
        FilePath parent = dir.getParent();
        boolean possiblyWindows = parent != null
                && new FilePath(parent, "bin/javac.exe").exists();
        if (possiblyWindows)
            home = parent.getAbsoluteNormalizedPath();
        return home + "/bin/java";
    }

    public static String javaPathIn(String javaHome)
    {
        return PathUtil.canonicalPath(javaHome + "/bin/java");
    }
}
