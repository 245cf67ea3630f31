package unnamed;

import com.weldenex.util.containers.ArrayListEx;

import java.util.List;

/**
 * A module in the module dependencies tree: its children are the modules that depend on it, each
 * again with the modules depending on that one.
 */
public class ModuleEntryNode extends BeeModuleNode {
  private final ModelNode owner;

  public ModuleEntryNode(ModelNode parent, ModelNode owner, ScopedNode scoped, Module module) {
    super(parent, scoped, module);
    this.owner = owner;
  }

  /**
   * The root of the tree the node is listed in.
   */
  public final ModelNode getOwner() {
    return owner;
  }

  /**
   * The children are built anew on each call from the project's depended modules, so the tree
   * follows dependency changes. Each gets a node with the ascending icon.
   */
  public List getChildren() {
    Module[] depended = getScoped().getProject().getDependedModules(getModule());
    ArrayListEx children = new ArrayListEx(depended.length);
    for (int i = 0; i < depended.length; i++) {
      children.add(new DependedNode(this, getScoped(), depended[i], new DependedNode.Depended(depended[i]), IconLoader.loadIcon(this, "/nodes/ascending.png")));
    }
    return children.getReadOnlyList();
  }
}
