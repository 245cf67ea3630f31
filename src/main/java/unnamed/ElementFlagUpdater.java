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
        // Exclusion from compilation clears the outgoing flag; exclusion from layout clears the
        // incoming flag.
        if (!node.isIncluded(false, ModelScope.COMPILATION)) {
            DependencyNode.setOutgoingDone(outer, false);
        }
        if (!node.isIncluded(false, ModelScope.LAYOUT)) {
            DependencyNode.setIncomingDone(outer, false);
        }
    }
}
