/*
 * Describes one build profile: its naming, source and output locations, a file filter, an
 * execution node, and VM and command options, set once by the constructor or changed through
 * setters. configure writes defaults into a BuildProject: the build file and dist directories come
 * from the target path, then compile flags, launcher and macOS metadata derived from the project
 * root name, and finally a Release configuration. createRunner combines the executor with the
 * command and VM options.
 */
package unnamed;

import javax.swing.filechooser.FileFilter;

public final class BuildProfile {
  private String title;
  private String name;
  private String jarName;
  private String sourceDir;
  private FileFilter fileFilter;
  private String description;
  private int level;
  /**
   * Starts as a DefaultExecutionSettings, so getExecutor returns null only if null is later passed
   * to setExecutor or updateExecutor.
   */
  private ProjectNode executor = new DefaultExecutionSettings();
  private String vmOptions = "";
  private String cmdOptions = "";
  private String targetDir = "";
  private String outputDir = "";
  private boolean enabled = true;
  private ProjectType project;
  private boolean verbose;
  private ProjectRegistry settings;
  private String label;

  public BuildProfile() {
  }

  /**
   * The name parameter comes first but is assigned last; vmOptions, cmdOptions, targetDir,
   * outputDir and executor keep their field defaults.
   */
  public BuildProfile(String name, String title, String jarName, String sourceDir, FileFilter fileFilter, String description, int level,
                      ProjectType project, boolean verbose, ProjectRegistry settings, boolean enabled) {
    this.title = title;
    this.jarName = jarName;
    this.sourceDir = sourceDir;
    this.fileFilter = fileFilter;
    this.description = description;
    this.level = level;
    this.project = project;
    this.verbose = verbose;
    this.settings = settings;
    this.enabled = enabled;
    this.name = name;
  }

  public String getTitle() {
    return title;
  }

  public String getJarName() {
    return jarName;
  }

  public String getSourceDir() {
    return sourceDir;
  }

  public FileFilter getFileFilter() {
    return fileFilter;
  }

  public int getLevel() {
    return level;
  }

  public String getDescription() {
    return description;
  }

  public ProjectNode getExecutor() {
    return executor;
  }

  public void setExecutor(ProjectNode executor) {
    this.executor = executor;
  }

  public String getVmOptions() {
    return vmOptions;
  }

  public void setVmOptions(String vmOptions) {
    this.vmOptions = vmOptions;
  }

  public String getCmdOptions() {
    return cmdOptions;
  }

  public void setCmdOptions(String cmdOptions) {
    this.cmdOptions = cmdOptions;
  }

  public String getTargetDir() {
    return targetDir;
  }

  public void setTargetDir(String targetDir) {
    this.targetDir = targetDir;
  }

  public void setOutputDir(String outputDir) {
    this.outputDir = outputDir;
  }

  /**
   * Fills the given build project with default settings derived from this profile.
   */
  public void configure(final BuildProject buildProject) {
    ProjectConfig.ChangeFacade change = buildProject.getConfiguration().getChangeFacade();

    // The root node name drives all derived text. For a root named "MyApp", lowerName is "myapp",
    // which becomes the launcher name and the base of the package file name, while its capitalised
    // form becomes the product, dock and manufacturer name.
    String lowerName = buildProject.getRootNode().getName().toLowerCase();
    String productName = ClassNames.capitalize(lowerName);

    // targetDir is read as the path of the build file, and that file's parent directory is where
    // the dist directory is placed.
    FilePath buildFile = new FilePath(getTargetDir());
    FilePath projectDir = buildFile.getParent();

    change.getBuildFile().setValue(buildFile);

    // findUniqueName gets "dist" as the base name and the project directory path to pick the build
    // directory in; the temp and output directories are its tmp and build children.
    FilePath buildDir = new FilePath(PathUtil.findUniqueName("dist", projectDir.getPath(), ""));
    change.getBuildTempDirectory().setValue(new FilePath(buildDir, "tmp"));
    change.getBuildOutputDirectory().setValue(new FilePath(buildDir, "build"));

    change.setUseJavac2(true);
    change.setForkedCompile(true);
    change.setCompileXmx(512);

    LauncherSettings launcher = buildProject.getLauncherSettings();
    launcher.getProductName().setText(productName);

    MacOsSettings macSettings = launcher.getMac();
    macSettings.getApplicationDockName().setText(productName);
    macSettings.isScreenMenu().setValue(true);

    String manufacturer = productName + "Team";
    launcher.getManufacturer().setText(manufacturer);
    launcher.getCopyright().setText("Copyright " + manufacturer + " (c) 2006");
    launcher.getVersion().setText("1.0");
    launcher.getLauncherName().setText(lowerName);
    launcher.getPackageFileName().setText(lowerName + "-1.0");
    launcher.getJavaVersion().setText("1.4+");
    launcher.getSpashTime().setValue(2000);

    // A new project gets its Release configuration here.
    if (buildProject.getConfigurations().find("Release") == null) {
      buildProject.getConfigurations().createTarget("Release");
    }
    // The configuration is looked up again after the optional create, so one path serves both a
    // new and an existing Release configuration; its three flags are overwritten each time
    // configure runs.
    final ProjectSettings release = buildProject.getConfigurations().find("Release");
    release.getChangeFacade().setIncludeTests(false);
    release.getChangeFacade().setBuildDistributions(true);
    release.getChangeFacade().setObfuscate(true);
  }

  public boolean isEnabled() {
    return enabled;
  }

  public BuildProfile setEnabled(boolean enabled) {
    this.enabled = enabled;
    return this;
  }

  public String getOutputDir() {
    return outputDir;
  }

  public ConfiguredSource createRunner() {
    return new ConfiguredSource(executor, new FilePath(getCmdOptions()), getVmOptions());
  }

  public ProjectType getProject() {
    return project;
  }

  public boolean isVerbose() {
    return verbose;
  }

  public ProjectRegistry getRegistry() {
    return getSettings();
  }

  public ProjectRegistry getSettings() {
    return settings;
  }

  public void updateExecutor(ProjectNode executor) {
    this.executor = executor;
  }

  public String getName() {
    return name;
  }
}
