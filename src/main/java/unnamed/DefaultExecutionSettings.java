package unnamed;

import java.util.List;

import org.jdom.Element;

/**
 * The imported project a build project came from: the files it was read from (such as an IDEA
 * .ipr file) and its main file. It is stored in the project file's "bee" element, so reopening
 * the project imports it again from there.
 */
public class DefaultExecutionSettings implements ProjectNode {
  private static final String ORIGINAL = "original-project";

  private final String[] names;
  private final String path;

  public DefaultExecutionSettings() {
    // Has no files and no main file, so apply writes nothing for it.
    this(new String[0], null);
  }

  /** A project imported from a folder (an Eclipse workspace): the folder is its file and main file. */
  public DefaultExecutionSettings(FilePath directory) {
    this(new String[]{directory.getPath()}, directory.getPath());
  }

  public DefaultExecutionSettings(String[] names, String path) {
    this.names = names;
    this.path = path;
  }

  public String[] getNames() {
    // Returns the internal array, not a copy.
    return names;
  }

  public String getName() {
    return path != null ? new FilePath(path).getFileName() : null;
  }

  public FilePath[] getPaths() {
    FilePath[] paths = new FilePath[names.length];
    for (int i = 0; i < names.length; i++) {
      paths[i] = new FilePath(names[i]);
    }
    return paths;
  }

  public FilePath getPath() {
    return path != null ? new FilePath(path) : null;
  }

  public String getLabel() {
    return getName();
  }

  public FilePath getBasePath() {
    FilePath main = getPath();
    if (main == null) return null;
    // A folder is its own base and a file's base is its parent folder; this asks the file system.
    return main.getFile().isDirectory() ? main : main.getParentFile();
  }

  /**
   * Writes the imported files into the given "bee" element; a project with none writes nothing.
   */
  public void apply(Element element, BuildProject project) {
    if (names.length == 0) return;
    Element original = new Element(ORIGINAL);
    // The main path is optional, and findOriginalProject reads a missing one back as null.
    if (path != null) original.setAttribute("path", toProjectPath(path, project));
    for (int i = 0; i < names.length; i++) {
      original.addContent(new Element("file").setAttribute("path", toProjectPath(names[i], project)));
    }
    element.addContent(original);
  }

  /**
   * The paths are written relative to the project file's folder ($PROJECT_DIR$/...), so the project
   * moves together with the files it was imported from; a path on another root stays absolute.
   */
  private static String toProjectPath(String path, BuildProject project) {
    String relative = PathUtil.relativePath(project.getProjectDir().getPath(), path);
    if (relative == null) return path;
    // A relative path of "." is the project folder itself, which is written as the bare macro.
    return ".".equals(relative) ? ProjectMacros.PROJECT_DIR_MACRO : ProjectMacros.PROJECT_DIR_MACRO + "/" + relative;
  }

  private static String fromProjectPath(String path, BuildProject project) {
    // The macro is resolved against the current project folder, so a project that moved with its
    // files still finds them.
    FileLocation projectDir = new PathRef.Absolute(project.getProjectDir().getPath(), ProjectMacros.PROJECT_DIR_MACRO);
    return ProjectElementFactory.Default.resolve(projectDir, path).getPath();
  }

  public ProjectNode copy() {
    // names is cloned so that the copy and this object never share one array.
    return new DefaultExecutionSettings(names.clone(), path);
  }

  /**
   * Reads what apply wrote; null when the project was not imported from other project files.
   */
  public static ProjectNode findOriginalProject(Element element, BuildProject project) {
    Element original = element.getChild(ORIGINAL);
    if (original == null) return null;
    // Files are read in element order, so names come back in the order apply wrote them.
    List files = original.getChildren("file");
    String[] names = new String[files.size()];
    for (int i = 0; i < names.length; i++) {
      names[i] = fromProjectPath(((Element) files.get(i)).getAttributeValue("path"), project);
    }
    String path = original.getAttributeValue("path");
    return new DefaultExecutionSettings(names, path != null ? fromProjectPath(path, project) : null);
  }
}
