package unnamed;

import java.util.List;

/**
 * Selects, in the installation layout tree, where the elements selected in a bee tree are laid
 * out.
 */
public class FindInLayoutAction extends ElementHandler {
  public FindInLayoutAction() {
    super("Find In Layout", "Selects the selected element in the installation layout");
  }

  @Override
  public void render(FrameContext presentation, BeeTreeView selection) {
    // Enabled only while at least one element is selected.
    presentation.setEnabled(selection.getElements().size() > 0);
  }

  @Override
  public void updateDetails(FrameContext event, BeeTreeView selection) {
    List elements = selection.getElements();
    // Every selected element must be a DependencyNode, or toArray throws ArrayStoreException.
    selection.findInLayout((DependencyNode[]) elements.toArray(new DependencyNode[elements.size()]));
  }
}
