package com.weldenex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.util.FileUtils;

/**
 * The generated script's prepare.classes task. Javac writes one output directory per module;
 * this task splits it again by source root: for every file under a roots element's srcroot, the
 * compiled classes (Name.class and Name$*.class) or the copied resource found in one of the
 * classes directories is copied to destroot, so each root can be packed on its own.
 */
public class Barsuchok extends Task {
  /**
   * Classes elements in script order. copyOutput takes a resource from the first of these
   * directories that holds it, while copyCompiled copies matches from every one.
   */
  private final List classes = new ArrayList();
  private final List roots = new ArrayList();

  public static class Classes {
    private File dir;

    public void setDir(File dir) {
      this.dir = dir;
    }
  }

  public static class Roots {
    private File srcRoot;
    private File destRoot;
    private String prefix;

    public void setSrcroot(File srcRoot) {
      this.srcRoot = srcRoot;
    }

    public void setDestroot(File destRoot) {
      this.destRoot = destRoot;
    }

    public void setPrefix(String prefix) {
      this.prefix = prefix;
    }
  }

  public Classes createClasses() {
    Classes c = new Classes();
    classes.add(c);
    return c;
  }

  public Roots createRoots() {
    Roots r = new Roots();
    roots.add(r);
    return r;
  }

  @Override
  public void execute() throws BuildException {
    int copied = 0;
    for (int i = 0; i < roots.size(); i++) {
      Roots r = (Roots) roots.get(i);
      if (r.srcRoot == null || r.destRoot == null)
        throw new BuildException("roots needs srcroot and destroot", getLocation());
      // destroot is created even when srcroot is missing, so each root still has a directory to
      // pack.
      r.destRoot.mkdirs();
      if (!r.srcRoot.isDirectory())
        continue;
      // The prefix becomes a package path: " com.acme " gives "com/acme/". A missing or blank
      // prefix gives "", so paths start at the classes dir itself.
      String base = r.prefix == null || r.prefix.trim().length() == 0 ? "" : r.prefix.trim().replace('.', '/') + "/";
      copied += copyRoot(r.srcRoot, "", base, r.destRoot);
    }
    log("Prepared " + copied + " files", org.apache.tools.ant.Project.MSG_VERBOSE);
  }

  private int copyRoot(File dir, String relative, String base, File destRoot) {
    int copied = 0;
    // listFiles answers null for a non-directory or on an I/O error; such a directory counts as
    // zero files.
    File[] files = dir.listFiles();
    if (files == null)
      return 0;
    for (int i = 0; i < files.length; i++) {
      File file = files[i];
      String path = relative + file.getName();
      if (file.isDirectory()) {
        copied += copyRoot(file, path + "/", base, destRoot);
      } else if (file.getName().endsWith(".java")) {
        // Drops ".java" to get the class name: "a/B.java" under base "p/" becomes "p/a/B".
        copied += copyCompiled(base + path.substring(0, path.length() - ".java".length()), destRoot);
      } else {
        // Any other file is looked up as a resource under the same relative path.
        copied += copyOutput(base + path, destRoot);
      }
    }
    return copied;
  }

  /**
   * Copies className.class and its nested classes (className$*.class) from every classes dir.
   */
  private int copyCompiled(String className, File destRoot) {
    // Splits the class name into package dir and simple name: "p/a/B" gives "p/a" and "B". With no
    // slash the dir part is "", so the classes dir itself is listed.
    int slash = className.lastIndexOf('/');
    String dirPart = slash < 0 ? "" : className.substring(0, slash);
    final String simple = className.substring(slash + 1);
    int copied = 0;
    for (int i = 0; i < classes.size(); i++) {
      File dir = new File(((Classes) classes.get(i)).dir, dirPart);
      File[] compiled = dir.listFiles();
      if (compiled == null)
        continue;
      for (int j = 0; j < compiled.length; j++) {
        String name = compiled[j].getName();
        // Matches B.class and any class file starting with "B$", such as B$1.class or
        // B$Inner.class.
        if (name.equals(simple + ".class") || (name.startsWith(simple + "$") && name.endsWith(".class")))
          copied += copy(compiled[j], new File(new File(destRoot, dirPart), name));
      }
    }
    return copied;
  }

  private int copyOutput(String path, File destRoot) {
    for (int i = 0; i < classes.size(); i++) {
      File output = new File(((Classes) classes.get(i)).dir, path);
      if (output.isFile())
        return copy(output, new File(destRoot, path));
    }
    return 0;
  }

  /**
   * Returns 1 so callers can add up copies. A failed copy stops the build.
   */
  private int copy(File from, File to) {
    try {
      FileUtils.getFileUtils().copyFile(from, to);
      return 1;
    } catch (IOException e) {
      throw new BuildException("Cannot copy " + from + " to " + to, e, getLocation());
    }
  }
}
