package unnamed;

/**
 * Windows launcher, installer and uninstaller settings.
 */
public interface WindowsSettings extends PlatformTarget {
  PathSetting getIcoFile();

  PathSetting getInstallerImageHeader();

  PathSetting getInstallerIco();

  PathSetting getUninstallerIco();

  BooleanElement isJreBundled();

  PathSetting getBundledJrePath();

  BooleanElement isCustomCleanup();

  TextParameter getCustomCleanupCaption();

  TextParameter getCustomCleanupCode();

  BooleanElement isCustomPostinstall();

  TextParameter getCustomPostinstallCode();

  TextParameter getPostInstallExecCommand();

  TextParameter getPostUninstallExecCommand();
}
