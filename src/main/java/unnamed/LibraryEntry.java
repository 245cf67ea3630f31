package unnamed;

import java.util.List;

/**
 * An entry of a library set: a named library of class paths or a single class path element. It is
 * owned by the registry that added it.
 */
public interface LibraryEntry extends Dependee, ChildNode, Enableable, XmlPersistable {
  void setOwner(ProjectModel2 owner);

  ProjectModel2 getOwner();

  List getPaths();
}
