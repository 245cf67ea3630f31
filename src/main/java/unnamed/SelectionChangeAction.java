package unnamed;

import com.weldenex.build.layout.flyEditor.fly.inspector.FlyInspector$1;

/**
 * Read action that hands a selection change back to the inspector's _processSelectionChange.
 */
public class SelectionChangeAction extends ReadAction.Awt {
  public SelectionChangeAction(FlyInspector$1 inspector, Element2 element) {
    super(element);
    this.inspector = inspector;
  }

  @Override
  public void execute() {
    inspector.this$0._processSelectionChange();
  }

  public final FlyInspector$1 inspector;
}
