package unnamed;

import com.weldenex.build.model.fly.layout.FlyManifest;

/**
 * Project model exposing items, modules, manifest and dirty state.
 */
public interface ProjectModel extends ProjectElement {
  FlyManifest getManifest();
  ChildNode[] getItems();
  boolean canAccept(ChildNode item);
  SourceRoot[] getModules();
  void attachListener(Module listener);
  boolean isDirty();
  BuildConfigNode getRoot();
}
