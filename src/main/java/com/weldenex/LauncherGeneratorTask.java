package com.weldenex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DynamicAttribute;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.util.FileUtils;

/**
 * The generated script's launchergeneratortask: writes the Windows launcher at launcherpath from
 * the launcher template at templatepath. Every other attribute the script passes (java version,
 * splash, icon, start jar, working dir, VM parameters, version info) is appended to the launcher
 * as a settings block between [launcher] and [/launcher] lines, one key=value a line, which the
 * launcher reads at start.
 */
public class LauncherGeneratorTask extends Task implements DynamicAttribute {
  private File templatePath;
  private File launcherPath;
  /**
   * A TreeMap sorts the block's lines by attribute name, whatever their order in the script. A
   * repeated name keeps the last value.
   */
  private final Map settings = new TreeMap();

  public void setTemplatepath(File templatePath) {
    this.templatePath = templatePath;
  }

  public void setLauncherpath(File launcherPath) {
    this.launcherPath = launcherPath;
  }

  public void setDynamicAttribute(String name, String value) {
    settings.put(name, value);
  }

  @Override
  public void execute() throws BuildException {
    if (templatePath == null || launcherPath == null)
      throw new BuildException("templatepath and launcherpath are required", getLocation());
    if (!templatePath.isFile())
      throw new BuildException("Launcher template not found: " + templatePath, getLocation());
    try {
      FileUtils.getFileUtils().copyFile(templatePath, launcherPath);
      // Append mode, so the block follows the template's bytes unchanged.
      OutputStream out = new FileOutputStream(launcherPath, true);
      try {
        // Starts with CRLF so [launcher] begins its own line even when the template does not end
        // with a line break.
        StringBuffer block = new StringBuffer("\r\n[launcher]\r\n");
        for (Iterator it = settings.entrySet().iterator(); it.hasNext();) {
          Map.Entry entry = (Map.Entry) it.next();
          block.append(entry.getKey()).append('=').append(entry.getValue()).append("\r\n");
        }
        block.append("[/launcher]\r\n");
        out.write(block.toString().getBytes("UTF-8"));
      } finally {
        out.close();
      }
    } catch (IOException e) {
      throw new BuildException("Cannot write launcher " + launcherPath, e, getLocation());
    }
    log("Launcher created: " + launcherPath);
  }
}
