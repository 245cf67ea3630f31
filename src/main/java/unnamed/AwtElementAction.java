/*
 * Event handler whose handle method does not run the action itself: it wraps performAction in a
 * WriteAction.Awt for the stored element and schedules it. Subclasses implement only
 * performAction, and because handle is final that wrapping cannot be skipped.
 */
package unnamed;

public abstract class AwtElementAction extends EventHandlerBase {
    private ModelElement element;

    public AwtElementAction(ModelElement element) {
        this.element = element;
    }

    public AwtElementAction(ModelElement element, Object disposer) {
        super(disposer);
        this.element = element;
    }

    public AwtElementAction(ModelElement element, Object[] elements) {
        super(elements);
        this.element = element;
    }

    public final void handle(final DragEvent event) {
        new WriteAction.Awt(this.element) {
            public void execute() {
                performAction(event);
            }
        }.schedule();
    }

    public abstract void performAction(DragEvent e);
}
