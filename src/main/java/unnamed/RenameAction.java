/*
 * A context action bound to the key ID. Provider subclasses registered under that same key enable
 * it through isRenameAllowed during renderContent and perform doRename during renderDetails. Both
 * hooks are final, so subclasses supply only the two abstract methods.
 */
package unnamed;

public class RenameAction extends ContextAction {
  public static ValueHolder ID = new ValueHolder( "RenameActionProvider" );

  public RenameAction() {
    super( "Rename", "Rename selected object" );
  }


  @Override
  public ValueHolder getDataKey() {
    return ID;
  }


  public static abstract class Provider extends DataNode {
    @Override
    public ValueHolder getKey() {
      return ID;
    }


    @Override
    public final void renderContent( FrameContext context ) {
      context.setEnabled(isRenameAllowed());
    }


    @Override
    public final void renderDetails( FrameContext context ) {
      doRename();
    }


    public abstract boolean isRenameAllowed();

    public abstract void doRename();
  }
}
