package unnamed;

/**
 * Handler base that is given ModelChange.class as its event type.
 */
public abstract class ModelChangeHandler extends ChangeHandler.Typed {
    public ModelChangeHandler() {
        super(ModelChange.class);
    }
}
