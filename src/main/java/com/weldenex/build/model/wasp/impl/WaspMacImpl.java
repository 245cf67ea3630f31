/*
 * Mac platform target that holds the icns icon file, dock application name and two look-and-feel
 * flags. It turns the flags and the dock name into extra JVM options, which the launcher model
 * appends to its VM options line.
 */
package com.weldenex.build.model.wasp.impl;

import unnamed.BooleanElement;
import unnamed.ClassNames;
import unnamed.LauncherSettings;
import unnamed.MacOsSettings;
import unnamed.PathSetting;
import unnamed.TextParameter;

public class WaspMacImpl extends WaspTargetImpl implements MacOsSettings
{
  private PathSetting myIcnsFile =
          new PathSetting(this, "icnsFile", "Mac .icns file", true);
  private TextParameter myDockApplicationName =
          new TextParameter(this, "dockApplicationName", "Dock application name");
  private BooleanElement myScreenMenuBar =
          new BooleanElement(this, "screenMenuBar", "Screen menu bar");
  private BooleanElement myBrushedMetalLook =
          new BooleanElement(this, "brushedMetalLook", "Brushed metal look");

  public WaspMacImpl(LauncherSettings model)
  {
    super(model, "mac");
    // init is called here rather than from the base constructor so that it runs after this class's
    // field initializers.
    init();
  }

  public String getPathID() { return "mac"; }

  public PathSetting getIcnsFile() {return myIcnsFile;}

  public TextParameter getApplicationDockName() {return myDockApplicationName;}

  public BooleanElement isScreenMenu() {return myScreenMenuBar;}

  public BooleanElement isBrushedMetal() {return myBrushedMetalLook;}

  /**
   * Appends each enabled Mac option to options in a fixed order and returns the result. For
   * example, with screen menu on, brushed metal off and dock name App, the result is the input
   * plus the screen-menu flag and the about-name flag with "App" in quotes.
   */
  public String getVMOptions(String options)
  {
    String result = options;

    if(isScreenMenu().getTypedValue())
      result = ClassNames.appendOption(result, "-Dapple.laf.useScreenMenuBar=true");

    if(isBrushedMetal().getTypedValue())
      result = ClassNames.appendOption(result, "-Dapple.awt.brushMetalLook=true");

    if(!ClassNames.isEmpty(getApplicationDockName().getValue()))
      result = ClassNames.appendOption(result, "-Dcom.apple.mrj.application.apple.menu.about.name=\"" +
                                               getApplicationDockName().getValue() + "\"");
    return result;
  }
}
