package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the problems tree naming an element that has its parent's problem; its children are
 * the elements the problems of that kind name as related.
 */
public class HighlightNode extends TreeNodeBase implements SortableNode {
  private final Navigable navigable;
  private final Navigable[] related;

  public HighlightNode(TreeNodeBase parent, Navigable navigable, ErrorBase problem, Navigable[] related) {
    super(parent, navigable);
    this.navigable = navigable;
    this.related = related;
    IconSource presentation = navigable.getPresentation();
    // Without a problem the text is plain; an error gets error attributes and anything else gets
    // warning attributes.
    addText(presentation.getText(false), problem == null ? DefaultItem.PLAIN
        : problem.isError() ? DiagnosticAttributes.ERROR : DiagnosticAttributes.WARNING);
    setIconFrom(presentation);
  }

  public Navigable getNavigable() {
    return navigable;
  }

  @Override
  public List getChildren() {
    // The child nodes are built anew on every call, one Related node per related element, so two
    // calls never return the same node objects.
    List nodes = new ArrayList();
    for (int i = 0; i < related.length; i++) {
      nodes.add(new Related(this, related[i]));
    }
    return nodes;
  }

  public int getSortOrder() {
    // Related nodes return 1, so they sort apart from problem nodes.
    return 0;
  }

  /** A double click shows the element where it is edited (HighlightingTree's handleDblClick). */
  @Override
  public boolean isDoubleClickable() {
    return true;
  }

  /**
   * An element a problem names as related to the one that has it.
   */
  public static class Related extends HighlightNode {
    public Related(TreeNodeBase parent, Navigable navigable) {
      // A related node has no problem and no children of its own.
      super(parent, navigable, null, new Navigable[0]);
    }

    @Override
    public int getSortOrder() {
      return 1;
    }
  }
}
