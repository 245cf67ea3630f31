package unnamed;

/**
 * Handler base that is given ModelChangeEvent.class as its event type.
 */
public abstract class ModelChangeHandler extends ChangeHandler.Typed {
    public ModelChangeHandler() {
        super(ModelChangeEvent.class);
    }
}
