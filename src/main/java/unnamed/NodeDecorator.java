package unnamed;

import java.io.File;

/**
 * Marks a bee tree node whose element's path is not on disk.
 */
public class NodeDecorator {
  public static void decorate(ColoredNode node, ModelElement element, String canonicalPath) {
    // A null path is never marked. The file is checked on disk at each call.
    if (canonicalPath != null && !new File(canonicalPath).exists()) {
      node.addText(" (not found)", new ItemPair(new DefaultItem(0, Theme.Defaults.getHintColor()), new DefaultItem(0, Theme.Defaults.getSelectedHintColor())), false);
    }
  }
}
