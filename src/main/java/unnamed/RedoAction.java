package unnamed;

public class RedoAction extends ActionBase.Default {

	public RedoAction() {
		super("Redo");
	}

    @Override
    public void update(FrameContext context) {
		// Always disabled; perform below does nothing.
		context.setEnabled(false);
		
	}
    public void perform(FrameContext context){}
}
