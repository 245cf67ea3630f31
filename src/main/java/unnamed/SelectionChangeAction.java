/*
 * AWT read action for a ModelElement that, when executed, tells a FlyInspector to process a
 * selection change; perform dispatches it at once.
 */
package unnamed;

import com.weldenex.build.layout.flyEditor.fly.inspector.FlyInspector;

public class SelectionChangeAction extends ReadAction.Awt {
  public SelectionChangeAction(FlyInspector inspector, ModelElement element) {
    super(element);
    this.inspector = inspector;
  }

  @Override
  public void execute() {
    inspector._processSelectionChange();
  }

  public final FlyInspector inspector;

  /**
   * Hands the change to the inspector now.
   */
  public void perform() {
    dispatchNow();
  }
}
