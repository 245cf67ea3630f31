/*
 * An action base that enables itself only when the context's tree has a selected AntCallElement.
 * It records the first such element, the tree component and that node's bounds in public fields
 * for subclasses.
 */
package unnamed;

import java.awt.Rectangle;
import java.util.List;

import javax.swing.JComponent;

abstract public class SelectionAwareFrame extends ActionBase.DefaultAppFrame {
  public AntCallElement selectedNode;
  public JComponent component;
  public Rectangle bounds;
  
  public SelectionAwareFrame(String title) {
    super (title);
  }

  @Override
  public void update(FrameContext context) {
    context.setEnabled(false);
    AbstractTreeProvider treeProvider = AbstractTreeProvider.fromContext(context);

    if (treeProvider != null) {
      List selectionPaths = treeProvider.getElementsOfType(AntCallElement.class);
      if (selectionPaths != null && selectionPaths.size() > 0) {
        selectedNode = (AntCallElement) selectionPaths.get(0);
        component = treeProvider.getComponent();
        bounds = treeProvider.getBounds(selectedNode);
        context.setEnabled(true);
        return;
      }
    }
    // When the action is disabled, the fields keep whatever the last enabling update stored.
    context.setEnabled(false);
  }
}
