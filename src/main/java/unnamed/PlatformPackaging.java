/*
 * Read-only view of which platform packages are selected, plus their package beans. The
 * ChangeFacade subtype adds setters for the same four flags.
 */
package unnamed;

public interface PlatformPackaging extends Trackable
{
    public boolean isAllPackages();
    public boolean isWindows();
    public boolean isMac();
    public boolean isGeneric();
    public PackageBean[] getPackageBeans();

    public ChangeFacade getChangeFacade();

    interface ChangeFacade extends PlatformPackaging
    {
        public void setAllPackages(boolean value);
        public void setWindows(boolean value);
        public void setMac(boolean value);
        public void setGeneric(boolean value);
    }
}
