package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A tree node with a title, items of text shown after it, and the children given to it.
 */
public abstract class NodeBase extends TreeNodeBase implements SortableNode {
  protected final List children = new ArrayList();

  public NodeBase(TreeNodeBase parent, String title) {
    super(parent, title);
    setText(title);
  }

  public void addItem(String text, DefaultItem attributes) {
    // Null or empty text adds nothing; the two spaces set the item apart from the title.
    if (text != null && text.length() > 0) {
      addText("  " + text, attributes, false);
    }
  }

  public void addChildren(List nodes) {
    children.addAll(nodes);
  }

  /**
   * One node for each element the problem names as related.
   */
  public List buildChildren(ErrorBase problem) {
    Navigable[] related = problem.getRelatedElements();
    List nodes = new ArrayList();
    for (int i = 0; i < related.length; i++) {
      // One child per related element, in the order the problem gives them.
      nodes.add(new HighlightNode.Related(this, related[i]));
    }
    return nodes;
  }

  @Override
  public boolean isAutoExpanded() {
    return isAlwaysExpanded();
  }

  public boolean isAlwaysExpanded() {
    return false;
  }
}
