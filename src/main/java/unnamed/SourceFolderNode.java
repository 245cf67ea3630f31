/*
 * A library path entry for a source folder or jar, owned by a LibraryContainer that delete removes
 * it from. It shows a jar or folder icon based on its raw path and reports only itself through
 * getPaths. It also carries test-source and enabled flags, a listener list and two facade objects
 * created with it.
 */
package unnamed;

import com.weldenex.util.containers.ArrayListEx;

import java.io.File;
import java.util.List;

import javax.swing.Icon;

/**
 * The node lists itself as its only path, so getPaths always holds exactly this node.
 */
public class SourceFolderNode extends PathElement implements LibraryEntry {
  private ArrayListEx children = new ArrayListEx(1);
  private LibraryContainer owner;
  private boolean testSource;
  private boolean missing;
  private final List listeners = new java.util.ArrayList();
  /**
   * Both facades are built around this node at construction and are returned by getFacade and
   * getLayoutFacade.
   */
  private WeakElementFacade facadeDelegate = new WeakElementFacade(this);
  private FacadeHolder presentationFacade = new FacadeHolder(this);

  public SourceFolderNode(FileLocation location, String type) {
    super(location, type);
    children.add(this);
  }

  public SourceFolderNode(String path) {
    super(path);
    children.add(this);
  }

  public SourceFolderNode(PathRef.Macroed path) {
    super(path);
    children.add(this);
  }

  public List getPaths() {
    return children.getReadOnlyList();
  }

  public void setOwner(LibraryContainer model) {
    owner = model;
  }

  public LibraryContainer getOwner() {
    return owner;
  }

  public String toString() {
    // Shows only the last path element; for example, "/work/lib/a.jar" gives "a.jar".
    return new File(getPath()).getName();
  }

  @Override
  public void visit(final ProjectVisitor visitor, boolean recursive) {
    visitor.visitSourceFolderNode(this);
    // A non-recursive visit reports this node alone.
    if (recursive) {
      super.visit(visitor, recursive);
    }
  }

  @Override
  public IconSource createPresentation() {
    return new IconSource.Delegate.OneIcon(super.createPresentation()) {
      @Override
      public Icon getIcon() {
        // The suffix test ignores case, so "LIB.JAR" also gets the jar icon.
        return getRawPath().toLowerCase().endsWith(".jar") ?
            IconLoader.loadIcon(this, "/nodes/jar.png") :
            IconLoader.loadIcon(this, "/nodes/sourceFolder.png");
      }
    };
  }

  public boolean isTestSource() {
    return testSource;
  }

  public boolean isEnabled() {
    return missing;
  }

  public void setEnabled(boolean missing) {
    this.missing = missing;
  }


  public void setTestSource(boolean isTestSource) {
    this.testSource = isTestSource;
  }

  @Override
  public void delete() {
    // setOwner must have been called first; otherwise owner is null and this throws.
    owner.removeModule(this);
  }

  public List getListenerList() {
    // The live list is returned, so callers add and remove listeners on it directly.
    return listeners;
  }

  @Override
  public Dependee.Facade getFacade() {
    return facadeDelegate;
  }

  public ChildNode.Facade getLayoutFacade() {
    return presentationFacade;
  }

  @Override
  public boolean isTargetedElement() {
    return true;
  }

  public void copyPathFrom(SourceFolderNode sourceFolderNode) {
    // Copies the other node's collect-files only when the two differ; when both are null or the
    // values are equal, this node is left untouched.
    if (getCollectFiles() == null && sourceFolderNode.getCollectFiles() == null)
      return;
    if (getCollectFiles() != null && getCollectFiles().equals(sourceFolderNode.getCollectFiles()))
      return;

    setCollectFiles(sourceFolderNode.getCollectFiles());
  }
}
