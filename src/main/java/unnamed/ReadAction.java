/*
 * Actions with priority 1 that read model state, reached by a NodeVisitor through process. The Awt
 * subclass routes run through EdtRunner. Ordered shifts the priority by a fixed amount,
 * ActionUpdate adds only a type, and Empty is a frozen action that does nothing.
 */
package unnamed;

public abstract class ReadAction extends ElementAction
{
    /**
     * Every ReadAction passes this to ElementAction; a subclass can still change getPriority, as
     * Ordered does.
     */
    private static final int PRIORITY = 1;

    public ReadAction(ModelElement model, String property)
    {
        super(model, PRIORITY, property);
    }

    public ReadAction(ModelElement model,
            Object[] observedNodes)
    {
        super(model, PRIORITY, observedNodes);
    }

    public ReadAction(ModelElement model)
    {
        super(model, PRIORITY);
    }
    
    /**
     * Read actions that are run on the AWT thread through EdtRunner; subclasses put their work in
     * execute.
     */
    static abstract public class Awt extends
            ReadAction implements EdtRunner.Facade
    {
        public Awt(ModelElement model, String property)
        {
            super(model, property);
        }

        public Awt(ModelElement model,
                Object[] observedNodes)
        {
            super(model, observedNodes);
        }

        public Awt(ModelElement model)
        {
            super(model);
        }

        /** Observes the one node. */
        public Awt(ModelElement model, Object observedNode)
        {
            super(model, new Object[] {observedNode});
        }

        @Override
        public final String describe()
        {
            // Final, so every Awt action reports "read.awt" instead of the inherited "read".
            return "read.awt";
        }

        /**
         * Final so every subclass runs through EdtRunner and its work never skips the AWT thread.
         */
        @Override
        public final void run()
        {
            EdtRunner.runOnEdt(this);
        }

        public final ElementAction getAction()
        {
            // The facade hands EdtRunner this action itself.
            return this;
        }

        abstract public void execute();

        static abstract public class Ordered extends
                Awt
        {
            /**
             * Added to the inherited priority: if that is 1, an order of 2 gives 3, and a negative
             * order lowers it.
             */
            private int order;

            public Ordered(ModelElement model, String property,
                    int order)
            {
                super(model, property);
                this.order = order;
            }

            public Ordered(ModelElement model,
                    Object[] observedNodes, int order)
            {
                super(model, observedNodes);
                this.order = order;
            }

            public Ordered(ModelElement model, int order)
            {
                super(model);
                this.order = order;
            }

            @Override
            public int getPriority()
            {
                return super.getPriority() + order;
            }
        }

        static abstract public class ActionUpdate extends
                Awt
        {
            public ActionUpdate(ModelElement model,
                    String property)
            {
                super(model, property);
            }

            public ActionUpdate(ModelElement model,
                    Object[] observedNodes)
            {
                super(model, observedNodes);
            }

            public ActionUpdate(ModelElement model)
            {
                super(model);
            }
        }

        static public class Empty extends Awt
        {
            public Empty()
            {
                // No model is given; the action is frozen at once, and its execute is empty.
                super(null);
                setFrozen(true);
            }

            @Override
            public final void execute()
            {
            }
        }
    }

    @Override
    public void process(NodeVisitor visitor)
    {
        // Hands the visitor this action through visit, so a NodeVisitor sees read actions as they
        // are processed.
        visitor.visit(this);
    }

    @Override
    public String describe()
    {
        return "read";
    }
}
