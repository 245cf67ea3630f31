package unnamed;

/**
 * Package name with an enabled flag whose storage is left to subclasses.
 */
public abstract class PackageBean {
    public String name;

    public PackageBean(String pkgName) {
        this.name = pkgName;
    }

    public String getName() {
        return name;
    }

    abstract public void setEnabled(boolean x);

    abstract public boolean isEnabled();
}
