/*
 * Sets up an Ant run for a BuildProject. The constructor passes the project and its resolved build
 * file path to configure, then stores an Ant project document that AntScriptBuilder builds from
 * the project. The overrides give the workspace folder as the working directory, the launcher jar
 * under antHome, and no VM arguments.
 */
package unnamed;

import com.weldenex.platform.save.CannotSaveException;

public class AntLauncherSettings extends BuildRunner {
  public AntLauncherSettings(final BuildProject project, final ConfigOwner importer) throws CannotSaveException {
    this(project, EnvironmentFlags.IS_MAC, importer);
  }

  public AntLauncherSettings(final BuildProject project, final boolean simulateOSX, final ConfigOwner importer) throws CannotSaveException {
    configure(project, importer, project.getConfigInfo().getBuildFile().getResolvedPath().getPath());
    setDocument(AntScriptBuilder.buildAntProject(project).toDocument());
  }

  @Override
  public String getWorkingDir() {
    FilePath dir = getProject().getConfigInfo().getWorkspaceFile().getParentFile();
    // Falls back to the current directory when the workspace file names no folder.
    if (dir == null)
      return ".";
    return dir.getPath();
  }

  @Override
  public String getLauncherJar() {
    final String canonicalPath = antHome + "/lib/ant-launcher.jar";
    return toCanonical(canonicalPath);
  }

  @Override
  public String[] getVmArgs() {
    // A new empty array on each call, so the JVM gets no extra arguments.
    return new String[0];
  }
}
