/*
 * Named package entry whose selection state is kept by subclasses; setIncluded and isIncluded only
 * forward to setSelected and isSelected.
 */
package unnamed;

public abstract class PackageBean {
    public String name;

    public PackageBean(String pkgName) {
        this.name = pkgName;
    }

    public String getName() {
        return name;
    }

    abstract public void setSelected(boolean x);

    abstract public boolean isSelected();

    public void setIncluded(boolean included) {
        setSelected(included);
    }

    public boolean isIncluded() {
        return isSelected();
    }
}
