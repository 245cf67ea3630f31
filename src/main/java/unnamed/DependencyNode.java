/*
 * Models a named node that tracks its outgoing dependencies and a priority-ordered list of related
 * nodes, and finds its BeeModel by walking up the parent chain. Adding or removing a dependency
 * updates this node's lists and the counterpart's facade inside one execute call that carries a
 * change event. Inclusion or exclusion per ModelScope is kept in the BeeModel. A LazyValue
 * recomputes the resolved and done flags whenever isDone is asked.
 */
package unnamed;

import java.util.List;

public abstract class DependencyNode extends ProjectItemBase implements Comparable, ProjectXmlTags, KeymapContext,
        ObjectList {
    private String name;
    /**
     * A plain flag changed directly, not through execute, so no change event is fired for it.
     */
    private boolean included = true;
    private NamedObjectList dependencies = new NamedObjectList(Dependee.class);
    private PriorityList dependents = new PriorityList(KeymapContext.class);

    /**
     * Cached on the first getCache call and never cleared here.
     */
    private ProjectElementFactory cache;

    private boolean incomingDone;
    private boolean outgoingDone;
    private boolean resolved;
    private boolean unsettled;

    /**
     * Stays null until getProject finds a BeeModel parent; a failed lookup is retried on every
     * call, while a successful one is kept.
     */
    private BeeModel project = null;

    /**
     * Clears resolved and sets both done flags before visiting with ElementFlagUpdater. If the
     * visit leaves the node unresolved, both flags are cleared again, so done is true only for a
     * resolved node. Returns the project without requiring it to exist.
     */
    private LazyValue updater = new LazyValue(this, true) {
        public Object compute() {
            setResolved(DependencyNode.this, false);
            setOutgoingDone(DependencyNode.this, true);
            setIncomingDone(DependencyNode.this, true);
            DependencyNode.this.visit(new ElementFlagUpdater(DependencyNode.this), true);

            if (!isResolved(DependencyNode.this)) {
                setOutgoingDone(DependencyNode.this, false);
                setIncomingDone(DependencyNode.this, false);
            }

            return resolveProject(false);
        }
    };

    public DependencyNode(String name) {
        setName(name);
    }

    public final void setName(final String name) {
        assert name != null;
        // The name change runs through execute and is reported under the key name.
        execute(new ModelElement.ChangeAction() {
            public void run() {
                assignName(DependencyNode.this, name);
            }
        }, "name");
    }

    public final String getName() {
        return name;
    }

    public String toString() {
        return name;
    }

    /**
     * Orders by name only, so two nodes with the same name compare as equal; a non-DependencyNode
     * argument throws ClassCastException.
     */
    public int compareTo(Object o) {
        return name.compareTo(((DependencyNode) o).name);
    }

    public void setIncluded(boolean included) {
        this.included = included;
    }

    public boolean isIncluded() {
        return included;
    }

    public List getDependenciesOfType(final Class type) {
        assert Dependee.class.isAssignableFrom(type);
        return dependencies.asListOf(type);
    }

    public boolean hasDependency(final Dependee node) {
        return dependencies.contains(node);
    }

    public void addDependency(final Dependee node) {
        // Passes Integer.MAX_VALUE as the position for the new entry.
        insertDependency(node, Integer.MAX_VALUE);
    }

    /**
     * A dependency on this node itself, or on an existing dependency, is ignored. Otherwise one
     * change action records the counterpart in the dependency list and in this node's ordered list
     * at the given index, and adds this node to the counterpart's facade.
     */
    public void insertDependency(final Dependee counterpart, final int index) {
        if (counterpart == this)
            return;
        if (dependencies.contains(counterpart))
            return;

        execute(new ModelElement.ChangeAction() {
            public void run() {
                getDependencyList(DependencyNode.this).add(counterpart);
                DependencyNode.this.addAt(counterpart, index);
                counterpart.getFacade().add(DependencyNode.this);
            }
        }, new ModelChangeEvent.DependencyAdded(this, counterpart));
    }

    /**
     * Does nothing for an unknown counterpart; otherwise one change action removes it from the
     * same three places insertDependency filled.
     */
    public void removeDependency(final Dependee counterpart) {
        if (!dependencies.contains(counterpart))
            return;

        execute(new ModelElement.ChangeAction() {
            public void run() {
                getDependencyList(DependencyNode.this).remove(counterpart);
                DependencyNode.this.remove(counterpart);
                counterpart.getFacade().remove(DependencyNode.this);
            }
        }, new ModelChangeEvent.DependencyRemoved(this, counterpart));
    }

    public void removeAllDependencies() {
        // Copies the dependencies to an array first, because each removeDependency call changes
        // the list being walked.
        Dependee[] dependencies = (Dependee[]) this.dependencies.toArray();
        for (int i = 0; i < dependencies.length; i++) {
            Dependee dependency = dependencies[i];
            removeDependency(dependency);
        }
    }

    public final void accept(Visitor visitor, boolean deep) {
        if (visitor instanceof ProjectVisitor) {
            visit((ProjectVisitor) visitor, deep);
        }else {
            super.accept(visitor, deep);
        }
    }

    public void visit(ProjectVisitor visitor, boolean deep) {
        visitor.visitElement(this);
    }

    /**
     * The non-short-circuit | evaluates the exclusion check in every case, so a node outside any
     * BeeModel throws IllegalStateException even when a bound node would already answer true. With
     * outgoing false, only the exclusion counts.
     */
    public final boolean hasPendingDependency(boolean outgoing, ModelScope scope) {
        return (outgoing && findBoundNode(scope) != null) | resolveProject(true).isElementExcluded(this, scope);
    }

    public final boolean hasDependencies() {
        // True when an outgoing dependency is pending in either the compilation or the layout
        // scope.
        return hasPendingDependency(true, ModelScope.COMPILATION) || hasPendingDependency(true, ModelScope.LAYOUT);
    }

    public final DependencyNode findBoundNode(ModelScope scope) {
        return resolveProject(true).getExcludedElement(this, scope);
    }

    /**
     * Includes this node again in both scopes; applyDirection asserts that the node is not
     * unsettled.
     */
    public void detachAll() {
        applyDirection(false, ModelScope.COMPILATION);
        applyDirection(false, ModelScope.LAYOUT);
    }

    /**
     * Free only when neither scope has a pending dependency in the given direction.
     */
    public boolean isFree(boolean outgoing) {
        return !hasPendingDependency(outgoing, ModelScope.LAYOUT) && !hasPendingDependency(outgoing, ModelScope.COMPILATION);
    }

    public final void applyDirection(boolean outgoing, ModelScope scope) {
        assert !isUnsettled();
        updateDirection(outgoing, scope);
    }

    /**
     * Skips the unsettled assertion and records the given mark. After marking true, applyDirection
     * fails its assertion until this method is called again with false.
     */
    public void applyDirectionAndMark(boolean outgoing, ModelScope scope, boolean unsettled) {
        updateDirection(outgoing, scope);
        this.unsettled = unsettled;
    }

    /**
     * True excludes the node from the scope in the project and false includes it; the project must
     * exist.
     */
    private void updateDirection(boolean outgoing, ModelScope scope) {
        if (outgoing)
            resolveProject(true).excludeElement(this, scope);
        else
            resolveProject(true).includeElement(this, scope);
    }

    public boolean isUnsettled() {
        return unsettled;
    }

    /**
     * With shouldExist false, a node outside any model gets null; with true, it throws
     * IllegalStateException.
     */
    public BeeModel getProject(boolean shouldExist) {
        if (project == null) {
            project = (BeeModel) getParentOfType(BeeModel.class, true);
            if (shouldExist && project == null)
                throw new IllegalStateException("Not in model, cannot find Bee project for: " + this);
        }
        return project;
    }

    public final BeeModel resolveProject(boolean shouldExist) {
        return getProject(shouldExist);
    }

    /**
     * Stored as the named flag processed through set and clear.
     */
    public final void setProcessed(boolean isProcessed) {
        if (isProcessed) {
            set("processed");
        }else {
            clear("processed");
        }
    }

    public final boolean isProcessed() {
        return is("processed");
    }

    public FileLocation getParentGroup() {
        return (FileLocation) getParentOfType(FileLocation.class, true);
    }

    public final ProjectElementFactory getCache() {
        if (cache == null)
            cache = resolveProject(true).getElementFactory();
        return cache;
    }

    public abstract void delete();

    /**
     * Calls refresh and then get on the updater before reading its flags. LAYOUT reads
     * incomingDone and COMPILATION reads outgoingDone; any other scope, null included, throws
     * IllegalArgumentException.
     */
    public boolean isDone(ModelScope scope) {
        updater.refresh();
        updater.get();
        if (scope == ModelScope.LAYOUT) {
            return incomingDone;
        }else if (scope == ModelScope.COMPILATION) {
            return outgoingDone;
        }else {
            throw new IllegalArgumentException(scope + "");
        }
    }

    public void addAt(Object node, int index) {
        dependents.add(node, index);
    }

    public void remove(Object node) {
        dependents.remove(node);
    }

    public int indexOf(Object node) {
        return dependents.indexOf(node);
    }

    /**
     * Returns the related nodes in the order getSorted of the priority list gives.
     */
    public Object[] toArray() {
        return dependents.getSorted();
    }

    /**
     * Each static accessor assigns or reads a field of the given node and returns that value.
     */
    public static boolean setResolved(DependencyNode ownerNode, boolean isResolved) {
        return ownerNode.resolved = isResolved;
    }

    public static boolean setOutgoingDone(DependencyNode ownerNode, boolean isOutgoingDone) {
        return ownerNode.outgoingDone = isOutgoingDone;
    }

    public static boolean setIncomingDone(DependencyNode ownerNode, boolean isIncomingDone) {
        return ownerNode.incomingDone = isIncomingDone;
    }

    public static boolean isResolved(DependencyNode ownerNode) {
        return ownerNode.resolved;
    }

    public static String assignName(DependencyNode ownerNode, String nodeName) {
        return ownerNode.name = nodeName;
    }

    public static NamedObjectList getDependencyList(DependencyNode ownerNode) {
        return ownerNode.dependencies;
    }
}
