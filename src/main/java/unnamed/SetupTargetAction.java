/*
 * An action that shows a popup of Ant targets just below the selected node, or shows an error
 * dialog when the node has no Ant project.
 */
package unnamed;

import java.awt.Point;

public class SetupTargetAction extends SelectionAwareFrame {
    public SetupTargetAction() {
        super("Setup Target");
    }

    public void perform(FrameContext context) {
        if (selectedNode.getAntProject() == null) {
            MessageDialogs.showError(context.getProject(), "Invalid Ant File", "This is not a valid ant file, cannot open it");
            return;
        }

        // The point is at the left edge and the bottom of the bounds, so the popup opens directly
        // under the node.
        Point pos = new Point(bounds.x, (int)bounds.getMaxY());
        new TargetPopup(component, selectedNode).showAt(component, pos);
    }
}
