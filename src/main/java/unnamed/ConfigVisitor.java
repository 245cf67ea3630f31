package unnamed;

/**
 * Visits the single settings of a model (paths, texts, flags, numbers).
 */
public interface ConfigVisitor extends Visitor {
  /**
   * One overload for each setting kind; the static type of the argument selects the overload.
   */
  void visit(PathSetting setting);

  void visit(TextParameter setting);

  void visit(BooleanElement setting);

  void visit(IntModelElement setting);
}
