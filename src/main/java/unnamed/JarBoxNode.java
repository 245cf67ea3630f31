/*
 * Build-configuration node for a jar box that carries its own manifest. It reads and writes that
 * manifest along with the inherited copy-node data and uses jar-box as its element name. It
 * reports no items or modules, and the methods for adding or accepting items throw.
 */
package unnamed;

import com.weldenex.build.model.fly.layout.FlyManifest;

import org.jdom.Element;

public class JarBoxNode extends CopyNode implements BuildConfigNode {

  private FlyManifest manifest;

  public JarBoxNode(String name) {
    super(name);
    getProjectBaseDir();
  }

  public JarBoxNode(FilePath loc) {
    super(loc);
    getProjectBaseDir();
  }

  /**
   * Both constructors call this, so every instance has a manifest attached to itself before any
   * read, write or visit.
   */
  private void getProjectBaseDir() {
    manifest = new FlyManifest();
    manifest.attachTo(this);
  }

  public FlyManifest getManifest() {
    return manifest;
  }

  public java.util.List getProperties() {
    return java.util.Collections.singletonList(getPathPresentation());
  }

  /**
   * Reports an empty array here and in getModules; canAccept, attachListener, addItem and
   * resolvePath all throw UnsupportedOperationException.
   */
  public ChildNode[] getItems() {
    return new ChildNode[0];
  }

  public boolean canAccept(ChildNode item) {
    //JarBox should not allow adding new elements manually
    throw new UnsupportedOperationException();
  }

  public SourceRoot[] getModules() {
    return new SourceRoot[0];
  }

  public void attachListener(Module module) {
    throw new UnsupportedOperationException();
  }

  public void addItem(ChildNode node) {
    throw new UnsupportedOperationException();
  }

  public void resolvePath() {
    throw new UnsupportedOperationException();
  }

  @Override
  public void readXml(Element elt) throws ReadError {
    super.readXml(elt);
    manifest.read(elt);
  }

  @Override
  public void write(Element elt) throws WriteError {
    super.write(elt);
    // Reading hands the manifest the element itself, but writing hands it the jar-box child of
    // elt, so super.write must leave that child in place.
    manifest.write(elt.getChild("jar-box"));
  }

  @Override
  public String getElementName() {
    return "jar-box";
  }

  @Override
  public void accept(TreeVisitor visitor, boolean qualifiedPartsOnly) {
    // The visitor sees this node as a ProjectModel first, then the manifest when
    // qualifiedPartsOnly is true, and this node as a ModelElement last.
    visitor.visit((ProjectModel) this);
    if (qualifiedPartsOnly) {
      getManifest().accept(visitor, qualifiedPartsOnly);
    }
    visitor.visit((ModelElement) this);
  }

  @Override
  public ChildrenInfo getChildrenInfo() {
    return FlyJar.fillInfo(new ChildrenInfo(), this);
  }

  @Override
  public boolean isObfuscatable() {
    return true;
  }

  /**
   * Always reports dirty, whatever has changed.
   */
  public boolean isDirty() {
    return true;
  }

  public BuildConfigNode getRoot() {
    return this;
  }

  @Override
  public IconSource createPresentation() {
    // The presentation uses the jar icon and takes its text from getPresentableText on each call,
    // so renamed boxes show their current name.
    return new IconSource.Impl("/nodes/jar.png") {
      public String getText(boolean forceUnderline) {
        return JarBoxNode.this.getPresentableText(forceUnderline);
      }
    };
  }
}
