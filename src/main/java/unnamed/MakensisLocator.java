package unnamed;

import java.io.File;
import java.util.StringTokenizer;

/**
 * Finds NSIS's makensis, which the generated script runs to build the Windows installer: the
 * makensis.path system property if set, else makensis on the PATH, else NSIS's default Windows
 * install folder. Without NSIS the plain command name is returned, and the script's run of it
 * fails with the system's message.
 */
public class MakensisLocator {
  public static String getPath() {
    // A set property wins even if no file is at that path.
    String path = System.getProperty("makensis.path");
    if (!ClassNames.isEmpty(path))
      return path;
    String name = EnvironmentFlags.isWindows ? "makensis.exe" : "makensis";
    String searchPath = System.getenv("PATH");
    if (searchPath != null) {
      StringTokenizer dirs = new StringTokenizer(searchPath, File.pathSeparator);
      while (dirs.hasMoreTokens()) {
        File candidate = new File(dirs.nextToken(), name);
        // The first PATH entry holding the file wins; a folder of that name is skipped.
        if (candidate.isFile())
          return candidate.getAbsolutePath();
      }
    }
    if (EnvironmentFlags.isWindows) {
      File installed = new File(System.getenv("ProgramFiles") + "\\NSIS", name);
      if (installed.isFile())
        return installed.getAbsolutePath();
    }
    // A bare name leaves the search to the system when the script runs the command.
    return name;
  }
}
