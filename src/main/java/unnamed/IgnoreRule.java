package unnamed;

/**
 * A file name pattern held by an IncludeExcludeGroup, such as the compiler's ignored files.
 */
public class IgnoreRule extends DependencyNode {
  public IgnoreRule(String pattern) {
    super(pattern);
  }

  public String getPattern() {
    return getName();
  }

  /**
   * The pattern doubles as the path ID, so two rules with the same pattern have the same ID.
   */
  public String getPathID() {
    return getPattern();
  }

  public ChildrenInfo getChildrenInfo() {
    return null;
  }

  @Override
  public void visit(ProjectVisitor visitor, boolean deep) {
    visitor.visitIgnoreRule(this);
  }

  @Override
  public void delete() {
    // Only an enclosing IncludeExcludeGroup removes the rule; without one, delete does nothing.
    IncludeExcludeGroup group = (IncludeExcludeGroup) getParentOfType(IncludeExcludeGroup.class, false);
    if (group != null) {
      group.removeChild(this);
    }
  }
}
