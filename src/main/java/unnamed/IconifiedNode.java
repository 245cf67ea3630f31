package unnamed;

import java.awt.Color;

/**
 This node paints itself with an icon
 */
public class IconifiedNode extends LabeledNode
{
  public IconifiedNode(ModelNode clazz, Navigable node)
  {
    super(clazz, node);
    // The label uses the full text form of the node's presentation.
    setLabel(node.getPresentation().getText(true), new DefaultItem(1, Color.black));
    setIcon("/build/app/bd16_w.png");
  }

  /** The element the node stands for: a phase of the build flow. */
  public BuildElement getElement()
  {
    return (BuildElement) getUserObject();
  }
}
