/*
 * Tree node that presents one ProjectSettings target. refresh resets the node, copies the target's
 * name and icon into it, then runs the base refresh. The display name is read from the target, and
 * rename writes the new name through the target's change facade, always reporting success.
 */
package unnamed;

import java.util.List;

public class ProjectNodeWrapper extends ModelTreeNode {
  private ProjectSettings target;

  public ProjectNodeWrapper(TreeNodeBase owner, ProjectSettings target) {
    super(owner, target);
    this.target = target;
    // The target field must be assigned before this call, because refresh reads its name and
    // presentation.
    refresh();
  }

  @Override
  public ModelElement getPresentable() {
    return getTarget();
  }

  @Override
  public List getChildren() {
    return children;
  }

  @Override
  public boolean refresh() {
    reset();
    setText(target.getName());
    setIcon(target.getPresentation().getIcon());
    super.refresh();
    return true;
  }

  public ProjectSettings getTarget() {
    return target;
  }

  @Override
  public boolean canRename() {
    return true;
  }

  @Override
  public String getDisplayName() {
    return getTarget().getName();
  }

  @Override
  public boolean rename(ColoredNode node, String newName) {
    getTarget().getChangeFacade().setName(newName);
    return true;
  }
}
