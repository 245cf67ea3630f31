/*
 * Folder node that groups the SourceRoots of a ProjectModel belonging to one Module scope.
 * getChildren filters the target's modules by scope on each call, while the tree children list is
 * filled separately through addChild and addChildren. Deleting the node removes each matching
 * SourceRoot from the target.
 */
package unnamed;

import com.weldenex.util.containers.ArrayListEx;

import java.util.ArrayList;
import java.util.List;

public class TargetGroupNode extends DeletableNode {

  public static class UserObject extends ObjectHolder.Impl {
    public UserObject(ProjectModel target, Module scope) {
      // The node's identity is the pair of target and scope.
      super(new Object[]{target, scope});
    }
  }

  private ProjectModel target;
  private Module scope;
  private ArrayListEx children = new ArrayListEx();

  public TargetGroupNode(ModelNode ctx, ProjectModel target, Module scope) {
    super(ctx, target, new UserObject(target, scope));
    this.target = target;
    this.scope = scope;
  }

  @Override
  public List getTreeChildren() {
    return children.getReadOnlyList();
  }

  @Override
  public boolean refresh() {
    // The presentation comes from the scope module, not from the target.
    return DiagnosticNode.writePresentation(this, scope, true, false, null);
  }

  @Override
  public ChildNode[] getChildren() {
    List modules = new ArrayList();
    SourceRoot[] targetModules = target.getModules();
    for (int i=0; i<targetModules.length; i++) {
      SourceRoot module = targetModules[i];
      // Compares by reference, so only roots whose getModule returns this exact scope object
      // match.
      if (module.getModule() == scope) {
        modules.add(module);
      }
    }
    return (SourceRoot[])modules.toArray(new SourceRoot[modules.size()]);
  }

  public void addChild(SourceRoot module) {
    JarItemNode child = new JarItemNode(this, target, module);
    children.add(child);
  }

  public void addChildren(List list) {
    children.addAll(list);
  }

  @Override
  public void deleteNode() {
    // The array is built before any removal, so removals do not change the list being looped over.
    ChildNode[] childNodes = getChildren();
    for (int i=0;
         i<childNodes.length;
         i++) {
      target.removeNode(childNodes[i]);
    }
  }

  /**
   * Shows as expandable before it is built while the module has roots in the jar.
   */
  public boolean hasExtraChildren() {
    return getChildren().length > 0;
  }

  @Override
  public boolean isFolder() {
    return true;
  }

  @Override
  public ItemPartition filterItems(List input) {
    return JarItemNode.collectElements(input);
  }
}
