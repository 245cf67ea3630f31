/*
 * Lets a Swing component be read and replaced through a getter and a setter.
 */
package unnamed;

import javax.swing.JComponent;

public interface ComponentHolder {

  public abstract JComponent getComponent();

  public abstract void setComponent(JComponent component);
}
