package unnamed;

/**
 * Visits the installation tree of the layout: folders, jars, copied files and libraries.
 */
public interface TreeVisitor extends Visitor {
  /**
   * The overload is chosen from the argument's declared type, not its runtime class.
   */
  void visit(ModelElement element);

  void visit(ProjectModel model);

  void visitFolder(FolderNode folder);

  void visit(CopyNode copy);

  void visit(LayoutModel layout);

  void visit(LibraryNode library);
}
