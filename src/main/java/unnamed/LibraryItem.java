/*
 * A named dependency node holding a library location, a version and a file list, plus two
 * independent boolean flags. isEnabled and setEnabled read and write pinned, which starts false.
 * isEnabled2 and setEnabled2 use enabled, which starts true. Neither pair touches the other's
 * field. Deleting propagates an update through the weak facade and then removes this item from the
 * resolved project through removeJdk.
 */
package unnamed;

import javax.swing.Icon;

public class LibraryItem extends DependencyNode implements Enableable, Dependee
{
  private PathElement location;
  private String version;
  private boolean pinned;
  private boolean enabled = true;

  private WeakElementFacade facade = new WeakElementFacade(this);
  private String[] files;

  public LibraryItem(String name)
  {
    super(name);
  }

  public LibraryItem(String name, PathElement location, String version)
  {
    super(name);
    setLocation(location);
    setVersion(version);
  }

  public boolean isEnabled2()
  {
    return enabled;
  }

  public void setEnabled2(boolean enabled)
  {
    this.enabled = enabled;
  }

  public PathElement getLocation()
  {
    return location;
  }

  public void setLocation(PathElement location)
  {
    this.location = location;
  }

  public String getVersion()
  {
    return version;
  }

  /**
   * Returns this, so setter calls can be chained.
   */
  public LibraryItem setVersion(String version)
  {
    this.version = version;
    return this;
  }

  public void visit(ProjectVisitor visitor, boolean mayBeResolved)
  {
    visitor.visitLibraryItem(this);
  }

  public String toString()
  {
    // A missing location prints as null instead of calling getRawPath.
    return "name = " + getName() + " version = " + version + " path = " + (location != null ? location.getRawPath() : null);
  }

  public String getPathID()
  {
    return getName();
  }

  public ChildrenInfo getChildrenInfo()
  {
    return null;
  }

  public void delete()
  {
    // When no project resolves, nothing happens: no update is propagated and nothing is removed.
    BeeModel project = resolveProject(false);
    if(project != null)
    {
      facade.propagateUpdate();
      project.removeJdk(this);
    }
  }

  public boolean isEnabled()
  {
    return pinned;
  }

  public void setEnabled(boolean enabled)
  {
    this.pinned = enabled;
  }


  public Dependee.Facade getFacade()
  {
    return facade;
  }

  public void clearLocation()
  {
    // Clears the version along with the location; the name is kept.
    this.location = null;
    this.version = null;
  }

  public IconSource createPresentation()
  {
    return new IconSource.OneIcon()
    {
      public Icon getIcon()
      {
        return IconLoader.loadIcon(this, "/build/jdk.png");
      }

      public String getText(boolean forTree)
      {
        return getName();
      }
    };
  }

  public void setFiles(String[] files)
  {
    this.files = files;
  }

  public String[] getFiles()
  {
    // Never null: an unset list reads as a new empty array, while a set array is returned itself,
    // not a copy.
    return files != null ? files : new String[0];
  }
}
