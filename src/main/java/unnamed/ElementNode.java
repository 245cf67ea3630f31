/*
 * Tree node that shows one SourceRoot. The constructor records the element as the node's single
 * model object and calls refresh. refresh resets the node and then rebuilds its presentation,
 * label, descriptions, flags, canonical path and decoration from the element.
 */
package unnamed;

import com.weldenex.util.containers.ArrayListEx;

import java.util.List;

public class ElementNode extends AbstractTreeNode implements TreeBuilder.IsMe {
  private SourceRoot element;
  private ArrayListEx nodes = new ArrayListEx(1);

  public ElementNode(ModelNode ctx, ScopedNode owner, SourceRoot element) {
    super(ctx, owner, element);
    this.element = element;
    nodes.add(this.element);
    this.refresh();
  }

  @Override
  public boolean refresh() {
    reset();
    setPresentation(element.getPresentation());
    setLabel(element.getRawPath());

    // A disabled element keeps only its label, presentation, flags, canonical path and decoration,
    // with no descriptions.
    if (element.isEnabled(true)) {
      appendItemDescription(element, true, false);
      setDescription(PropertyKeys.DESCRIPTION_KEY, element.getLayoutFacade().getDescription());
    }
    applyFlags(this, element);
    setCanonicalPath(element.getCanonicalPath());
    NodeDecorator.decorate(this, element, element.getCanonicalPath());
    return true;
  }

  @Override
  public List getChildren() {
    return children;
  }

  @Override
  public List getModelObjects() {
    return nodes.getReadOnlyList();
  }

  @Override
  public boolean isDropAllowed(List nodes) {
    // Accepts a drop whatever nodes are being dropped.
    return true;
  }

  @Override
  public ItemPartition filterItems(List nodes) {
    return TreeBuilder.createTree(nodes);
  }

  public SourceRoot getElement() {
    return element;
  }

  @Override
  public String getText() {
    return element.getRawPath();
  }
}
