/*
 * Tree node that shows one library entry: refresh rebuilds its text, icon, attributes and
 * diagnostics, and its model object list holds that entry. When a selection is dragged,
 * createEvent collects the entries of the selected PresentationNodes into a copy drag event. A
 * null entry is tolerated: the node then has no text, refresh leaves the content reset, and drops
 * are refused.
 */
package unnamed;

import com.weldenex.util.containers.ArrayListEx;

import java.util.List;

import javax.swing.Icon;

public class PresentationNode extends AbstractTreeNode {
    private LibraryEntry presentation;
    /**
     * Sized for the single entry added in the constructor, which getModelObjects exposes.
     */
    private ArrayListEx items = new ArrayListEx(1);
    // whether entry details are added to the node
    private boolean withDetails;
    private Icon icon;

    public PresentationNode(ModelNode parent, ScopedNode scoped, LibraryEntry entry, boolean withDetails, Icon icon) {
        super(parent, scoped, entry);
        this.presentation = entry;
        items.add(presentation);
        if (presentation != null) {
            setText(presentation.getPresentation().getText(true));
        }
        this.withDetails = withDetails;
        this.icon = icon;
    }

    @Override
    public boolean refresh() {
        // Content is cleared first, so each refresh starts from an empty node before attributes
        // are added again.
        resetContent();
        if (presentation == null) {
            return true;
        }

        setPresentation(presentation.getPresentation());

        setIcon(icon);

        // details
        setText(presentation.getPresentation().getText(true));
        addEntry(presentation, false, true);
        // The location description is added as a DETAILS attribute only when the constructor was
        // given withDetails.
        if (withDetails) {
            addAttribute(NodeAttributes.DETAILS, presentation.getLocation().getDescription());
        }
        decorateNode(this, presentation);
        DiagnosticNode.writeDiagnostic(this, presentation, null);
        return true;
    }

    @Override
    public List getChildren() {
        // Returns the inherited children field as it is; refresh adds no children.
        return children;
    }

    @Override
    public List getModelObjects() {
        return items.getReadOnlyList();
    }

    @Override
    public ItemPartition createEvent(List selection) {
        // The selection is partitioned by PresentationNode class, and each matching node is cast
        // to it to take out its entry.
        ItemPartition selectionPartition = ItemPartition.partition(selection, PresentationNode.class);
        ModelNode[] behaviors = selectionPartition.getMatching();
        LibraryEntry[] entries = new LibraryEntry[behaviors.length];
        for (int i = 0; i < behaviors.length; i++) {
            PresentationNode node = (PresentationNode) behaviors[i];
            entries[i] = node.getPresentation();
        }
        // The entries go as a typed array inside a COPY drag event set on the partition, which is
        // then returned.
        selectionPartition.setModel(new DragEvent(DropAction.COPY, new TypedArray(entries)));
        return selectionPartition;
    }

    public final LibraryEntry getPresentation() {
        return presentation;
    }

    @Override
    public boolean isDropAllowed(List models) {
        return presentation != null;
    }

    @Override
    public String getText() {
        return presentation == null ? null : presentation.getPresentation().getText(true);
    }
}
