package unnamed;

/**
 * Contributes the Mac package of one layout: a target create.mac.installer.<name> that builds an
 * application bundle from the layout (the layout under Contents/Resources/Java, the maclauncher
 * template as Contents/MacOS/<launcher name>, Info.plist from the mac.app template with its
 * #TOKENS# replaced, the icon) and zips it next to the layout.
 */
public class MacArchiveTask {
  private final String outputPath;

  public MacArchiveTask(AntScriptBuilder project, String outputDir, String name, String layoutSubDir) {
    // With a null layoutSubDir the layout is the output folder itself, so everything in it goes
    // into the bundle.
    String layoutDir = layoutSubDir != null ? outputDir + "/" + layoutSubDir : outputDir;
    LauncherSettings settings = project.getProject().getWaspModel();
    // Same rule as buildOutputPath, so callers can learn the zip's path without building the
    // target.
    outputPath = buildOutputPath(settings, outputDir);

    String appName = settings.getProductName().getValue();
    // The product name, or else the package file name, names both the .app folder and #NAME#.
    if (ClassNames.isEmpty(appName))
      appName = settings.getPackageFileName().getValue();
    String launcherName = settings.getLauncherName().getValue();
    if (ClassNames.isEmpty(launcherName))
      launcherName = "launcher";
    // One work folder per package name, so two Mac packages of one project never share a bundle.
    String bundleRoot = "${build.work.dir}/mac/" + name;
    // With app name "App" and name "x" this is "${build.work.dir}/mac/x/App.app/Contents".
    String contents = bundleRoot + "/" + appName + ".app/Contents";

    AntTarget target = project.createTarget("create.mac.installer." + name, false);
    // Cleared first so files from an earlier run never reach the new bundle or zip.
    target.addChild(new DeleteTask(bundleRoot));
    target.addChild(new MkdirTask(contents + "/MacOS"));
    CopyTask.ToDir copyLayout = new CopyTask.ToDir(contents + "/Resources/Java");
    copyLayout.createFileSet(layoutDir);
    target.addChild(copyLayout);
    // This file name must match #LAUNCHER# and the include and exclude patterns of the zip.
    target.addChild(new CopyTask.ToFile(contents + "/MacOS/" + launcherName, "${build.redist.dir}/templates/maclauncher"));

    String plist = contents + "/Info.plist";
    // The template is copied before the token replacements below, which run on the copy in the
    // order added.
    target.addChild(new CopyTask.ToFile(plist, "${build.redist.dir}/templates/mac.app"));
    String workingDir = settings.getWorkingDir().getValue();
    // An empty setting and "/" both give an empty #WORKING_DIR#.
    if (ClassNames.isEmpty(workingDir) || "/".equals(workingDir))
      workingDir = "";
    String startJar = settings.getStartJar().getValue();
    replace(target, plist, "#NAME#", appName);
    replace(target, plist, "#DOCK_NAME#", orDefault(settings.getMac().getApplicationDockName().getValue(), appName));
    replace(target, plist, "#LAUNCHER#", launcherName);
    replace(target, plist, "#VERSION#", orDefault(settings.getVersion().getValue(), "1.0"));
    replace(target, plist, "#JAVA_VERSION#", orDefault(settings.getJavaVersion().getValue(), "1.4+"));
    replace(target, plist, "#WORKING_DIR#", workingDir);
    replace(target, plist, "#START_JAR#", orDefault(startJar, ""));
    replace(target, plist, "#VM_OPTIONS#", orDefault(settings.getTotalVmOptionsLine(), ""));
    replace(target, plist, "#SCREEN_MENU#", String.valueOf(settings.getMac().isScreenMenu().getTypedValue()));
    replace(target, plist, "#BRUSHED_METAL#", String.valueOf(settings.getMac().isBrushedMetal().getTypedValue()));

    String icon = project.getNsisPath(settings.getMac().getIcnsFile().getResolvedPath());
    target.addChild(new CopyTask.ToFile(contents + "/Resources/launcher.icns",
        icon != null ? icon : "${build.redist.dir}/templates/launcher.icns"));

    ZipArchive zip = new ZipArchive(outputPath);
    // The launcher keeps its execute bit inside the archive.
    ZipFileSet launcher = new ZipFileSet(bundleRoot).setIncludes(appName + ".app/Contents/MacOS/" + launcherName);
    launcher.putAttribute("filemode", "755");
    zip.addChild(launcher);
    // The launcher is excluded here, so it is stored once, by the 755 set above.
    zip.addChild(new ZipFileSet(bundleRoot).setExcludes(appName + ".app/Contents/MacOS/" + launcherName));
    target.addChild(zip);

    project.getAntProject().addChild(target);
  }

  private static String orDefault(String value, String fallback) {
    return ClassNames.isEmpty(value) ? fallback : value;
  }

  private static void replace(AntTarget target, String file, String token, String value) {
    target.addChild(new ReplaceTask.File(file, token, value));
  }

  public String getOutputPath() {
    return outputPath;
  }

  /**
   * Package "app" in "out" gives "out/app-Mac.zip".
   */
  public static String buildOutputPath(LauncherSettings launcherSettings, String outputDir) {
    return outputDir + "/" + launcherSettings.getPackageFileName().getValue() + "-Mac.zip";
  }
}
