package unnamed;

/**
 * Updates the state flags of the owning dependency node from a visited element.
 */
public class ElementFlagUpdater extends TypeDispatchVisitor {
    public final DependencyNode$1 outer;

    public ElementFlagUpdater(DependencyNode$1 outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void visitElement(KeymapContext node) {
        // The owning node itself is skipped.
        if (node == outer.node) {
            return;
        }
        if (node.is("implicit")) return;
        // Any other non-implicit element marks the owner resolved; the done flags are only ever
        // cleared here, never set.
        DependencyNode.setResolved(outer.node, true);
        // Exclusion from compilation clears the outgoing flag; exclusion from layout clears the
        // incoming flag.
        if (!node.isIncluded(false, ModelScope.COMPILATION)) {
            DependencyNode.setOutgoingDone(outer.node, false);
        }
        if (!node.isIncluded(false, ModelScope.LAYOUT)) {
            DependencyNode.setIncomingDone(outer.node, false);
        }
    }
}
