/*
 * Path element carrying a test flag that is changed through the model's execute mechanism under
 * the name "isTest". When deleted, it removes itself from its nearest Container ancestor.
 */
package unnamed;

public class TestFlagElement extends PathElement {

  private boolean test;

  public TestFlagElement(PathRef.Macroed obj) {
    super(obj);
  }

  public TestFlagElement(String identity) {
    super(identity);
  }

  /**
   * The field is written only inside the ChangeAction passed to execute, which is labelled
   * "isTest".
   */
  public void setTest(final boolean test) {

    execute(new ModelElement.ChangeAction() {

      public void run() {
        setTestFlag(TestFlagElement.this, test);
      }
    }, "isTest");
  }

  public boolean isTest() {
    return test;
  }

  @Override
  public void delete() {

    Container parent = (Container) getParentOfType(Container.class, false);

    // With no Container ancestor, delete does nothing.
    if (parent == null) {
      return;
    }

    parent.removeElement(this);
  }

  @Override
  public void visit(ProjectVisitor visitor, boolean before) {
    visitor.visitProjectNode(this);
  }

  /**
   * Empty is the placeholder subclass whose identity is "?".
   */
  public boolean isEmpty() {
    return this instanceof Empty;
  }

  /**
   * Writes the field directly and returns the flag it was given.
   */
  public static boolean setTestFlag(TestFlagElement targetTestFlag, boolean flag) {
    targetTestFlag.test = flag;
    return flag;
  }

  public static final class Empty extends TestFlagElement {
    public Empty() {
      super("?");
    }
  }

  public static interface Container {
    public void removeElement(TestFlagElement element);
  }


}
