package unnamed;

/**
 * Base of the section models of the project file (launcher, packaging, build targets): a project
 * item that names its children through fillChildrenInfo and takes ModelVisitors.
 */
public abstract class ModelBase extends ProjectItemBase {
  public ChildrenInfo getChildrenInfo() {
    ChildrenInfo childrenInfo = new ChildrenInfo();
    // Subclasses add their children by overriding fillChildrenInfo; the base adds none.
    fillChildrenInfo(childrenInfo);
    return childrenInfo;
  }

  public void fillChildrenInfo(ChildrenInfo childrenInfo) {
  }

  /**
   * A ModelVisitor gets the typed visit; any other visitor goes to the base class.
   */
  @Override
  public void accept(Visitor visitor, boolean deep) {
    if (visitor instanceof ModelVisitor) {
      accept((ModelVisitor) visitor, deep);
    } else {
      super.accept(visitor, deep);
    }
  }

  public void accept(ModelVisitor visitor, boolean deep) {
    // This base version visits only this model and does not use deep.
    visitor.visit(this);
  }
}
