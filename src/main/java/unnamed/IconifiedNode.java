package unnamed;

import java.awt.Color;

/**
 This node paints itself with an icon
 */
public class IconifiedNode extends LabeledNode
{
  public IconifiedNode(NodeOwner clazz, PresentableNode node)
  {
    super(clazz, node);
    // The label uses the full text form of the node's presentation.
    setLabel(node.getPresentation().getText(true), new DefaultItem(1, Color.black));
    setIcon("/build/app/bd16_w.png");
  }
}
