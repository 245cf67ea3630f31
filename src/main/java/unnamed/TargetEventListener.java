/*
 * Change handler registered for TargetEvent that passes itself to each event's accept method; the
 * added, removed and changed callbacks are empty hooks for subclasses.
 */
package unnamed;

public class TargetEventListener extends ChangeHandler.Typed {
    public TargetEventListener() {
        super(TargetEvent.class);
    }

    @Override
    public void onTypedChange(ModelElementEvent ev) {
        ((TargetEvent) ev).accept(this);
    }

    public void onTargetAdded(TargetEvent.TargetAdded e) {
    }

    public void onTargetRemoved(TargetEvent.TargetRemoved e) {
    }

    public void onTargetChanged(TargetEvent.TargetChanged e) {
    }
}
