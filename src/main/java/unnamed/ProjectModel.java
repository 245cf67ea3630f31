package unnamed;

import com.weldenex.build.model.fly.layout.FlyManifest;

/**
 * Project model exposing items, modules, manifest and dirty state.
 */
public interface ProjectModel extends Node {
  FlyManifest getManifest();
  ChildNode[] getItems();
  boolean canAccept(ChildNode item);
  SourceRoot[] getModules();
  void attachListener(Module listener);
  boolean isDirty();
  BuildConfigNode getRoot();

  /**
   * Puts the item into this jar; false when it was there already.
   */
  default boolean addContent(ChildNode item) {
    return canAccept(item);
  }

  /**
   * Takes the item out of this jar.
   */
  default void removeNode(ChildNode item) {
    ((ContentListener) this).removeItem(item);
  }
}
