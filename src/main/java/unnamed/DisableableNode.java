/*
 * A tree node whose visitor call covers only itself, whose path id is its name, and whose disabled
 * state is a named flag that setDisabled sets or clears.
 */
package unnamed;

public abstract class DisableableNode extends AbstractPathNode implements ModuleContext {
  @Override
  public void visit(FlowVisitor visitor, boolean recursive) {
    visitor.visit(this);
  }

  /**
   * getRoot and getSettings cast this node, so call them only when isEnabled or isVisible,
   * respectively, is true; otherwise a ClassCastException follows.
   */
  public boolean isEnabled() {
    return this instanceof ModuleRoot;
  }

  public ModuleRoot getRoot() {
    return (ModuleRoot)this;
  }

  public boolean isVisible() {
    return this instanceof AntCallElement;
  }

  public AntCallElement getSettings() {
    return (AntCallElement)this;
  }

  @Override
  public String getPathID() {
    return getName();
  }

  public boolean isDisabled() {
    return is("DisabledInBuild");
  }

  public void setDisabled(boolean isDisabled) {
    if (isDisabled) {
      set("DisabledInBuild");
    } else {
      clear("DisabledInBuild");
    }
  }

}
