package unnamed;

/**
 * A settings element of the workspace; SettingsVisitors reach it through visit.
 */
public abstract class ConfigBase extends ModelElement.Basic {
  public ConfigBase(ModelElement owner) {
    super(owner);
  }

  @Override
  public void accept(Visitor visitor, boolean deep) {
    // Settings visitors go through visit, which subclasses may override; all other visitors get
    // the base behaviour.
    if (visitor instanceof SettingsVisitor) {
      visit((SettingsVisitor) visitor, deep);
    } else {
      super.accept(visitor, deep);
    }
  }

  public void visit(SettingsVisitor visitor, boolean deep) {
    visitor.visitElement(this);
  }
}
