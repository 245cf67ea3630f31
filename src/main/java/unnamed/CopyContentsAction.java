/*
 * Action titled "Copy Contents" that copies the whole text of its component by selecting all of it
 * and then copying that selection.
 */
package unnamed;

import javax.swing.text.JTextComponent;

public class CopyContentsAction extends ActionBase.Default {
  private JTextComponent component;


  public CopyContentsAction( JTextComponent component ) {
    super("Copy Contents");
    this.component = component;
  }


  public void perform( FrameContext context ) {
    component.selectAll();
    component.copy();
  }
}
