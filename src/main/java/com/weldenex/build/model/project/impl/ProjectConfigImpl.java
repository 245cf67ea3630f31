/*
 * Holds project-wide build settings: a fork flag, the compile memory limit, settings for the build
 * file and the output and temp paths, and several boolean options kept as element objects bound to
 * this config. The constructor creates every element and attaches to the project. It then wraps
 * this object in an undoable proxy for the ChangeFacade interface, and last builds the field
 * collector that getChildrenInfo and accept use. getChangeFacade hands out the proxy except in
 * headless mode. Settings persist through the "config" section, and the workspace and
 * redistributable files are derived from the resolved build file.
 */
package com.weldenex.build.model.project.impl;

import java.io.Serializable;

import org.jdom.Element;

public class ProjectConfigImpl extends unnamed.ProjectItemBase implements unnamed.ProjectConfig.ChangeFacade, Serializable {
  public static String DefaultJdkVersion = "1.5";
  private boolean fork = true;
  /**
   * Compile memory limit; starts at 512, the same value getDefaultXmx reports.
   */
  private int memoryMaximumSize = 512;

  private transient unnamed.PathSetting myBuildFile;
  private transient unnamed.PathSetting myBuildOutputDirectory;
  private transient unnamed.PathSetting myBuildTempDirectory;
  private transient unnamed.BooleanElement myUseJavac2;
  private transient unnamed.BooleanElement myCheckSourceRootsForExistance;
  private transient unnamed.BooleanElement myCheckIfThereIsFilesInSourceRoot;
  private transient unnamed.BooleanElement myInstallerCompressorSet;
  private transient unnamed.BooleanElement myHonorDepsInCompile;
  private transient unnamed.BooleanElement myUseConfiguredOutputs; 

  private transient unnamed.ConfigSection myXStream;
  private transient unnamed.ProjectConfig.ChangeFacade myChangeFacade;
  private transient unnamed.ElementFieldCollector myPrimitives;

  public ProjectConfigImpl(final unnamed.BuildProject project) {
    myBuildFile = new unnamed.PathSetting(this, "buildFile", "Build file", false, true);
    myBuildOutputDirectory = new unnamed.PathSetting(this, "buildOutputDirectory", "Build output directory", false, true);
    myBuildTempDirectory = new unnamed.PathSetting(this, "buildTempDirectory", "Build temp directory", false, true);
    myUseJavac2 = new unnamed.BooleanElement(this, "useJavac2", "Use Javac2");
    // Only options given an explicit setValue here get that default: the existence check,
    // installer compression and honoring dependencies start true, and configured output paths
    // start false.
    myCheckSourceRootsForExistance = new unnamed.BooleanElement(this, "checkSourceRootsForExistance", "Check source folders for existance").setValue(true);
    myCheckIfThereIsFilesInSourceRoot = new unnamed.BooleanElement(this, "checkIfThereIsFilesInSourceRoot", "Check for empty source folders");
    myInstallerCompressorSet = new unnamed.BooleanElement(this, "installerCompressorSet", "Use compression in the installer").setValue(true);
    myHonorDepsInCompile = new unnamed.BooleanElement(this, "honorDepsOnCompile", "Compile only modules included to the layout").setValue(true);
    myUseConfiguredOutputs = new unnamed.BooleanElement(this, "useConfiguredOutputPaths", "Use IDE output paths for compliation").setValue(false);
    myXStream = new unnamed.ConfigSection("config", this, true);

    // Attachment comes before the proxy and collector are built; the collector is created last,
    // after every element field is assigned.
    attachTo(project);
    myChangeFacade = (unnamed.ProjectConfig.ChangeFacade)new unnamed.UndoableProxy(this, unnamed.ProjectConfig.ChangeFacade.class).getProxy();

    myPrimitives = new unnamed.ElementFieldCollector(this);
  }

  public void setUseJavac2(boolean value) {
    myUseJavac2.setValue(value);
  }

  public unnamed.BooleanElement useJavac2() {
    return myUseJavac2;
  }

  /**
   * Stored as given, with no range check.
   */
  public void setCompileXmx(int compileXmx) {
    memoryMaximumSize = compileXmx;
  }

  public void setCheckSourceRootsForExistance(boolean value) {
    myCheckSourceRootsForExistance.setValue(value);
  }

  public void setInstallerCompressor(boolean value) {
    myInstallerCompressorSet.setValue(value);
  }

  public void setCheckIfThereIsFilesInSourceRoot(boolean value) {
    myCheckIfThereIsFilesInSourceRoot.setValue(value);
  }

  public unnamed.BooleanElement isHonorDependenciesOnCompile() {
    return myHonorDepsInCompile;
  }

  public unnamed.BooleanElement isUseConfiguredOutputPaths() {
    return myUseConfiguredOutputs;
  }

  public int getCompileXmx() {
    return memoryMaximumSize;
  }

  public boolean isForkedCompile() {
    return fork;
  }

  public void setForkedCompile(boolean fork) {
    this.fork = fork;
  }

  public unnamed.FilePath getProjectDir() {
    return getBuildProject().getProjectDir();
  }

  public unnamed.PathSetting getBuildFile() {
    return myBuildFile;
  }

  public unnamed.PathSetting getBuildOutputDirectory() {
    return myBuildOutputDirectory;
  }

  public unnamed.PathSetting getBuildTempDirectory() {
    return myBuildTempDirectory;
  }

  @Override
  public void write(Element element) throws unnamed.XmlPersistable.WriteError {
    myXStream.writeTo(element);
  }

  @Override
  public void read(Element element) throws unnamed.XmlPersistable.ReadError {
    myXStream.readFrom(element);
  }

  public unnamed.ProjectConfig.ChangeFacade getChangeFacade() {
    // Headless mode returns this object, so changes go straight to the fields instead of through
    // the proxy.
    return unnamed.EnvironmentFlags.isHeadless() ? this : myChangeFacade;
  }

  public int getDefaultXmx() {
    return 512;
  }

  public String getPathID() {
    return null;
  }

  public unnamed.ChildrenInfo getChildrenInfo() {
    // Children are the elements registered by the collector, gathered fresh on each call.
    unnamed.ChildrenInfo ci = new unnamed.ChildrenInfo();
    getPrimitives().registerElements(ci);
    return ci;
  }

  public unnamed.FilePath getWorkspaceFile() {
    return getBuildAuxFile(".workspace");
  }

  public unnamed.FilePath getRedistFile() {
    return getBuildAuxFile(".zip");
  }

  public unnamed.BooleanElement checkSourceRootsForExistance() {
    return myCheckSourceRootsForExistance;
  }

  public unnamed.BooleanElement checkIfThereIsFilesInSourceRoot() {
    return myCheckIfThereIsFilesInSourceRoot;
  }

  public unnamed.BooleanElement isInstallerCompressorSet() {
    return myInstallerCompressorSet;
  }

  public unnamed.ElementFieldCollector getPrimitives() {
    return myPrimitives;
  }

  // Auxiliary file next to the build file: <build file name without extension>.xml<ext>
  private unnamed.FilePath getBuildAuxFile(String ext) {
    // With an unresolvable build file an Invalid path is returned rather than one built from it,
    // so getWorkspaceFile and getRedistFile both get that result.
    if (!getBuildFile().getResolvedPath().isValid()) return new unnamed.FilePath.Invalid();
    unnamed.FilePath file = getBuildFile().getResolvedPath();
    unnamed.FilePath dir = getBuildFile().getResolvedPath().getParent();
    // The stripped build file name gets ".xml" plus ext in the build file's folder. For example,
    // if stripping turns "build.xml" into "build", then ".workspace" yields "build.xml.workspace".
    return new unnamed.FilePath(dir, unnamed.PathUtil.stripExtension(file.getPathText()) + ".xml" + ext);
  }

  @Override
  public void accept(unnamed.Visitor visitor, boolean treeTraversal) {
    // Element visitors see this config and, on tree traversal, every collected element; any other
    // visitor kind is handled by the base class.
    if (visitor instanceof unnamed.ElementVisitor) {
      unnamed.ElementVisitor ev = (unnamed.ElementVisitor)visitor;
      ev.visitProjectConfig(this);
      if (treeTraversal) {
        myPrimitives.applyAll(ev, treeTraversal);
      }
    } else {
      super.accept(visitor, treeTraversal);
    }
  }
}
