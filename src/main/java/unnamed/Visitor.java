/*
 * Callback that receives model elements one at a time; Impl discards every element it is given.
 */
package unnamed;

public interface Visitor {
    void report(ModelElement diff);

    class Impl implements Visitor {
        public void report(ModelElement diff) {

        }
    }
}
