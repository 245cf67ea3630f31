package unnamed;

/**
 * Visits the section models stored in the project file and their single settings.
 */
public interface ModelVisitor extends ConfigVisitor {
  /**
   * Called with a section model stored in the project file.
   */
  void visit(ModelBase model);
}
