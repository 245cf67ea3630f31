package unnamed;

import com.weldenex.util.containers.ArrayListEx;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of modules in the bee structure tree, by the modules' group paths: its children are the
 * subgroups and the modules of the group. Dragging it carries the source roots of all its modules.
 */
public class ModuleGroupNode extends AbstractTreeNode implements TreeBuilder.IsMe {
  public ScopedNode scope;
  private final String name;

  public ModuleGroupNode(ModelNode parent, ScopedNode scope, String name) {
    // The base gets the full group path. For example, name "b" under a group whose user object is
    // "a" gives "a/b", while getText shows only "b".
    super(parent, scope, groupPath(parent, name));
    this.scope = scope;
    this.name = name;
    children = new ArrayListEx();
  }

  private static String groupPath(ModelNode parent, String name) {
    return parent instanceof ModuleGroupNode ? ((ModuleGroupNode) parent).getUserObject() + "/" + name : name;
  }

  public String getText() {
    return name;
  }

  public boolean refresh() {
    reset();
    appendText(name);
    return true;
  }

  public List getChildren() {
    return children;
  }

  public boolean hasExtraChildren() {
    return !isLeafNode();
  }

  public boolean isLeafNode() {
    return children.isEmpty();
  }

  public void removeAllChildren(boolean deep) {
    children.clear();
    invalidateChildren(deep);
  }

  /**
   * The subgroup of the name, made when the group has none yet.
   */
  public ModuleGroupNode getOrCreateChild(String name) {
    for (int i = 0; i < children.size(); i++) {
      Object child = children.get(i);
      // Subgroups are matched by name alone, so asking twice for one name returns the same node.
      if (child instanceof ModuleGroupNode && ((ModuleGroupNode) child).name.equals(name)) return (ModuleGroupNode) child;
    }
    // New subgroups are ModuleSubgroupNode, so they carry the group icons and accept dropped
    // children, unlike this node.
    ModuleGroupNode group = new ModuleSubgroupNode(this, scope, name);
    children.add(group);
    return group;
  }

  public void addModule(Module module) {
    children.add(new BeeModuleNode(this, scope, module));
  }

  public void setIcons(String openIcon, String closedIcon) {
    setIconPaths(openIcon, closedIcon);
  }

  /**
   * The modules of the group and of its subgroups.
   */
  public List getModelObjects() {
    List modules = new ArrayList();
    // Recurses into subgroups, so modules come in child order, depth first.
    for (int i = 0; i < children.size(); i++) {
      Object child = children.get(i);
      if (child instanceof BeeModuleNode) modules.add(((BeeModuleNode) child).getModule());
      else if (child instanceof ModuleGroupNode) modules.addAll(((ModuleGroupNode) child).getModelObjects());
    }
    return modules;
  }

  public ItemPartition getChildNodes(List needed) {
    return TreeBuilder.createTree(needed);
  }

  /**
   * This group refuses drops. ModuleSubgroupNode overrides this, and isDropAllowed follows it.
   */
  public boolean acceptsChildren(List children) {
    return false;
  }

  public ItemPartition createEvent(List nodes) {
    return getChildNodes(nodes);
  }

  public boolean isDropAllowed(List nodes) {
    return acceptsChildren(nodes);
  }
}
