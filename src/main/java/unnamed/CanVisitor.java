/*
 * Abstract model element that routes visits by visitor type: accept sends an ElementVisitor, with
 * the forward flag, to the subclass's visitCan, and hands any other Visitor to the inherited
 * accept.
 */
package unnamed;

/**
 * Flyweight child element that hands {@link ElementVisitor}s to {@link #visitCan}.
 */

public abstract class CanVisitor extends ModelElement.Basic {
    public CanVisitor() {
    }

    public CanVisitor(ModelElement parent) {
        super(parent);
    }

    public abstract void visitCan(ElementVisitor element, boolean forward);

    /**
     * Final, so subclasses cannot change the dispatch and implement visitCan instead.
     */
    @Override
    public final void accept(Visitor v, boolean forward) {
        if (v instanceof ElementVisitor) {
            visitCan((ElementVisitor) v, forward);
        } else {
            super.accept(v, forward);
        }
    }


    @Override
    public final boolean isFlyweightChild() {
        return true;
    }

}
