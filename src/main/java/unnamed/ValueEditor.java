/*
 * An editor binding that exposes a Swing component. Empty has no component, its read and rollback
 * do nothing, and its write returns false.
 */
package unnamed;

import javax.swing.JComponent;

public interface ValueEditor extends ModelBinding.WithRollback
{
  JComponent getComponent();

  public static class Empty implements ValueEditor
  {
    public JComponent getComponent()
    {
      return null;
    }

    public void read()
    {
    }

    public boolean write()
    {
      return false;
    }

    public void rollback()
    {
    }
  }
}
