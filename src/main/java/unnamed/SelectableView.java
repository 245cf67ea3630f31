/*
 * Contract for a view that reacts to selection changes and exposes its Swing component.
 */
package unnamed;

import javax.swing.JComponent;

public interface SelectableView {
    public void processSelectionChange();

    public JComponent getComponent();
}
