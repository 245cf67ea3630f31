package unnamed;

public class RedoAction extends ActionBase.Default {

	public RedoAction() {
		super("Redo");
	}

    @Override
    public void applyState(FrameContext context) {
		// Delegates to context.perform with false; restoreState below does nothing.
		context.perform(false);
		
	}
    public void restoreState(FrameContext context){}
}
