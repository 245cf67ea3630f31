/*
 * Model change events that dispatch themselves to a ContentChangeVisitor. TypeChanged carries a
 * target name and a value. Layout events carry a parent node and a child entry, for entries that
 * are added, removed or changed. Jar content events keep the jar node as the parent and hold the
 * item separately.
 */
package unnamed;

public abstract class ModelEvent extends ModelElementEvent {

  public static class TypeChanged extends ModelEvent {
    private String target;
    private Object value;

    public TypeChanged(String target, Object value) {
      this.target = target;
      this.value = value;
    }

    public String getTarget() {
      return target;
    }

    public Object getValue() {
      return value;
    }

    @Override
    public void accept(ContentChangeVisitor visitor) {
      visitor.visit(this);
    }

    @Override
    public String toString() {
      // For example, target "kind" with value 3 prints "TypeChanged target=kind value=3".
      return "TypeChanged target=" + target + " value=" + value;
    }
  }

  /**
   * Each concrete subclass implements this as visitor.visit(this), so the static type of this
   * picks the matching visit overload.
   */
  public abstract void accept(ContentChangeVisitor visitor);

  public static abstract class Layout extends ModelEvent {
    private Node parent;
    private LayoutEntry child;

    public Layout(Node parent, LayoutEntry child) {
      this.parent = parent;
      this.child = child;
    }

    public final Node getParent() {
      return parent;
    }

    public final LayoutEntry getChild() {
      return child;
    }

    /** The entry added, removed or changed. */
    public final ModelElement getElement() {
      // The child is cast to ModelElement, so this works only when the entry is also a
      // ModelElement.
      return (ModelElement) child;
    }

    @Override
    public String toString() {
      // Uses the short class name, so an Added event prints as "Added parent=... child=...".
      return ClassNames.shortName(getClass()) + " parent=" + parent + " child=" + child;
    }
  }

  public static class Added extends Layout {
    public Added(Node parent, LayoutEntry child) {
      super(parent, child);
    }

    @Override
    public void accept(ContentChangeVisitor visitor) {
      visitor.visit(this);
    }
  }

  public static class Removed extends Layout {
    public Removed(Node parent, LayoutEntry child) {
      super(parent, child);
    }

    @Override
    public void accept(ContentChangeVisitor visitor) {
      visitor.visit(this);
    }
  }

  public static class Changed extends Layout {

    public Changed(Node parent, LayoutEntry child) {
      super(parent, child);
    }

    @Override
    public void accept(ContentChangeVisitor visitor) {
      visitor.visit(this);
    }
  }


  private static abstract class JarContent extends Layout {
    private ChildNode jar;

    public JarContent(Node parent, ChildNode jar) {
      // The jar node is passed as both the parent and the child, so getChild and getElement give
      // that node; the item is kept only in the jar field.
      super(parent, parent);
      this.jar = jar;
    }

    public ChildNode getJar() {
      return jar;
    }
  }

  public static class JarContentAdded extends JarContent {
    public JarContentAdded(Node parent, ChildNode jar) {
      super(parent, jar);
    }

    /** The jar the item was put into. */
    public Node getJarNode() {
      return getParent();
    }

    /** The item put into the jar. */
    public ChildNode getContent() {
      return getJar();
    }

    @Override
    public void accept(ContentChangeVisitor visitor) {
      visitor.visit(this);
    }
  }

  public static class JarContentRemoved extends JarContent {
    public JarContentRemoved(Node parent, ChildNode jar) {
      super(parent, jar);
    }

    @Override
    public void accept(ContentChangeVisitor visitor) {
      visitor.visit(this);
    }
  }
}
