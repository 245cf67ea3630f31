package unnamed;

import com.weldenex.platform.save.CannotSaveException;

public class AntLauncherSettings extends LauncherSettings {
  public AntLauncherSettings(final BuildProject project, final ConfigOwner importer) throws CannotSaveException {
    // simulateOSX defaults to the platform flag; the second constructor does not use it.
    this(project, EnvironmentFlags.IS_MAC, importer);
  }

  public AntLauncherSettings(final BuildProject project, final boolean simulateOSX, final ConfigOwner importer) throws CannotSaveException {
    init(project, importer, project.getConfigInfo().getBuildFile().getPath2().getParentFile2().getPath());
    setProperties(AntScriptBuilder.buildAntProject(project).getPropertyDefinitions());
  }

  @Override
  public String getWorkingDirectory() {
    FilePath dir = Workspace.getInstance().getRoot().getNormalized();
    // Falls back to the current directory when the workspace root has no normalized path.
    if (dir == null)
      return ".";
    return dir.getPath();
  }

  @Override
  public String getLauncherJar() {
    // antHome "/opt/ant" gives "/opt/ant/lib/ant-launcher.jar" before canonicalising.
    final String canonicalPath = antHome + "/lib/ant-launcher.jar";
    return toCanonical(canonicalPath);
  }

  @Override
  public String[] getExtraArguments() {
    return new String[0];
  }
}
