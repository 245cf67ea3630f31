/*
 * Element action at fixed priority 0 that hands itself to a NodeVisitor's visit and describes
 * itself as "write". Write actions take no activation component, which setComponent asserts. The
 * Awt subclass describes itself as "write.awt" and, when run, passes itself to EdtRunner.runOnEdt,
 * exposing itself through getAction.
 */
package unnamed;

import javax.swing.JComponent;

public abstract class WriteAction extends ElementAction {

    /**
     * All three constructors pass this value to ElementAction.
     */
    public static final int PRIORITY = 0;

    public WriteAction(ModelElement element) {
        super(element, PRIORITY);
    }

    public WriteAction(ModelElement element, Object[] target) {
        super(element, PRIORITY, target);
    }

    public WriteAction(ModelElement element, String description) {
        super(element, PRIORITY, description);
    }

    @Override
    public void process(NodeVisitor processor) {
        processor.visit(this);
    }

    @Override
    public String describe() {
        return "write";
    }

    @Override
    public void setComponent(JComponent component) {
        // With assertions enabled only null is accepted; with them off, any component is passed
        // through.
        assert component == null : "Cannot activate write actions by activation component";
        super.setComponent(component);
    }

    /**
     * Write action that runs through EdtRunner; its run and describe methods are final.
     */
    public abstract static class Awt extends WriteAction implements EdtRunner.Facade {
        public Awt(ModelElement element) {
            super(element);
        }

        public Awt(ModelElement element, Object[] target) {
            super(element, target);
        }

        public Awt(ModelElement element, String description) {
            super(element, description);
        }

        @Override
        public final String describe() {
            return "write.awt";
        }

        public final ElementAction getAction() {
            return this;
        }

        @Override
        public final void run() {
            // Hands itself to EdtRunner, which uses getAction to reach this action.
            EdtRunner.runOnEdt(this);
        }
    }
}
