/*
 * Models element additions, removals and changes as events that carry the affected ModuleContext.
 * Each of the three subclasses dispatches itself to an ElementChangeHandler through accept, so a
 * handler can tell them apart without instanceof checks.
 */
package unnamed;

public abstract class ElementChange extends ModelElementEvent {

    private ModuleContext element;

    public ElementChange(ModuleContext element) {
        this.element = element;
    }

    /**
     * Abstract so each subclass supplies its own accept, since dispatch relies on the static type
     * of this.
     */
    public abstract void accept(ElementChangeHandler visitor);

    public ModuleContext getElement() {
        return element;
    }

    public static class ElementAdded extends ElementChange {
        public ElementAdded(ModuleContext element) {
            super(element);
        }

        @Override
        public void accept(ElementChangeHandler visitor) {
            // Here this is statically an ElementAdded, so the compiler binds the visit overload
            // for added elements. Moving accept up into the base class would bind a single
            // overload for all three kinds.
            visitor.visit(this);
        }
    }

    public static class ElementRemoved extends ElementChange {
        public ElementRemoved(ModuleContext element) {
            super(element);
        }

        @Override
        public void accept(ElementChangeHandler visitor) {
            visitor.visit(this);
        }
    }

    public static class ElementChanged extends ElementChange {
        public ElementChanged(ModuleContext element) {
            super(element);
        }

        @Override
        public void accept(ElementChangeHandler visitor) {
            visitor.visit(this);
        }
    }

}
