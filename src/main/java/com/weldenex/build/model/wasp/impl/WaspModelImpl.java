/*
 * Root launcher and packaging settings model that owns the shared launcher fields and three
 * platform targets (Mac, Windows, generic). It persists all of them into one XML element and
 * exposes them to visitors and child listings. Writing and reading handle this model's own config
 * section first, then each target in Mac, Windows, generic order, and each target uses its own
 * child element. getTotalVmOptionsLine builds the final JVM argument string from the memory sizes,
 * the assertion flag, the Mac options and the custom options.
 */
package com.weldenex.build.model.wasp.impl;

import java.io.Serializable;

import org.jdom.Element;

import unnamed.BooleanElement;
import unnamed.ChildrenInfo;
import unnamed.ClassNames;
import unnamed.ConfigSection;
import unnamed.ModelParent;
import unnamed.ElementFieldCollector;
import unnamed.IconSource;
import unnamed.IntModelElement;
import unnamed.LauncherSettings;
import unnamed.MacOsSettings;
import unnamed.ModelBase;
import unnamed.ModelVisitor;
import unnamed.Node;
import unnamed.PathSetting;
import unnamed.ProjectModel;
import unnamed.TextParameter;
import unnamed.WindowsSettings;
import unnamed.XmlPersistable;
import unnamed.GenericSettings;

public class WaspModelImpl extends ModelBase implements LauncherSettings, Serializable
{
  private static String DEFAULT_LAUNCHER_NAME = "Launcher";

  // targets
  private WaspMacImpl myMac;
  private WaspWindowsImpl myWindows;
  private WaspGenericImpl myGeneric;

  // explicit fields
  private TextParameter myStartJar = new TextParameter(this, "startJar", "Start jar");
  private TextParameter myLauncherName =
          new TextParameter(this, "launcherName", DEFAULT_LAUNCHER_NAME, "Native Launcher file name");
  private TextParameter myWorkingDir = new TextParameter(this, "workingDir", "/", "Working directory");
  private TextParameter myXms = new TextParameter(this, "xms", "Xms");
  private TextParameter myXmx = new TextParameter(this, "xmx", "Xmx");
  private TextParameter myJavaVersion = new TextParameter(this, "javaVersion", "Java version");
  private BooleanElement myRunUnderJdk = new BooleanElement(this, "runUnderJdk", "Run under JDK");
  private BooleanElement myEa = new BooleanElement(this, "ea", "Enable assertions");
  private PathSetting mySplash = new PathSetting(this, "splash", "Splash file", true);
  private IntModelElement mySplashTime = new IntModelElement(this, "splashTime", -1, "Splash timeout");
  private TextParameter myProductName = new TextParameter(this, "productName", "Product name");
  private TextParameter myManufacturer = new TextParameter(this, "manufacturer", "Manufacturer");
  private TextParameter myCopyright = new TextParameter(this, "copyright", "Copyright");
  private TextParameter myVersion = new TextParameter(this, "version", "Version");
  private TextParameter myPackageFileName =
          new TextParameter(this, "packageFileName", "Package file name");
  private PathSetting myEulaPath = new PathSetting(this, "eulaPath", "EULA file path", true);
  private TextParameter myVmOptions = new TextParameter(this, "vmOptions", "VM options");

  /**
   * Config section tagged "wasp" that holds this model's own fields; each target builds its own
   * section in init.
   */
  private ConfigSection myXStream = new ConfigSection("wasp", this, false);

  private ElementFieldCollector myPrimitives;

  /**
   * Attaches to the parent before building the targets, which attach themselves to this model. The
   * field collector is created last, after every field initializer has run.
   */
  public WaspModelImpl(ModelParent model)
  {
    this.attachTo(model);

    myMac = new WaspMacImpl(this);
    myWindows = new WaspWindowsImpl(this);
    myGeneric = new WaspGenericImpl(this);
    myPrimitives = new ElementFieldCollector(this);
  }

  /**
   * The root model has no path ID, unlike the targets, which return their tag.
   */
  public String getPathID() { return null; }

  public MacOsSettings getMac() {return myMac;}

  public WindowsSettings getWindows() {return myWindows;}

  public GenericSettings getGeneric() {return myGeneric;}

  @Override
  public void write(Element element) throws XmlPersistable.WriteError
  {
    // Root fields are written straight into element, and each target then appends its own child
    // element after them.
    myXStream.writeTo(element);

    myMac.write(element);
    myWindows.write(element);
    myGeneric.write(element);
  }

  @Override
  public void read(Element element) throws XmlPersistable.ReadError
  {
    // Reads in the same order as write; a target whose child element is absent keeps its current
    // values.
    myXStream.readFrom(element);

    myMac.read(element);
    myWindows.read(element);
    myGeneric.read(element);
  }

  @Override
  public void fillChildrenInfo(ChildrenInfo childrenInfo)
  {
    // All three targets share the "package" key and are listed Windows first, unlike the Mac-first
    // order used by write, read and accept.
    childrenInfo.addChild("package", myWindows);
    childrenInfo.addChild("package", myMac);
    childrenInfo.addChild("package", myGeneric);
  }

  @Override
  public void accept(ModelVisitor visitor, boolean deep)
  {
    // The model itself is visited first; when deep is false, no fields or targets are visited.
    visitor.visit(this);

    if(deep)
    {
      myPrimitives.applyAll(visitor, deep);
      getMac().accept(visitor, deep);
      getWindows().accept(visitor, deep);
      getGeneric().accept(visitor, deep);
    }
  }

  public TextParameter getManufacturer() {return myManufacturer;}

  public TextParameter getProductName() {return myProductName;}

  public TextParameter getCopyright() {return myCopyright;}

  public TextParameter getVersion() {return myVersion;}

  public TextParameter getWorkingDir() {return myWorkingDir;}

  public TextParameter getStartJar() {return myStartJar;}

  /**
   * Resolves the start jar path against the project layout and returns null when no node matches
   * or the node is unresolved.
   */
  public ProjectModel getStartJarFile()
  {
    final Node node = getBuildProject().getFlyModel().asNode().getLayout().getNodeByPath(getStartJar().getValue());
    return node != null && node.isResolved() ? node.getModel(): null;
  }

  public TextParameter getLauncherName() {return myLauncherName;}

  public TextParameter getXms() {return myXms;}

  public TextParameter getXmx() {return myXmx;}

  public TextParameter getJavaVersion() {return myJavaVersion;}

  public BooleanElement isRunUnderJdk() {return myRunUnderJdk;}

  public PathSetting getSplash() {return mySplash;}

  public IntModelElement getSpashTime() { return mySplashTime; }

  public TextParameter getPackageFileName() {return myPackageFileName;}

  public PathSetting getEULA() {return myEulaPath;}

  public TextParameter getCustomVmOptions() {return myVmOptions;}

  public BooleanElement isEa() {return myEa;}

  @Override
  public IconSource createPresentation()
  {
    // Uses a fixed label; the showUrl flag is ignored.
    return new IconSource.Impl("/pages/packagingPageSmall.png")
    {
      public String getText(boolean showUrl) {return "Packaging model";}
    };
  }

  /**
   * Starts from null and appends options in a fixed order: -Xms, -Xmx, -ea, the Mac options, then
   * the custom options. The Mac options are added whatever the target platform. For example, Xms
   * "64", Xmx "512", assertions on and custom "-Dx=1" yield -Xms64m, -Xmx512m, -ea and -Dx=1 in
   * that order.
   */
  public String getTotalVmOptionsLine()
  {
    String result = null;
    result = ClassNames.appendOption(result, getMemString(getXms().getValue(), "-Xms"));
    result = ClassNames.appendOption(result, getMemString(getXmx().getValue(),"-Xmx"));

    final String customOption = getCustomVmOptions().getValue();
    // -ea is left out when the custom options already contain "-ea", so it is not passed twice.
    if(isEa().getTypedValue() &&
       (customOption == null || customOption.indexOf("-ea") == -1))
      result = ClassNames.appendOption(result, "-ea");

    result = myMac.getVMOptions(result);

    result = ClassNames.appendOption(result, customOption);

    return result;
  }

  /**
   * Returns null for an empty size; otherwise it appends the value and an m suffix, so "256" with
   * "-Xmx" gives "-Xmx256m".
   */
  private String getMemString(String memString, String option)
  {
    return ClassNames.isEmpty(memString) ? null : option + memString + "m";
  }

  public ElementFieldCollector getPrimitives()
  {
    return myPrimitives;
  }
}
