/*
 * Windows platform target that holds the launcher, installer and uninstaller icons, the installer
 * header image, and the bundled-JRE flag and path. It also holds installer options for a custom
 * cleanup page, custom post-install code, and post-install and post-uninstall commands. It only
 * stores these settings; persistence and visiting come from the base target under the "windows"
 * tag.
 */
package com.weldenex.build.model.wasp.impl;

import unnamed.BooleanElement;
import unnamed.LauncherSettings;
import unnamed.PathSetting;
import unnamed.TextParameter;
import unnamed.WindowsSettings;

public class WaspWindowsImpl extends WaspTargetImpl implements WindowsSettings
{
  private PathSetting myIcoFile =
          new PathSetting(this, "icoFile", "Windows launcher icon", true);
  private PathSetting myInstallerIcoFile =
          new PathSetting(this, "installerIcoFile", "Windows installer icon", true);
  private PathSetting myUninstallerIcoFile =
          new PathSetting(this, "uninstallerIcoFile", "Windows uninstaller icon", true);
  private PathSetting myInstallerImageHeader =
          new PathSetting(this, "installerImageHeaderFile", "Windows installer header image file", true);
  private BooleanElement myBundleJre =
          new BooleanElement(this, "bundleJre", "Bundle JRE");
  private PathSetting myJrePath =
          new PathSetting(this, "jrePath", "JRE path", true);

  /**
   * The stored ids differ from the field names. This flag and the two texts below are saved as
   * doCustomCleanup, customCleanupCaption and customCleanupCode, and are exposed through the
   * custom cleanup getters.
   */
  private BooleanElement myConfirmDeleteUserDataPage = new BooleanElement(this, "doCustomCleanup", "ConfirmDeleteUserDataPage");
  private TextParameter myConfirmDeleteUserDataText = new TextParameter(this, "customCleanupCaption", "ConfirmDeleteUserDataText");
  private TextParameter myConfirmDeleteUserDataCode = new TextParameter(this, "customCleanupCode", "ConfirmDeleteUserDataCode");
  /**
   * Saved as doCustomPostinstall and customPostinstallCode and exposed through isCustomPostinstall
   * and getCustomPostinstallCode.
   */
  private BooleanElement myIsInstallCustomCode = new BooleanElement(this, "doCustomPostinstall", "doInstallCustomCode");
  private TextParameter myInstallCustomCode = new TextParameter(this, "customPostinstallCode", "InstallCustomCode");

  /**
   * These two are text settings even though their ids begin with "do", like the boolean ids above.
   */
  private TextParameter myPostInstallExecCommand = new TextParameter(this, "doPostInstallExecCommand", "PostInstallExecCommand");
  private TextParameter myPostUninstallExecCommand = new TextParameter(this, "doPostUninstallExecCommand", "PostUninstallExecCommand");

  public WaspWindowsImpl(LauncherSettings model)
  {
    super(model, "windows");
    // init runs after super returns and after the field initializers above, so the config section
    // is built once these settings exist.
    init();
  }

  public String getPathID() { return "windows"; }

  public PathSetting getIcoFile() {return myIcoFile;}

  public PathSetting getInstallerImageHeader() {return myInstallerImageHeader;}

  public PathSetting getInstallerIco() {return myInstallerIcoFile;}

  public PathSetting getUninstallerIco() {return myUninstallerIcoFile;}

  public BooleanElement isJreBundled() {return myBundleJre;}

  public PathSetting getBundledJrePath() {return myJrePath;}

  public BooleanElement isCustomCleanup() {return myConfirmDeleteUserDataPage;}

  public TextParameter getCustomCleanupCaption() {return myConfirmDeleteUserDataText;}

  public TextParameter getCustomCleanupCode() {return myConfirmDeleteUserDataCode;}

  public BooleanElement isCustomPostinstall() {return myIsInstallCustomCode;}

  public TextParameter getCustomPostinstallCode() {return myInstallCustomCode;}

  public TextParameter getPostInstallExecCommand() {return myPostInstallExecCommand;}

  public TextParameter getPostUninstallExecCommand() {return myPostUninstallExecCommand;}
}
