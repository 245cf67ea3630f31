/*
 * Pairs a parent that can open a child with the child marker type.
 */
package unnamed;

public interface FieldOwner {

  static interface Parent {
    void openMe(Child child);
  }

  static interface Child {
  }

}
