package unnamed;

/**
 * Visits the elements of the project model (modules, libraries, JDKs, paths, rules).
 */
public interface ProjectVisitor extends Visitor {
  void visitElement(KeymapContext element);

  void visitScope(Module element);

  void visitNamedElement(LibraryEntry element);

  void visitResult(BeeModel result);

  void visitGroup(LibraryClassPath group);

  void visitSourceFolderNode(SourceFolderNode node);

  void visitPathElement(PathElement path);

  void visitNode(SourceRoot node);

  void visitProjectNode(TestFlagElement target);

  void visitLibraryItem(LibraryItem target);

  void visitIncludeExcludeGroup(IncludeExcludeGroup target);

  void visitIgnoreRule(IgnoreRule target);

  void visitPathNode(PathNode path);

  void visitProjectModel(ProjectModel model);

  /**
   * A FlyJar is visited as a project model: this default forwards it to visitProjectModel unless a
   * visitor overrides it.
   */
  default void visit(FlyJar jar) {
    visitProjectModel(jar);
  }
}
