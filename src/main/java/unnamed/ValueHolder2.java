/*
 * Colored node that only passes its object to ColoredNode and adds no behavior.
 */
package unnamed;

public class ValueHolder2 extends ColoredNode {
    public ValueHolder2(Object object) {
        super(object);
    }
}
