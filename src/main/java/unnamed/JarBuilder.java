package unnamed;

import com.weldenex.platform.save.CannotSaveException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

/**
 * Writes a jar file entry by entry: directory entries, single files and whole directory trees
 * under a prefix. The jar is complete once closed. An existing file is only replaced when the
 * builder was made to overwrite.
 */
public class JarBuilder {
  private final File file;
  private final JarOutputStream out;
  /**
   * Names already written, so each appears once in the jar. addDirectory skips a repeated name;
   * addFile and addResource refuse one.
   */
  private final Set entries = new HashSet();

  public JarBuilder(File file) throws CannotSaveException {
    this(file, false);
  }

  /**
   * Refuses an existing file unless overwrite is set. Opening the stream creates the file or
   * empties it.
   */
  public JarBuilder(File file, boolean overwrite) throws CannotSaveException {
    this.file = file;
    if (file.exists() && !overwrite) {
      throw new CannotSaveException("File already exists: " + file.getAbsolutePath());
    }
    try {
      // getAbsoluteFile gives even a bare relative name a parent. If the folders cannot be made,
      // opening the stream fails and is reported as CannotSaveException.
      file.getAbsoluteFile().getParentFile().mkdirs();
      out = new JarOutputStream(new FileOutputStream(file));
    } catch (IOException e) {
      throw new CannotSaveException("Cannot write to: " + file.getAbsolutePath(), e);
    }
  }

  /** Adds a directory entry; the name ends with "/". */
  public void addDirectory(String name) throws CannotSaveException {
    // A repeated directory is skipped quietly, because addTree may meet a directory that was added
    // by hand before.
    if (entries.add(name)) {
      try {
        out.putNextEntry(new ZipEntry(name));
        out.closeEntry();
      } catch (IOException e) {
        throw new CannotSaveException("Cannot write to: " + file.getAbsolutePath(), e);
      }
    }
  }

  public void addFile(String name, File source) throws CannotSaveException {
    if (!entries.add(name)) {
      throw new CannotSaveException("Duplicate entry " + name + " in " + file.getAbsolutePath());
    }
    try {
      out.putNextEntry(new ZipEntry(name));
      Closeables.copy(new FileInputStream(source), out, true, false);
      // Each entry is closed before the next putNextEntry starts another one.
      out.closeEntry();
    } catch (IOException e) {
      throw new CannotSaveException("Cannot add " + source.getAbsolutePath() + " to " + file.getAbsolutePath(), e);
    }
  }

  /** Adds a resource of the program's class path under the given entry name. */
  public void addResource(String name, java.net.URL resource) throws CannotSaveException {
    if (resource == null) {
      throw new CannotSaveException("Missing resource for " + name + " in " + file.getAbsolutePath());
    }
    if (!entries.add(name)) {
      throw new CannotSaveException("Duplicate entry " + name + " in " + file.getAbsolutePath());
    }
    try {
      out.putNextEntry(new ZipEntry(name));
      Closeables.copy(resource.openStream(), out, true, false);
      out.closeEntry();
    } catch (IOException e) {
      throw new CannotSaveException("Cannot add " + resource + " to " + file.getAbsolutePath(), e);
    }
  }

  /**
   * Adds every file below the directory, in name order, named by the prefix and its path relative
   * to the directory; directories already in the jar are not added twice.
   */
  public void addTree(String prefix, File directory) throws CannotSaveException {
    if (!directory.isDirectory()) {
      throw new CannotSaveException("Not a directory: " + directory.getAbsolutePath());
    }
    File[] children = directory.listFiles();
    // Sorting by path gives the same entry order on every run, whatever order listFiles returns.
    Arrays.sort(children);
    for (int i = 0; i < children.length; i++) {
      // For prefix "lib/", a file "a.txt" becomes "lib/a.txt", and a directory "res" becomes
      // "lib/res/" with its contents under "lib/res/".
      String name = prefix + children[i].getName();
      if (children[i].isDirectory()) {
        // The directory entry is written before its contents.
        addDirectory(name + "/");
        addTree(name + "/", children[i]);
      } else {
        addFile(name, children[i]);
      }
    }
  }

  /**
   * Only closing writes the end of the archive, so the jar is unreadable until this is called.
   */
  public void close() throws CannotSaveException {
    try {
      out.close();
    } catch (IOException e) {
      throw new CannotSaveException("Cannot write to: " + file.getAbsolutePath(), e);
    }
  }
}
