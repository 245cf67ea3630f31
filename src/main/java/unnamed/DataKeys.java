package unnamed;

/**
 * Base of the actions that work on the tree the user is in: the tree is found in the frame's data
 * under TREE (SimpleTreeImpl answers it), and the action is disabled where there is none.
 */
public abstract class DataKeys extends ActionBase.Default {
    public static final ValueHolder TREE = new ValueHolder("Tree");

    public DataKeys(String name, String text, String icon) {
        super(name, text, icon);
    }

    public static EditableTree getTree(FrameContext context) {
        return (EditableTree) context.getData(TREE);
    }

    public final void update(FrameContext context) {
        EditableTree tree = getTree(context);
        if (tree == null) {
            // Without a tree the action is disabled, and the subclass update is not called.
            context.setEnabled(false);
            return;
        }
        update(context, tree);
    }

    public final void perform(FrameContext context) {
        EditableTree tree = getTree(context);
        // Checked again because the tree may be gone by the time the action runs; in that case
        // nothing happens.
        if (tree != null) perform(tree);
    }

    public abstract void update(FrameContext context, EditableTree tree);

    public abstract void perform(EditableTree tree);
}
