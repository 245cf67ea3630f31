package unnamed;

import com.weldenex.build.model.bee.importer.CannotImportProjectException;

import java.util.ArrayList;
import java.util.List;

/**
 * The NetBeans projects chosen for one import, each listed with the projects it refers to, and
 * the main one among them, whose folder becomes the imported project's folder.
 */
public class ImportOptions implements ProjectRegistry {
  private List projects = new ArrayList();
  private NamedPathNode main;

  /**
   * Reads the NetBeans project in the folder and adds it; the first project added is the main one.
   */
  public NamedPathNode importProject(FilePath folder) throws CannotImportProjectException {
    NamedPathNode project = readProject(folder);
    projects.add(project);
    if (main == null) {
      main = project;
    }
    return project;
  }

  /**
   * The project with the projects it refers to as children; a referred project that cannot be read
   * is left out.
   */
  private NamedPathNode readProject(FilePath folder) throws CannotImportProjectException {
    // Each read, including each referred project, uses a new ImportSource.Empty and a new
    // CallContext.
    NetBeansProjectReader reader = new NetBeansProjectReader(folder.getPath(), new ImportSource.Empty(), new CallContext());
    NamedPathNode project = new NamedPathNode(reader.getModuleName(), folder);
    String[] references = reader.getSubModules();
    for (int i = 0; i < references.length; i++) {
      String path = reader.getModulePath(references[i]);
      // A reference whose path the reader cannot give is skipped.
      if (path == null) {
        continue;
      }
      FilePath child = new FilePath(path);
      // A relative reference is resolved against the referring project's folder and made
      // canonical.
      if (!child.isAbsolute()) {
        child = new FilePath(folder.getPath(), path).getCanonicalFile();
      }
      try {
        // Referred projects are read recursively, so their own references become grandchildren.
        project.addChild(readProject(child));
      } catch (CannotImportProjectException e) {
        // not listed
      }
    }
    return project;
  }

  /**
   * Removing the main project makes the first remaining one the main, or leaves no main when the
   * list is empty.
   */
  public void removeProject(NamedPathNode project) {
    projects.remove(project);
    if (main == project) {
      main = projects.isEmpty() ? null : (NamedPathNode) projects.get(0);
    }
  }

  public NamedPathNode[] getProjects() {
    return (NamedPathNode[]) projects.toArray(new NamedPathNode[projects.size()]);
  }

  /**
   * The import source: the folders of all chosen projects, the main one first.
   */
  public ProjectNode getCurrent() {
    // The main folder comes first, then the others in the order they were added; with no main, the
    // settings get a null main path.
    List folders = new ArrayList();
    if (main != null) {
      folders.add(main.getLocation().getPath());
    }
    for (int i = 0; i < projects.size(); i++) {
      NamedPathNode project = (NamedPathNode) projects.get(i);
      if (project != main) {
        folders.add(project.getLocation().getPath());
      }
    }
    return new DefaultExecutionSettings((String[]) folders.toArray(new String[folders.size()]),
        main != null ? main.getLocation().getPath() : null);
  }

  /**
   * The project is not added to the list, yet it still becomes main and its folder leads
   * getCurrent.
   */
  public void setCurrent(NamedPathNode project) {
    main = project;
  }

  public void clear() {
    projects.clear();
    main = null;
  }

  public boolean isMain(NamedPathNode project) {
    // This compares identity, not equality.
    return project == main;
  }
}
