/*
 * Lists the settings a launcher is built from: separate settings for macOS, Windows and a generic
 * target, product and vendor text, the start jar, heap sizes, the Java version, the splash and
 * EULA, and custom VM options. Each setting is exposed as an editable parameter or element rather
 * than a plain value. Only getTotalVmOptionsLine returns a plain String. Persistence comes from
 * XmlPersistable.
 */
package unnamed;

public interface LauncherSettings extends PrimitivesOwner, XmlPersistable {


    public MacOsSettings getMac();
    public WindowsSettings getWindows();
    public GenericSettings getGeneric();

    public TextParameter getProductName();
    public TextParameter getManufacturer();
    public TextParameter getCopyright();
    public TextParameter getVersion();
    public TextParameter getWorkingDir();
    public TextParameter getStartJar();

    public ProjectModel getStartJarFile();

    public TextParameter getXms();
    public TextParameter getXmx();
    public TextParameter getJavaVersion();

    public BooleanElement isRunUnderJdk();

    public PathSetting getSplash();
    public IntModelElement getSpashTime();
    public TextParameter getPackageFileName();
    
    public PathSetting getEULA();
    public TextParameter getLauncherName();
    public BooleanElement isEa();

    public TextParameter getCustomVmOptions();

    public String getTotalVmOptionsLine();
}
