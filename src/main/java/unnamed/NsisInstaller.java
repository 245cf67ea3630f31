/*
 * Generates the Ant targets that build a Windows installer with NSIS. The constructor creates a
 * target that runs only when is.windows is set; it refreshes a per-name copy of the installer
 * templates in the work dir and then calls a second target, passing the copied installer.nsi as a
 * parameter. prepareTemplate builds that second target: a series of replace tasks fills the
 * template's tokens from the launcher settings and project config, and a final exec runs makensis
 * on it. Once construction finishes, installerPath holds the expected installer output path.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

public class NsisInstaller implements BuildContributor {

  /**
   * The builder that creates the targets; they are added to its Ant project.
   */
  private AntScriptBuilder project;
  private String installerPath;
  private boolean jreBundled = false;

  public NsisInstaller(AntScriptBuilder project, String outputDir, String name,
                       String exeSubDir, boolean jreBundled) {
    this.jreBundled = jreBundled;
    String binariesLocation = outputDir;
    if (exeSubDir != null) {
      // Example: outputDir out and exeSubDir bin place the binaries in out/bin.
      binariesLocation += "/" + exeSubDir;
    }
    this.project = project;
    final AntTarget createTarget = project.createTarget("create.win.installer." + name, false);
    createTarget.setIf("is.windows");
    if (this.jreBundled) {
      // With a bundled JRE, the target first checks for a jre dir in the work dir, setting
      // jre.available, and then calls prepare.jre.bundle.
      createTarget.addChild(new PropertyAvailable.Dir("jre.available", "${build.work.dir}/jre"));
      createTarget.addChild(new InnerCallAction("prepare.jre.bundle"));
    }
    final String dstTemplatePath = "${build.work.dir}/Templates/" + name;
    // The old template copy is deleted first so that files from an earlier run do not remain.
    createTarget.addChild(new DeleteTask(dstTemplatePath));
    createTarget.addChild(new CopyTask.ToDir(dstTemplatePath, "${build.redist.dir}/templates/installer.nsi"));
    createTarget.addChild(new CopyTask.ToDir(dstTemplatePath, "${build.redist.dir}/templates/Desktop.ini"));
    createTarget.addChild(new CopyTask.ToDir(dstTemplatePath, "${build.redist.dir}/templates/ConfirmDeleteUserData.ini"));
    final AntCallTask execPrepareTemplate = new AntCallTask("create.installer.prepare.template." + name);
    execPrepareTemplate.addParam("nsis.template.name", dstTemplatePath + "/installer.nsi");
    createTarget.addChild(execPrepareTemplate);

    // Builds and registers the prepare target, and sets installerPath, before the create target is
    // added to the project.
    prepareTemplate(name, outputDir, binariesLocation);

    this.project.getAntProject().addChild(createTarget);
  }

  public String getInstallerPath() {
    return installerPath;
  }


  /**
   * Example: outputDir out and package file name app give out/app-Jre.exe with a bundled JRE and
   * out/app.exe without one.
   */
  public static String buildOutputPath(LauncherSettings launcherSettings, String outputDir, boolean jreBundled) {
    if (jreBundled)
      return outputDir + "/" + launcherSettings.getPackageFileName().getValue() + "-Jre.exe";
    else
      return outputDir + "/" + launcherSettings.getPackageFileName().getValue() + ".exe";
  }

  private void prepareTemplate(String name, String outputDir, String binariesLocation) {
    // Ant resolves this property to the template path passed by the antcall in the constructor, so
    // every replace task and the final exec act on that copy.
    final String destination = "${nsis.template.name}";
    final AntTarget target = project.createTarget("create.installer.prepare.template." + name, false);
    project.getAntProject().addChild(target);
    final LauncherSettings launcherSettings = project.getProject().getWaspModel();
    addTemplateReplacement(target, destination, "#OUTPUT_DIR#", outputDir);
    addTemplateReplacement(target, destination, "#BINARIES_LOCATION#", binariesLocation);
    if (jreBundled) {
      installerPath = buildOutputPath(launcherSettings, outputDir, true);
      // The bundled variant adds a -Jre suffix to the package name, which matches the name
      // buildOutputPath produces.
      addTemplateReplacement(target, destination, "#PACKAGE_NAME#", launcherSettings.getPackageFileName().getValue() + "-Jre");
      // Tokens beginning with ';' are replaced with empty text, which removes the marker from the
      // template line, while the matching #NAME# token receives the value.
      addTemplateReplacement(target, destination, ";#GENERATE_CACHE#", "");
    }
    else {
      installerPath = buildOutputPath(launcherSettings, outputDir, false);
      addTemplateReplacement(target, destination, "#PACKAGE_NAME#", launcherSettings.getPackageFileName().getValue());
    }
    addTemplateReplacement(target, destination, "#PRODUCT_NAME#", launcherSettings.getProductName().getValue());
    addTemplateReplacement(target, destination, "#VERSION#", launcherSettings.getVersion().getValue());
    addTemplateReplacement(target, destination, "#MANUFACTURER#", launcherSettings.getManufacturer().getValue());
    addTemplateReplacement(target, destination, "#COPYRIGHT#", launcherSettings.getCopyright().getValue());

    // The compressor line is enabled only when the config flag is set.
    if (project.getProject().getConfigInfo().isInstallerCompressorSet().getTypedValue()) {
      addTemplateReplacement(target, destination, ";#SetCompressor#", "");
    }

    final FilePath headerImagePath = launcherSettings.getWindows().getInstallerImageHeader().getResolvedPath();
    project.getNsisPath(headerImagePath);
    String headerImage = "${build.redist.dir}/templates/white_pixel.bmp";
    if (!ClassNames.isNullOrEmpty(headerImage)) {
      addTemplateReplacement(target, destination, ";#HEADER_IMAGE_COMMENT#", "");
      addTemplateReplacement(target, destination, "#HEADER_IMAGE#", headerImage.replace('/', '\\'));
    }

    final FilePath installerIco = launcherSettings.getWindows().getInstallerIco().getResolvedPath();
    String installerIcon = project.getNsisPath(installerIco);
    // Without a configured icon, the default icons from the templates dir are used.
    if (ClassNames.isNullOrEmpty(installerIcon)) {
      installerIcon = "${build.redist.dir}/templates/installer.ico";
    }
    final FilePath uninstallerFile = launcherSettings.getWindows().getUninstallerIco().getResolvedPath();
    String uninstallerIcon = project.getNsisPath(uninstallerFile);
    if (ClassNames.isNullOrEmpty(uninstallerIcon)) {
      uninstallerIcon = "${build.redist.dir}/templates/uninstaller.ico";
    }
    addTemplateReplacement(target, destination, ";#ICON_FOR_INSTALLER_COMMENT#", "");
    // Paths are converted to backslashes for the Windows script.
    addTemplateReplacement(target, destination, "#ICON_FOR_INSTALLER#", installerIcon.replace('/', '\\'));
    addTemplateReplacement(target, destination, ";#ICON_FOR_UNINSTALLER_COMMENT#", "");
    addTemplateReplacement(target, destination, "#ICON_FOR_UNINSTALLER#", uninstallerIcon.replace('/', '\\'));

    // Custom post-install code replaces the marker itself, so the code text appears where the
    // marker was.
    if (launcherSettings.getWindows().isCustomPostinstall().getTypedValue())
      addTemplateReplacement(target, destination, ";#INSTALLER_CUSTOM_CODE#", launcherSettings.getWindows().getCustomPostinstallCode().getValue());

    final String postInstallExecCommand = launcherSettings.getWindows().getPostInstallExecCommand().getValue();
    // The post-install and post-uninstall commands are added only when not null; an empty string
    // still counts as set.
    if (postInstallExecCommand != null) {
      addTemplateReplacement(target, destination, ";#POST_INSTALL_EXEC_COMMENT#", "");
      addTemplateReplacement(target, destination, "#POST_INSTALL_EXEC#", postInstallExecCommand);
    }

    final String postUninstallExecCommand = launcherSettings.getWindows().getPostUninstallExecCommand().getValue();
    if (postUninstallExecCommand != null) {
      addTemplateReplacement(target, destination, ";#POST_UNINSTALL_EXEC_COMMENT#", "");
      addTemplateReplacement(target, destination, "#POST_UNINSTALL_EXEC#", postUninstallExecCommand);
    }

    if (launcherSettings.getWindows().isCustomCleanup().getTypedValue()) {
      addTemplateReplacement(target, destination, ";#CONFIRM_DELETE_USER_DATA_COMMENT#", "");
      String text = launcherSettings.getWindows().getCustomCleanupCaption().getValue();
      if (ClassNames.isNullOrEmpty(text)) {
        text = "Delete application data";
      }
      addTemplateReplacement(target, destination, "#CONFIRM_DELETE_USER_DATA_TEXT#", text);
      addTemplateReplacement(target, destination, ";#DELETE_USER_DATA_CODE_COMMENT#",
              launcherSettings.getWindows().getCustomCleanupCode().getValue());
    }

    String workingDir = launcherSettings.getWorkingDir().getValue();
    // A working dir of / counts as empty, and an empty working dir later causes the launcher
    // itself to be added to the file list.
    if ("/".equals(workingDir))
      workingDir = "";
    String relativeLauncherPath = project.installerScript.getRelativeLauncherPath(true);


    relativeLauncherPath = relativeLauncherPath.replace('/', '\\');

    addTemplateReplacement(target, destination, "#LAUNCHER_PATH#", relativeLauncherPath);

    final String licenseFile = project.getNsisPath(launcherSettings.getEULA().getResolvedPath());
    if (!ClassNames.isNullOrEmpty(licenseFile)) {
      addTemplateReplacement(target, destination, ";#LICENSE_FILE_COMMENT#", "");
      addTemplateReplacement(target, destination, "#LICENSE_FILE#", licenseFile.replace('/', '\\'));
    }

    final StringBuffer includes = new StringBuffer();
    // Sorting sets the order of the File lines. Example: includes lib and bin produce File
    // /nonfatal /r lines for bin and then lib, each with ${BINARIES_LOCATION}\ before the name.
    final ArrayList names = new ArrayList(project.getAntProject().getIncludes());
    Collections.sort(names);
    for (int i = 0; i < names.size(); i++) {
      String include = (String)names.get(i);
      includes.append("File /nonfatal /r \"${BINARIES_LOCATION}\\").append(include).append("\"\n");
    }
    if (ClassNames.isNullOrEmpty(workingDir)) {
      includes.append("File /nonfatal /r \"${BINARIES_LOCATION}").append(relativeLauncherPath).append("\"\n");
    }
    // With a bundled JRE, the jre dir from the work dir is packed as well.
    if (jreBundled) {
      includes.append("File /nonfatal /r \"").append("${build.work.dir}\\jre").append("\"\n");
    }
    addTemplateReplacement(target, destination, "#FILES#", includes.toString());

    final ExecTask execTask = new ExecTask("${makensis.path}", "${basedir}", "\"" + destination + "\"");
    // failonerror makes the Ant build stop when makensis reports an error.
    execTask.putAttribute("failonerror", "true");
    target.addChild(execTask);
  }

  private void addTemplateReplacement(final AntTarget target, final String destination, final String token, final String replacement) {
    // Each token becomes its own replace task on the template file, and the tasks run in the order
    // they were added.
    target.addChild(new ReplaceTask.File(destination, token, replacement));
  }
}
