/*
 * Defines the change events of a project model, each carrying the changed element and dispatching
 * itself to a ProjectChangeVisitor. Every concrete event implements accept as visitor.visit(this),
 * so Java picks the visit overload for that event's own static type, and the visitor needs one
 * overload per concrete class. Module groups module-level events under a shared abstract type.
 * Dependency also records a dependee and adds it to toString. Events have no setters, so their
 * contents are fixed by the constructor.
 */
package unnamed;

/**
 * Abstract parent for all model change events.
 */
public abstract class ModelChangeEvent extends ModelElementEvent {
    /**
     * Stored exactly as passed, with no null check. Some subclasses accept a narrower type, such
     * as DependencyNode or PathElement, but the getter always returns it as KeymapContext.
     */
    private KeymapContext element;

    public ModelChangeEvent(KeymapContext element) {
        this.element = element;
    }

    public KeymapContext getElement() {
        return element;
    }

    /**
     * Each concrete subclass must implement this as visitor.visit(this). Moving that call into a
     * shared parent would make every event select the same overload.
     */
    abstract public void accept(ProjectChangeVisitor visitor);

    @Override
    public String toString() {
        // The result is the short class name, then " element=" and the element's own toString.
        return ClassNames.getShortName(getClass().getName()) + " element=" + getElement();
    }

    /**
     * Only accepts a DependencyNode, so this event cannot be created for other kinds of element.
     */
    public static class ElementExcludedChanged extends ModelChangeEvent {
        public ElementExcludedChanged(DependencyNode element) {
            super(element);
        }

        @Override
        public void accept(ProjectChangeVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * Only accepts a PathElement.
     */
    public static class PathChanged extends ModelChangeEvent {
        public PathChanged(PathElement element) {
            super(element);
        }

        @Override
        public void accept(ProjectChangeVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class LibraryAdded extends ModelChangeEvent {
        public LibraryAdded(KeymapContext element) {
            super(element);
        }

        @Override
        public void accept(ProjectChangeVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class LibraryRemoved extends ModelChangeEvent {
        public LibraryRemoved(KeymapContext element) {
            super(element);
        }

        @Override
        public void accept(ProjectChangeVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class LibraryClassPathAdded extends ModelChangeEvent {
        public LibraryClassPathAdded(KeymapContext element) {
            super(element);
        }

        @Override
        public void accept(ProjectChangeVisitor visitor) {
            visitor.visit(this);
        }
    }

    public static class LibraryClassPathRemoved extends ModelChangeEvent {
        public LibraryClassPathRemoved(KeymapContext element) {
            super(element);
        }

        @Override
        public void accept(ProjectChangeVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * Declares no accept, so it stays abstract and only its nested event classes can be created.
     */
    public static abstract class Module extends ModelChangeEvent {
        public Module(KeymapContext element) {
            super(element);
        }

        public static class Added extends Module {
            public Added(KeymapContext element) {
                super(element);
            }

            @Override
            public void accept(ProjectChangeVisitor visitor) {
                visitor.visit(this);
            }
        }

        public static class Removed extends Module {
            public Removed(KeymapContext element) {
                super(element);
            }

            @Override
            public void accept(ProjectChangeVisitor visitor) {
                visitor.visit(this);
            }
        }

        public static class SourceAdded extends Module {
            public SourceAdded(KeymapContext element) {
                super(element);
            }

            @Override
            public void accept(ProjectChangeVisitor visitor) {
                visitor.visit(this);
            }
        }

        public static class SourceRemoved extends Module {
            public SourceRemoved(KeymapContext element) {
                super(element);
            }

            @Override
            public void accept(ProjectChangeVisitor visitor) {
                visitor.visit(this);
            }
        }

        public static class OutputAdded extends Module {
            public OutputAdded(KeymapContext element) {
                super(element);
            }

            @Override
            public void accept(ProjectChangeVisitor visitor) {
                visitor.visit(this);
            }
        }

        public static class OutputRemoved extends Module {
            public OutputRemoved(KeymapContext element) {
                super(element);
            }

            @Override
            public void accept(ProjectChangeVisitor visitor) {
                visitor.visit(this);
            }
        }

    }


    /**
     * Abstract, and without an accept of its own, so only DependencyAdded and DependencyRemoved
     * can be created.
     */
    public static abstract class Dependency extends ModelChangeEvent {
        private Dependee dependee;

        public Dependency(KeymapContext element, Dependee dependee) {
            super(element);
            this.dependee = dependee;
        }

        @Override
        public String toString() {
            // Appends the dependee after the base text, for example "... element=<element>
            // dependee=<dependee>".
            return super.toString() + " dependee=" + dependee;
        }
    }

    /**
     * Dispatches to the visit overload for DependencyAdded, not the shared Dependency type.
     */
    public static class DependencyAdded extends Dependency {
        public DependencyAdded(KeymapContext element, Dependee dependee) {
            super(element, dependee);
        }

        @Override
        public void accept(ProjectChangeVisitor visitor) {
            visitor.visit(this);
        }
    }

    /**
     * Dispatches to the visit overload for DependencyRemoved.
     */
    public static class DependencyRemoved extends Dependency {
        public DependencyRemoved(KeymapContext element, Dependee dependee) {
            super(element, dependee);
        }

        @Override
        public void accept(ProjectChangeVisitor visitor) {
            visitor.visit(this);
        }
    }

}
