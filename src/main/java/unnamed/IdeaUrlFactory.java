package unnamed;

/**
 * Makes project elements from IDEA urls such as jar://$PROJECT_DIR$/lib/a.jar!/: the url prefix
 * is dropped, and $PROJECT_DIR$, $MODULE_DIR$ and the workspace's path macros become the locations
 * the paths stay relative to. IDEA urls name their own base, so the location argument is not used.
 * It is the settings object of IDEA project sources: IDEA's home macro path is the workspace's.
 */
public class IdeaUrlFactory extends ProjectElementFactory implements BuildContext, SourceConfig {
  private EditorManager workspace;
  private FileLocation project;
  private FileLocation module;

  /**
   * @param module the module whose folder $MODULE_DIR$ stands for; null outside modules
   */
  public IdeaUrlFactory(EditorManager workspace, FileLocation project, FileLocation module) {
    this.workspace = workspace;
    this.project = project;
    this.module = module;
  }

  /**
   * Project and module stay null, and resolve passes them on to ProjectMacros as null.
   */
  public IdeaUrlFactory(EditorManager workspace) {
    this(workspace, null, null);
  }

  public MacroPath getMacroPath() {
    return workspace.getMacroPath();
  }

  /**
   * Each call builds a new ProjectMacros over the workspace and the project and module given at
   * construction, so every create method shares this resolution.
   */
  public PathRef.Macroed resolve(String url) {
    return new ProjectMacros(workspace, url, project, module).getRef();
  }

  public PathElement createElement(FileLocation location, String url) {
    return new PathElement(resolve(url));
  }

  public SourceRoot createLookup(FileLocation location, String url) {
    return new SourceRoot(resolve(url));
  }

  public TestFlagElement createProperty(FileLocation location, String url) {
    return new TestFlagElement(resolve(url));
  }

  public SourceFolderNode createFunction(FileLocation location, String url) {
    return new SourceFolderNode(resolve(url));
  }
}
