package unnamed;

import com.weldenex.build.ui.content.BuildDeskFrame;

/**
 * Write action run on the AWT thread that appends first to the owner's list of frames and then
 * makes second its current frame.
 */
public class DeferredAction extends WriteAction.Awt {
    public final ModuleHelpers owner;
    public final Object first;
    public final BuildDeskFrame second;

    public DeferredAction(final ModuleHelpers owner, final Object first, final BuildDeskFrame second, final ModelElement host) {
        super(host);
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    public void execute() {
        ModuleHelpers.getList(this.owner).add(this.first);
        ModuleHelpers.setCurrent(this.owner, this.second);
    }
}
