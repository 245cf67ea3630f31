/*
 * Models a copy entry of a build project: a named node that points at a file or directory and
 * carries an optional in-place flag. Its location comes either from a FilePath given at
 * construction or from a raw path read from XML, and resolvePath turns either one into a single
 * path that all the file accessors share. write and readXml store the name, path and flag as a
 * copy element, and the icon depends on whether the resolved path is a directory.
 */
package unnamed;

import javax.swing.Icon;

import org.jdom.Element;

public class CopyNode extends BaseNode implements InPlaceNode {

  private String sourcePath;
  private String rawPath;
  private boolean inPlace = false;
  private PathElement presentation;

  public CopyNode(String name, FilePath filePath) {
    super(name);
    this.sourcePath = filePath.getPath();
  }

  public CopyNode(FilePath filePath) {
    super(filePath.getName());
    this.sourcePath = filePath.getPath();
  }

  public CopyNode(String name) {
    super(name);
  }

  public String getRawPath() {
    return rawPath;
  }

  public void setRawPath(String rawPath) {
    this.rawPath = rawPath;
  }

  public boolean isInPlace() {
    return inPlace;
  }

  public InPlaceNode setInPlace(boolean inPlace) {
    this.inPlace = inPlace;
    return this;
  }

  public FilePath getFile() {
    return new FilePath(resolvePath());
  }

  public String getElementName() {
    return "copy";
  }

  public String getExportPath() {
    // The path is resolved against the project's base dir; when that yields null, the plain
    // resolved path is exported instead.
    final FilePath path = new FilePath(resolvePath()).resolveAgainst(getProjectBaseDir());
    if (path != null)
      return path.getRawPath();
    else
      return resolvePath();
  }

  @Override
  public void write(Element e) throws XmlPersistable.WriteError {
    Element copyElement = addNamedElement(e, getElementName(), getName());
    copyElement.setAttribute("path", PathUtil.canonicalPath(getExportPath()));
    // The inplace attribute is written only when the flag is set, and readXml reads a missing
    // value or any value other than "true" as false.
    if (inPlace) {
      copyElement.setAttribute("inplace", "true");
    }
  }

  @Override
  public void readXml(Element e) throws XmlPersistable.ReadError {
    setName(e.getAttributeValue("name"));
    // Only rawPath is set here, so if sourcePath was already filled, resolvePath keeps returning
    // it and ignores this value.
    rawPath = e.getAttributeValue("path");
    inPlace = "true".equals(e.getAttributeValue("inplace"));
  }

  @Override
  public void accept(TreeVisitor view, boolean fully) {
    view.visit(this);
  }

  @Override
  public IconSource createPresentation() {
    return new IconSource.OneIcon() {

      @Override
      public Icon getIcon() {
        return CopyNode.this.isDirectory() ?
                IconLoader.loadIcon(this, "/nodes/folderCopy.png")
                : IconLoader.loadIcon(this, "/nodes/fileCopy.png");
      }

      public String getText(boolean selected) {
        return CopyNode.this.getLabel(selected);
      }
    };
  }

  private String resolvePath() {
    // The result is cached in sourcePath after the first call. Example: rawPath lib/a.jar with a
    // base dir path of /work/proj resolves to /work/proj/lib/a.jar, while an absolute rawPath is
    // used as it is.
    if (sourcePath != null)
      return sourcePath;
    if (new FilePath(rawPath).isAbsolute())
      sourcePath = rawPath;
    else
      sourcePath = getProjectBaseDir().getDirPath() + "/" + rawPath;
    return sourcePath;
  }

  public void setSourcePath(String sourcePath) {
    this.sourcePath = PathUtil.canonicalPath(sourcePath);
  }

  private FilePath getProjectBaseDir() {
    final BuildProject project = getBuildProject();
    assert project != null;
    return project.getProjectFile().getParent();
  }

  @Override
  public String toString() {
    return getName() + "->" + getFile().getPath();
  }

  public FilePath getFileHandle() {
    return new FilePath(resolvePath());
  }

  public boolean isDirectory() {
    return getFileHandle().isDirectory();
  }

  public PathElement getPathPresentation() {
    // The element is built once, from the path resolved at the first call, then marked flyweight
    // and attached to this node; later path changes do not rebuild it.
    if (presentation != null)
      return presentation;

    presentation = new PathElement(resolvePath());
    presentation.setFlyweight(true);
    presentation.attachTo(this);
    return presentation;
  }

  public FilePath getFilePath() {
    return getFileHandle();
  }

  public FilePath getSource() {
    return getFileHandle();
  }

  public boolean isInplace() {
    return isInPlace();
  }

  public void setInplace(final boolean inplace) {
    // Routed through execute as a named change action rather than calling setInPlace directly.
    execute(new ModelElement.ChangeAction() {
      public void run() {
        setInPlace(inplace);
      }
    }, "inplace");
  }

  /**
   * The contents of a copy are the files under its source path.
   */
  public PathContext getContext() {
    return this;
  }

  public boolean hasPath() {
    return sourcePath != null || rawPath != null;
  }

  public FilePath getSourcePath() {
    return getFileHandle();
  }
}
