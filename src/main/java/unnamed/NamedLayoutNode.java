package unnamed;

/**
 * A node of the installation tree that is shown and written under its name.
 */
public abstract class NamedLayoutNode extends BaseNode {
  public NamedLayoutNode(String name) {
    super(name);
  }
}
