package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the targets tree: one node for each target of the model, in the model's order.
 */
public class ModelChildrenProvider extends TreeNodeBase {
  private final TargetSettings model;

  public ModelChildrenProvider(TargetSettings model) {
    super(null, model);
    this.model = model;
  }

  @Override
  public List getChildren() {
    // New wrappers are made on every call, so a node is not the same object across calls.
    ProjectSettings[] targets = model.getTargets();
    List nodes = new ArrayList(targets.length);
    for (int i = 0; i < targets.length; i++) {
      nodes.add(new ProjectNodeWrapper(this, targets[i]));
    }
    return nodes;
  }
}
