/*
 * Tree node that shows a source element under a header title and has one child node per target.
 * createChildren builds a Related node for each target with this node as context. A Related node
 * keeps its target in the source field and returns the inherited children field instead of
 * building new children. update resets the node, then takes its name and presentation from the
 * source.
 */
package unnamed;

import com.weldenex.util.containers.ArrayListEx;

import java.util.List;

public class ElementRelations extends TreeNodeBase {
    public Navigable source;
    public ErrorBase headerType;

    private Navigable[] targets;

    public ElementRelations(TreeNodeBase ctx, Object retainer) {
        super(ctx, retainer);
    }

    public ElementRelations(TreeNodeBase ctx, ModelElement source, ErrorBase headerType, Navigable[] targets) {
        // The source and header type are wrapped in an ObjectHolder for the superclass; Related
        // passes the target first, then the source and header type.
        super(ctx, new ObjectHolder.Impl(new Object[]{source, headerType}));
        this.headerType = headerType;
        this.source = source;
        this.targets = targets;
    }

    public Navigable getSource() {
        return source;
    }

    public boolean update() {
        reset();
        // reset() runs first so the name, presentation and header text are rebuilt rather than
        // appended to old text.
        setName(source.getPresentation().getText(false));
        setPresentation(source.getPresentation());
        // The header title and a colon are appended only when the node already has at least one
        // child; update always reports true.
        if (getChildren() != null && getChildren().size() > 0) {
            append(headerType.getTitle() + ":", new DefaultItem(0, Theme.Defaults.getDefaultColor()), false);
        }

        return true;
    }

    public List createChildren() {
        // targets is set only by the four-argument constructor, so this loop relies on that
        // constructor having been used.
        ArrayListEx childrenCtx = new ArrayListEx(targets.length);
        for (int i = 0; i < targets.length; i++) {
            Navigable target = targets[i];
            childrenCtx.add(new Related(this, source, headerType, target));
        }
        return childrenCtx.getReadOnlyList();
    }

    public List buildChildren() {
        return createChildren();
    }

    public boolean doInit() {
        return update();
    }

    public int getWeight() {
        return 0;
    }

    public boolean isExpandable() {
        return true;
    }

    public static class Related extends ElementRelations {
        public Related(TreeNodeBase ctx, Navigable source, ErrorBase headerType, Navigable target) {
            super(ctx, new ObjectHolder.Impl(new Object[]{target, source, headerType}));
            this.headerType = headerType;
            // The source field holds the target, so getSource and update on a Related node use the
            // target's presentation.
            this.source = target;
        }

        public List createChildren() {
            return children;
        }
    }

}
