/*
 * Supplies the component that should receive focus; implementers choose which one.
 */
package unnamed;

import javax.swing.JComponent;

public interface FocusableComponentProvider {
  JComponent getPreferredFocusableComponent();
}
