package unnamed;

/**
 * Provider subclasses return this same actionId, which is how they line up with this action's
 * getDataKey.
 */
public class ShowInspectorAction extends ContextAction implements ViewAction {
    public static ValueHolder actionId = new ValueHolder("ShowInspector");

    public static abstract class Provider extends DataNode {
        @Override
        public ValueHolder getKey() {
            return actionId;
        }
    }

    public ShowInspectorAction() {
        super("Show Inspector", "Shows inspector pane for the selected view");
        this.iconPath = "/general/showInspector.png";
    }

    @Override
    public ValueHolder getDataKey() {
        return actionId;
    }

}
