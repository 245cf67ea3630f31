package unnamed;

/**
 * Updates the state flags of the owning dependency node from a visited element.
 */
public class ElementFlagUpdater extends TypeDispatchVisitor {
    public final DependencyNode outer;

    public ElementFlagUpdater(DependencyNode outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void visitElement(KeymapContext node) {
        // The owning node itself is skipped.
        if (node == outer) {
            return;
        }
        if (node.is("implicit")) return;
        // Any other non-implicit element marks the owner resolved; the done flags are only ever
        // cleared here, never set.
        DependencyNode.setResolved(outer, true);
        // An element left in compilation clears the outgoing flag, one left in the layout the
        // incoming flag: the owner is done for a scope when all it holds is excluded from it.
        if (!node.isExcluded(false, ModelScope.COMPILATION)) {
            DependencyNode.setOutgoingDone(outer, false);
        }
        if (!node.isExcluded(false, ModelScope.LAYOUT)) {
            DependencyNode.setIncomingDone(outer, false);
        }
    }
}
