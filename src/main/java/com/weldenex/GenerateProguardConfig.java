package com.weldenex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Ant task writing a ProGuard config that keeps com.weldenex.Main and its main method, with optimizing
 * and shrinking turned off.
 */
public class GenerateProguardConfig extends Task {
  private String myLibPath;
  private String mySourceJar;
  private String myTargetJar;
  private String myConfigPath;
  private String myMappingFile;

  public void setLibPath(String libPath) {
    myLibPath = libPath;
  }

  public void setSourceJar(String sourceJar) {
    mySourceJar = sourceJar;
  }

  public void setTargetJar(String targetJar) {
    myTargetJar = targetJar;
  }

  public void setConfigPath(String configPath) {
    myConfigPath = configPath;
  }

  public void setMappingFile(String mappingFile) {
    myMappingFile = mappingFile;
  }


  public void execute() throws BuildException {
    Writer out = null;
    try {
      String libs = collectLibs();
      out = new OutputStreamWriter(new FileOutputStream(myConfigPath));
      write(libs, out);
    } catch (Exception e) {
      throw new BuildException(e);
    } finally {
      if (out != null) {
        try {
          out.close();
        }
        catch (IOException e) {
          throw new BuildException(e);
        }
      }
    }
  }

  private void write(String libs, Writer out) throws IOException {
    out.write("-injars " + mySourceJar + "\n");
    out.write("-outjars " + myTargetJar + "\n");
    out.write("-libraryjars " + libs + "\n");
    out.write("-dontoptimize\n");
    out.write("-dontshrink\n");
    out.write("-printmapping " + myMappingFile + "\n");
    out.write("-keepnames public class com.weldenex.Main\n");
    out.write("-keep public class com.weldenex.Main {\n" +
              "    public static void main(java.lang.String[]);\n" +
              "}");
    out.flush();
  }

  private String collectLibs() throws MalformedURLException {
    // Each ';'-separated entry is a directory whose .jar files are used as library jars.
    String[] paths = myLibPath.split(";");
    List libs = new ArrayList();
    libs.add(getJavaJar());
    for (int i = 0; i < paths.length; i++) {
      File d = new File(paths[i]);
      File[] files = d.listFiles();
      // listFiles returns null for a path that is missing or not a directory, so such entries are
      // skipped.
      if (files != null) {
        for (int j = 0; j < files.length; j++) {
          File f = files[j];
          // Matched by absolute path, so the input jar is excluded only if sourceJar is given as
          // an absolute path.
          if (f.getName().endsWith(".jar") && !mySourceJar.equals(f.getAbsolutePath())) {
            libs.add(f.getAbsolutePath());
          }
        }
      }
    }
    String result = "";
    for (int i = 0; i < libs.size(); i++) {
      result += (String) libs.get(i);
      if (i < libs.size() - 1) {
        // Joined with the platform path separator, not the ';' used for input.
        result += File.pathSeparator;
      }
    }
    return result;
  }

  /**
   * Locates the runtime jar holding String: the resource URL looks like
   * "jar:file:/x/rt.jar!/java/lang/String.class", so the part before "!/" is kept and its file
   * part made absolute. A modular runtime ("jrt:/java.base/...") gives java.base's jmod instead.
   */
  private static String getJavaJar() throws MalformedURLException {
    String path = "/" + String.class.getName().replace('.', '/') + ".class";
    URL url = String.class.getResource(path);
    if ("jrt".equals(url.getProtocol())) {
      return new File(System.getProperty("java.home"), "jmods/java.base.jmod").getAbsolutePath();
    }
    String s = url.getFile();
    String jar = s.split("!/")[0];
    return new File(URI.create(jar)).getAbsolutePath();
  }
}
