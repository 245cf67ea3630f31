package unnamed;

import javax.swing.JComponent;

/**
 * Where menu actions are presented and run: the dispatch context, and the component whose data
 * the actions see.
 */
public interface ActionOwner {
  DispatchContext getDispatchContext();

  /**
   * Actions see the data of this component.
   */
  JComponent getContextComponent();
}
