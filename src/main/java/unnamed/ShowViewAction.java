/*
 * An AWT read action that shows a view through its handler and then schedules a
 * SelectedComponentAction for the dispatcher's workbench.
 */
package unnamed;

public class ShowViewAction extends ReadAction.Awt
{
    public final ViewDispatcher owner;

    public final ViewHandler handler;

    public final Navigable navigable;

    public ShowViewAction(ViewDispatcher viewDispatcher,
            ModelElement model, ViewHandler handler,
            Navigable navigable)
    {
        // The model is the workbench that ViewDispatcher passes in.
        super(model);
        this.owner = viewDispatcher;
        this.handler = handler;
        this.navigable = navigable;
    }

    @Override
    public void execute()
    {
        handler.showView();
        new SelectedComponentAction(this, ViewDispatcher
            .getWorkbench(this.owner)).schedule();
    }
}
