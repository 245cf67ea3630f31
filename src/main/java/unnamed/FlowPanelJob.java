/*
 * Write action that inserts a group of AntCallElements into the project's flow model at a drop
 * position, keeping their order.
 */
package unnamed;

public class FlowPanelJob extends WriteAction {
    private final TypedArray calls;
    private final DropPath dropPath;
    private final BuildProject project;

    public FlowPanelJob(TypedArray calls, DropPath dropPath, BuildProject project) {
        super(project);
        this.calls = calls;
        this.dropPath = dropPath;
        this.project = project;
    }

    public void run() {
        AntCallElement[] calls = (AntCallElement[]) this.calls.getElements();
        int changeId = dropPath.getIndex();
        for (int i = 0; i < calls.length; i++) {
            // Each insert returns where the call landed, and adding one puts the next call right
            // after it. For example, drop index 3 places the calls at 3, 4 and 5 when insert
            // returns the index it was given.
            changeId = project.getFlowModel().insert(calls[i], changeId) + 1;
        }
    }
}
