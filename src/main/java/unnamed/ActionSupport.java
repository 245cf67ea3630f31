/*
 * Defines a "Delete" context action whose data key is actionId. Providers registered under that
 * same key report whether deletion is possible when content is rendered, and carry out the
 * deletion when details are rendered.
 */
package unnamed;

public final class ActionSupport extends ContextAction {
  public static ValueHolder actionId = new ValueHolder("DeleteActionProvider");

  public static abstract class Provider extends DataNode {
    @Override
    public ValueHolder getKey() {
      return actionId;
    }

    public abstract boolean isEnabled();

    public abstract void performDelete();

    @Override
    public final void renderContent(FrameContext context) {
      context.setEnabled(isEnabled());
    }

    @Override
    public final void renderDetails(FrameContext context) {
      performDelete();
    }
  }

  @Override
  public ValueHolder getDataKey() {
    return actionId;
  }


  public ActionSupport() {
    super("Delete", "Delete selected object", "/general/remove.png");
  }

}
