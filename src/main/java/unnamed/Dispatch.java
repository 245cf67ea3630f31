/*
 * Strategies for running a Runnable against a model element. Source runs it at once on the
 * caller's thread. AwtRead wraps it in a ReadAction.Awt and passes that to visit, which gives the
 * action the stored component and dispatches it with the stored flags. AbstractDispatch holds the
 * identity array, flags and component that both share; when no identity is given, a fresh Object
 * is used, so each such instance has an identity of its own.
 */
package unnamed;

import java.util.Arrays;

import javax.swing.JComponent;

public interface Dispatch extends Dispatcher {

    void dispatch(ModelElement element, Runnable runnable);

    static class Source extends AbstractDispatch {
        public Source() {
            super(0L);
        }

        // the array itself is used as the identity
        public Source(Object[] identity) {
            super(identity, 0L, null);
        }

        public Source(Object identity) {
            super(identity, 0L);
        }

        /**
         * Runs the runnable synchronously and ignores the element.
         */
        public void dispatch(ModelElement element, Runnable r) {
            r.run();
        }
    }

    static class AwtRead extends AbstractDispatch {
        public AwtRead(JComponent component) {
            super(0L, component);
        }

        public AwtRead(long flags, JComponent component) {
            super(flags, component);
        }

        public AwtRead(Object[] identity, long flags, JComponent component) {
            super(identity, flags, component);
        }

        public AwtRead(Object[] identity, JComponent component) {
            super(identity, 0L, component);
        }

        public AwtRead(Object identity, long flags, JComponent component) {
            super(identity, flags, component);
        }

        /**
         * The action carries this dispatcher's identity array, and the runnable runs only when the
         * action's execute is called.
         */
        public void dispatch(ModelElement element, final Runnable runnable) {
            visit(new ReadAction.Awt(element, getIdentity()) {
                @Override
                public void execute() {
                    runnable.run();
                }
            });
        }
    }

    abstract class AbstractDispatch implements Dispatch {

        private final Object[] identity;

        public long flags = 0L;
        public JComponent component = null;

        public AbstractDispatch(long flags) {
            this(flags, null);
        }

        public AbstractDispatch(long flags, JComponent component) {
            this(new Object(), flags, component);
        }

        /**
         * A single identity is wrapped in a one-element array, whereas the Object[] constructor
         * keeps the caller's array as it is.
         */
        public AbstractDispatch(Object identity, long flags, JComponent component) {
            this(new Object[]{identity}, flags, component);
        }

        public AbstractDispatch(Object[] identity, long flags, JComponent component) {
            this.identity = identity;
            this.flags = flags;
            this.component = component;
        }

        public AbstractDispatch(Object identity, long flags) {
            this(new Object[]{identity}, flags, null);
        }

        public Object[] getIdentity() {
            return identity;
        }

        /**
         * The component is set on the visitor before dispatchAt, so the action sees it when it is
         * dispatched; a null component is passed on as null.
         */
        public void visit(ElementAction visitor) {
            visitor.setComponent(component);
            visitor.dispatchAt(flags);
        }

        @Override
        public String toString() {
            // Arrays.asList prints the identity elements rather than the array's hash, for example
            // "identity=[x]".
            return getClass().getName() + " identity=" + Arrays.asList(identity);
        }
    }
}
