package unnamed;

/**
 * Write action run on the AWT thread that appends val$first to the owner's list and then makes
 * val$second current.
 */
public class DeferredAction extends WriteAction.Awt {
    public final ModuleHelpers$3 owner;

    public DeferredAction(final ModuleHelpers$3 owner, final ModelElement host) {
        super(host);
        this.owner = owner;
    }

    public void execute() {
        ModuleHelpers.getList(this.owner.this$0).add(this.owner.val$first);
        ModuleHelpers.setCurrent(this.owner.this$0, this.owner.val$second);
    }
}
