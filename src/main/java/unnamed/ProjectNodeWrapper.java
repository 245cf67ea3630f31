package unnamed;

import java.util.List;

public class ProjectNodeWrapper extends ModelTreeNode {
  private ProjectSettings target;

  /**
   * refresh runs in the constructor, so the target field is assigned before it.
   */
  public ProjectNodeWrapper(ModelTree owner, ProjectSettings target) {
    super(owner, target);
    this.target = target;
    refresh();
  }

  @Override
  public Element2 getPresentable() {
    return getModel();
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

  public ProjectSettings getModel() {
    return target;
  }

  @Override
  public boolean canRename() {
    return true;
  }

  @Override
  public String getDisplayName() {
    return getModel().getName();
  }

  @Override
  public boolean rename(PresentationNode3 node, String newName) {
    getModel().getChangeFacade().setName(newName);
    return true;
  }
}
