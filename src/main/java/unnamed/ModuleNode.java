/*
 * A tree node built from one ErrorBase: the title becomes both the node text and its name, the
 * message is added as a labelled item, and buildChildren supplies the child nodes.
 */
package unnamed;

import java.util.List;

public class ModuleNode extends NodeBase {

  private String name;
  private HighlightResult owner;
  private ErrorBase source;

  public ModuleNode(TreeNodeBase context, ErrorBase source, HighlightResult owner) {
    super(context, source.getTitle());
    this.source = source;
    name = source.getTitle();
    this.owner = owner;
    addItem(source.getMessage(), new DefaultItem(1, Theme.Defaults.getLabelStyle()));
    addChildren(buildChildren(source));
  }

  public final String getName() {
    return name;
  }

  public final HighlightResult getOwner() {
    return owner;
  }

  public List getChildren() {
    return children;
  }

  public ErrorBase getSource() {
    return source;
  }

  /**
   * Errors get sort key 0 and everything else gets 1.
   */
  public int getSortOrder() {
    return source.isError() ? 0 : 1;
  }
}
