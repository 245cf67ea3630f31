package unnamed;

public interface Visitor {
    void report(Element2 diff);

    /**
     * Discards every reported element.
     */
    class Impl implements Visitor {
        public void report(Element2 diff) {

        }
    }
}
