/*
 * Disposable view contract for a tree selection: selection listeners, the current selection,
 * inspector header colors, and selecting given dependency nodes.
 */
package unnamed;

import java.awt.Color;
import java.util.List;

import javax.swing.event.TreeSelectionListener;

public interface StructureView extends Disposable {
  public void addSelectionListener(TreeSelectionListener treeSelectionListener);

  public List getSelection();

  public Color getInspectorHeaderFg();

  public Color getInspectorTitleBg();

  void selectLaidOut(DependencyNode[] nodes);
}
