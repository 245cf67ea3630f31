package unnamed;

import java.util.List;

/**
 * An entry of a library set: a named library of class paths or a single class path element. It is
 * owned by the registry that added it.
 */
public interface LibraryEntry extends Dependee, ChildNode, Enableable, XmlPersistable, TargetInclusion {
  void setOwner(LibraryContainer owner);

  LibraryContainer getOwner();

  /** The library table (project, global or module) that holds the entry. */
  default ModelElement getLibrary() {
    // Throws ClassCastException if the owner is not a ModelElement.
    return (ModelElement) getOwner();
  }

  List getPaths();

  default List getPathElements() {
    // The same list as getPaths, not a copy.
    return getPaths();
  }

  /**
   * Where the library is declared: in a module, in the project or among the global libraries.
   */
  default CaptionedItem getLocation() {
    LibraryContainer owner = getOwner();
    // A module owner gives "module <name>", as in "(module core library)". An owner that is the
    // project itself (checked with ==) gives "project". Any other owner, null included, gives
    // "global".
    String where = owner instanceof Module ? "module " + ((Module) owner).getName() : owner == getProject(false) ? "project" : "global";
    return new CaptionedItem(where, "(" + where + " library)", null) {
    };
  }

  /**
   * The library the inspector shows for a library placed in the layout: the entry itself.
   */
  default LibraryEntry getSource() {
    return this;
  }

  /**
   * The layout nodes that refer to this entry (LibraryRemovalListeners).
   */
  List getListenerList();

  /**
   * The layout's references to this entry; clearing them tells each one the entry is removed.
   */
  default Contents getContents() {
    // A new, stateless view on each call; clearing works on the entry's own list.
    return new Contents(this);
  }

  class Contents {
    private final LibraryEntry owner;

    public Contents(LibraryEntry owner) {
      this.owner = owner;
    }

    public void clear() {
      // The listeners are copied and the list is cleared before anyone is told. Each listener is
      // called once, and changes it makes to the list do not disturb the loop.
      Object[] listeners = owner.getListenerList().toArray();
      owner.getListenerList().clear();
      for (int i = 0; i < listeners.length; i++) {
        ((LibraryRemovalListener) listeners[i]).libraryRemoved(owner);
      }
    }
  }
}
