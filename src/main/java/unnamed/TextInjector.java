package unnamed;

/**
 * Colours the text of a tree node whose element has problems: errors in the error colour, warnings
 * in the warning colour. A selected node keeps the colours of the selection.
 */
public class TextInjector implements NodeDecoration.Text {
  public DefaultItem decorate(ColoredNode node, DefaultItem item, boolean selected, boolean hasFocus) {
    Object element = node.getUserObject();
    // Only model elements are coloured; other user objects keep the item as given.
    if (selected || !(element instanceof ModelElement)) {
      return item;
    }
    // Errors win over warnings when an element has both.
    if (((ModelElement) element).containsErrors()) {
      return item.withColor(Theme.Defaults.getErrorColor());
    }
    if (((ModelElement) element).containsWarnings()) {
      return item.withColor(Theme.Defaults.getWarningColor());
    }
    return item;
  }
}
