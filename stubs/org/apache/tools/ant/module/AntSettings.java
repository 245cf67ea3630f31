/*
 * Stand-in for the NetBeans IDE's Ant settings (the host of AntSettingsBeanInfo), which no
 * registry serves: a plain bean with the properties that bean info describes.
 */
package org.apache.tools.ant.module;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class AntSettings {
  private int verbosity = 2;
  private Properties properties = new Properties();
  private boolean saveAll = true;
  private Map customDefs = new HashMap();
  private File antHome;
  private String extraClasspath = "";
  private boolean autoCloseTabs;

  public int getVerbosity() {
    return verbosity;
  }

  public void setVerbosity(int verbosity) {
    this.verbosity = verbosity;
  }

  public Properties getProperties() {
    return properties;
  }

  public void setProperties(Properties properties) {
    this.properties = properties;
  }

  public boolean getSaveAll() {
    return saveAll;
  }

  public void setSaveAll(boolean saveAll) {
    this.saveAll = saveAll;
  }

  public Map getCustomDefs() {
    return customDefs;
  }

  public void setCustomDefs(Map customDefs) {
    this.customDefs = customDefs;
  }

  /** The version of the Ant on the class path. */
  public String getAntVersion() {
    return org.apache.tools.ant.Main.getAntVersion();
  }

  public File getAntHome() {
    return antHome;
  }

  public void setAntHome(File antHome) {
    this.antHome = antHome;
  }

  public String getExtraClasspath() {
    return extraClasspath;
  }

  public void setExtraClasspath(String extraClasspath) {
    this.extraClasspath = extraClasspath;
  }

  /** The jars of the Ant home's lib folder, which are added to the class path on their own. */
  public String getAutomaticExtraClasspath() {
    StringBuilder path = new StringBuilder();
    File[] jars = antHome == null ? null : new File(antHome, "lib").listFiles();
    for (int i = 0; jars != null && i < jars.length; i++) {
      if (!jars[i].getName().endsWith(".jar")) continue;
      if (path.length() > 0) path.append(File.pathSeparator);
      path.append(jars[i].getAbsolutePath());
    }
    return path.toString();
  }

  public boolean getAutoCloseTabs() {
    return autoCloseTabs;
  }

  public void setAutoCloseTabs(boolean autoCloseTabs) {
    this.autoCloseTabs = autoCloseTabs;
  }
}
