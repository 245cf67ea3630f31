/*
 * Defines a toggle action that shows or hides the inspector pane of the selected view. Providers
 * registered under actionId do the work: content rendering calls update to reflect the current
 * state, and details rendering calls perform. Both render methods are final, so a provider only
 * implements update and perform.
 */
package unnamed;

public class ShowInspectorAction extends ContextAction implements ToggleAction {
    public static ValueHolder actionId = new ValueHolder("ShowInspector");

    public static abstract class Provider extends DataNode {
        @Override
        public ValueHolder getKey() {
            return actionId;
        }

        @Override
        public final void renderContent(FrameContext context) {
            update(context);
        }

        @Override
        public final void renderDetails(FrameContext context) {
            perform(context);
        }

        /**
         * Shows whether the view's inspector is shown.
         */
        public abstract void update(FrameContext context);

        /**
         * Shows or hides the view's inspector.
         */
        public abstract void perform(FrameContext context);
    }

    public ShowInspectorAction() {
        super("Show Inspector", "Shows inspector pane for the selected view");
        // The icon is assigned to the inherited field after the superclass constructor runs,
        // rather than being passed to it.
        this.icon = "/general/showInspector.png";
    }

    @Override
    public ValueHolder getDataKey() {
        // Returns the same key that Provider.getKey returns, which is what links this action to
        // its providers.
        return actionId;
    }

}
