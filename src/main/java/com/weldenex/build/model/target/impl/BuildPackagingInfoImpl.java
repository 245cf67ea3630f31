/*
 * Records which platform packages (Windows, Mac, Generic) an include entry produces, with a
 * separate all-packages mode. read treats a missing "packaging" child as all packages, and write
 * skips output in that mode, so the mode survives saving and loading only through that absence.
 * getPackageBeans exposes one bean per platform. Each bean's setter goes through the undoable
 * change facade, and its getter reads the field directly.
 */
package com.weldenex.build.model.target.impl;

import java.io.Serializable;

import org.jdom.Element;

public class BuildPackagingInfoImpl extends unnamed.ModelNodeBase implements unnamed.PlatformPackaging.ChangeFacade, unnamed.TargetConstants, Serializable
{
  
  /**
   * Bean names; getPackageBeans uses indices 0, 1 and 2 for Windows, Mac and Generic in that
   * order.
   */
  public static final String PACKAGE_BEANS[] = new String[]{"Windows", "Mac", "Generic"};
  
  /**
   * Transient; read sets it from whether the packaging element exists.
   */
  private transient boolean myIncludedAll;
  private boolean windows; 
  private boolean mac; 
  private boolean generic;
  
  private transient unnamed.ConfigSection myXStream;
  private transient unnamed.PlatformPackaging.ChangeFacade myChangeFacade;

  public BuildPackagingInfoImpl(unnamed.IncludeEntry parent)
  {
    myXStream = new unnamed.ConfigSection("packaging", this, true);
    attachTo(parent);
    myChangeFacade = (unnamed.PlatformPackaging.ChangeFacade) new unnamed.UndoableProxy(this, unnamed.PlatformPackaging.ChangeFacade.class).getProxy();
  }

  public boolean isAllPackages()
  {
    return myIncludedAll;
  }

  public void setAllPackages(boolean allPackages)
  {
    myIncludedAll = allPackages;
  }

  public boolean isWindows() {
    return windows;
  }

  public void setWindows(boolean windows) {
    this.windows = windows;
  }

  public boolean isMac() {
    return mac;
  }

  public void setMac(boolean mac) {
    this.mac = mac;
  }

  public boolean isGeneric() {
    return generic;
  }

  public void setGeneric(boolean generic) {
    this.generic = generic;
  }
  
  @Override
  public void write(Element element) throws unnamed.XmlPersistable.WriteError
  {
    // Writing nothing in all-packages mode is what makes the next read restore that mode.
    if(isAllPackages()) return;
    myXStream.writeTo(element);
  }

  @Override
  public void read(Element element) throws unnamed.XmlPersistable.ReadError
  {
    // a missing packaging element means all packages are included
    Element packaging = element.getChild("packaging");
    // When the element is present the all-packages flag is left as it was; only absence sets it.
    if(packaging == null) setAllPackages(true);
    else myXStream.readFrom(packaging);
  }

  @Override
  public void accept(unnamed.Handler handler, boolean traverse)
  {
  }

  public String getPathID()
  {
    return null;
  }

  public unnamed.PlatformPackaging.ChangeFacade getChangeFacade()
  {
    return myChangeFacade;
  }

  /**
   * New beans are made on each call; selecting one changes its flag through the proxy, and
   * isSelected reads the current field.
   */
  public unnamed.PackageBean[] getPackageBeans() {
    return new unnamed.PackageBean[] {
      new unnamed.PackageBean(PACKAGE_BEANS[0]) {
        @Override
        public void setSelected(boolean selected)
        {
          getChangeFacade().setWindows(selected);
        }

        @Override
        public boolean isSelected()
        {
          return isWindows();
        }
      }, new unnamed.PackageBean(PACKAGE_BEANS[1]) {
        @Override
        public void setSelected(boolean selected)
        {
          getChangeFacade().setMac(selected);
        }

        @Override
        public boolean isSelected()
        {
          return isMac();
        }
      }, new unnamed.PackageBean(PACKAGE_BEANS[2]) {
        @Override
        public void setSelected(boolean selected)
        {
          getChangeFacade().setGeneric(selected);
        }

        @Override
        public boolean isSelected()
        {
          return isGeneric();
        }
      },
    };
  }

  @Override
  public boolean isFlyweightChild()
  {
    return true;
  }
}
