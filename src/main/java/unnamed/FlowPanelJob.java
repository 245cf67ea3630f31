package unnamed;

import com.weldenex.build.flow.flowEditor.FlowPanel$2;

/**
 * Write action that inserts the selected calls into the project's call order.
 */
public class FlowPanelJob extends WriteAction {
    public final FlowPanel$2 panel;

    public FlowPanelJob(FlowPanel$2 panel, Element2 ownerNode) {
        super(ownerNode);
        this.panel = panel;
    }

    public void run() {
        AntCallElement[] calls = (AntCallElement[]) panel.val$a.getSelection();
        int changeId = panel.val$b.getIndex();
        for (int i = 0; i < calls.length; i++) {
            // Each call goes right after the one inserted before it, so the selection keeps its
            // order starting at the chosen index.
            changeId = panel.this$0.myProject.getCallOrder().insert(calls[i], changeId) + 1;
        }
    }
}
