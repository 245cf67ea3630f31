package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.junit.rules.TemporaryFolder;

/** Writes the hand-made IDE projects of the import tests into a temporary folder and reads back what was imported. */
public class ImportFiles {
  private final TemporaryFolder folder;

  public ImportFiles(TemporaryFolder folder) {
    this.folder = folder;
  }

  /** Creates the file with the text, "@" standing for the folder; returns its path. */
  public String write(String path, String text) throws IOException {
    File file = new File(folder.getRoot(), path);
    file.getParentFile().mkdirs();
    // Every "@" in the text is replaced, so the texts must use "@" only for the folder.
    Utf8Files.writeText(file, text.replace("@", root()));
    return file.getPath();
  }

  public String root() {
    return folder.getRoot().getPath();
  }

  /** An import source as the import panel makes it: the chosen path, the new project's folder and name. */
  public ConfiguredSource source(String path, String name) {
    // The chosen path is both the single entry of the settings' path list and their main path; the
    // project folder is always the root.
    return new ConfiguredSource(new DefaultExecutionSettings(new String[]{path}, path), new FilePath(root()), name);
  }

  /** A path with the folder written as "@". */
  public String relative(String path) {
    // Both sides are made canonical so the replacement still matches when the temporary folder is
    // reached through a link. Every occurrence of the root is replaced.
    return new FilePath(path).getCanonicalFile().getPath().replace(new FilePath(root()).getCanonicalFile().getPath(), "@");
  }

  /** What the module depends on: modules and libraries by name, jars by path. */
  public String dependencies(Module module) {
    StringBuffer text = new StringBuffer();
    List list = module.getDependenciesOfType(Dependee.class);
    for (int i = 0; i < list.size(); i++) {
      Object dependency = list.get(i);
      text.append(i > 0 ? " " : "");
      // Source folders are shown by their path relative to the root, and every other dependency by
      // its name.
      text.append(dependency instanceof SourceFolderNode ? relative(((PathElement) dependency).getPath()) : ((Dependee) dependency).getName());
    }
    return text.toString();
  }

  /** The module's source roots, test roots marked "(test)". */
  public String sources(Module module) {
    StringBuffer text = new StringBuffer();
    List list = module.getSourceList(true);
    for (int i = 0; i < list.size(); i++) {
      SourceRoot root = (SourceRoot) list.get(i);
      text.append(i > 0 ? " " : "").append(relative(root.getPath())).append(root.isTestSource() ? "(test)" : "");
    }
    return text.toString();
  }

  /** The library of that name in the container; null when there is none. */
  public static LibraryClassPath library(LibraryContainer libraries, String name) {
    LibraryEntry[] entries = libraries.getModules();
    for (int i = 0; i < entries.length; i++) {
      // Entries that are not LibraryClassPath are skipped, and the first one with the name wins.
      if (entries[i] instanceof LibraryClassPath && name.equals(((LibraryClassPath) entries[i]).getName())) {
        return (LibraryClassPath) entries[i];
      }
    }
    return null;
  }

  /** The library's paths. */
  public String paths(LibraryClassPath library) {
    StringBuffer text = new StringBuffer();
    List list = library.getPaths();
    for (int i = 0; i < list.size(); i++) {
      text.append(i > 0 ? " " : "").append(relative(((PathElement) list.get(i)).getPath()));
    }
    return text.toString();
  }
}
