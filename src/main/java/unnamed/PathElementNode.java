package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * A class path element of a library in the bee library tree.
 */
public class PathElementNode extends AbstractTreeNode {
  private final PathElement element;

  public PathElementNode(ModelNode parent, ScopedNode scoped, PathElement element) {
    super(parent, scoped, element);
    this.element = element;
  }

  public String getText() {
    return element.getPresentation().getText(false);
  }

  public boolean refresh() {
    // The text is written first so the marker below is appended after it.
    DiagnosticNode.writePresentation(this, element, true, false);
    // Adds " (not found)" when the element's canonical path is missing from disk.
    NodeDecorator.decorate(this, element, element.getCanonicalPath());
    return true;
  }

  public List getChildren() {
    // A path element is always a leaf.
    return emptyList;
  }

  public List getModelObjects() {
    return Collections.singletonList(element);
  }
}
