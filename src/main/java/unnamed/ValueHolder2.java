package unnamed;

/**
 * Presentation node that only holds the given object.
 */
public class ValueHolder2 extends PresentationNode3 {
    public ValueHolder2(Object object) {
        super(object);
    }
}
