/*
 * Routes navigation requests to registered view handlers and schedules a ShowViewAction for the
 * single handler chosen. Handlers are registered together with a Disposable and drop out when it
 * is disposed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ViewDispatcher implements Navigable.Handler
{
    private AppContainer workbench;

    private List handlers = new ArrayList();

    public ViewDispatcher(AppContainer workbench)
    {
        this.workbench = workbench;
    }

    public void navigate(Navigable navigable, boolean secondChoice)
    {
        List toShow = new ArrayList();
        ViewHandler bestViewHandler = null;
        // Iterates a copy, so handlers added or removed during canShow calls don't disturb the
        // loop.
        ViewHandler r[] = (ViewHandler[])handlers
            .toArray(new ViewHandler[handlers.size()]);
        for (int i = 0; i < r.length; i++)
        {
            ViewHandler h = r[i];
            ViewHandler.Response decision = h
                .canShow(navigable);
            if (decision == ViewHandler.Response.CAN_SHOW)
            {
                toShow.add(h);
            }
            else if (decision == ViewHandler.Response.PREFERRED)
            {
                toShow.add(h);
                // The first PREFERRED handler wins over any CAN_SHOW one: with A answering
                // CAN_SHOW and B PREFERRED, B is shown.
                if (bestViewHandler == null)
                {
                    toShow.add(0, h);
                    bestViewHandler = h;
                }
                else
                {
                    toShow.add(h);
                }
            }
        }
        // Without a preferred handler, the first one that can show is used; if none can, nothing
        // happens.
        if (bestViewHandler == null && toShow.size() > 0)
        {
            bestViewHandler = (ViewHandler)toShow.get(0);
        }
        if (bestViewHandler != null)
        {
            showWithHandler(bestViewHandler, navigable);
        }
    }

    private void showWithHandler(final ViewHandler h, final Navigable navigable)
    {
        ShowViewAction showView = new ShowViewAction(
            this, workbench, h, navigable);
        showView.schedule();
    }

    public void register(final ViewHandler handler, Disposable disposable)
    {
        this.handlers.add(handler);
        Disposer.register(disposable, new Disposable() {
            public void dispose()
            {
                handlers.remove(handler);
            }
        });
    }

    public static AppContainer getWorkbench(ViewDispatcher dispatcher)
    {
        return dispatcher.workbench;
    }

    public static List handlersOf(ViewDispatcher dispatcher)
    {
        // Returns the live list, not a copy.
        return dispatcher.handlers;
    }
}
