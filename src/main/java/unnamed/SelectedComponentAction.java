/*
 * An action on the AWT side that asks the selector's handler to select its navigable, and focuses
 * the returned component unless it is null.
 */
package unnamed;

import javax.swing.JComponent;

public class SelectedComponentAction extends ReadAction.Awt
{
  public final ShowViewAction selector;

  public SelectedComponentAction(ShowViewAction selector, ModelElement attached)
  {
    super(attached);
    this.selector = selector;
  }

  public void execute()
  {
    JComponent selectedComponent = selector.handler.select(selector.navigable);
    if(selectedComponent != null) FocusUtil.focusComponent(selectedComponent);
  }
}
