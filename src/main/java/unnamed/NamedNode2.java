package unnamed;

/**
 * A node of the installation tree that is shown and written under its name.
 */
public abstract class NamedNode2 extends BaseNode {
  public NamedNode2(String name) {
    super(name);
  }
}
