/*
 * Library-view toggle for showing dependent modules. render copies the view's current setting into
 * the selected flag, and updateDetails flips it. The nested Filter accepts every model node except
 * LibraryCapability instances.
 */
package unnamed;

public class ShowDependentModulesAction extends ElementHandler.Library
    implements LibraryRendering
{
    public ShowDependentModulesAction()
    {
        super("Show Dependent Modules",
            "This will toggle showing dependend modules",
            "/nodes/ascending.png");
    }

    @Override
    public void render(FrameContext ui, BeeTreeView.LibraryView view)
    {
        // Keeps the toggle's check state in step with the view.
        ui.setFlag("selected", view.isLibDepsShown());
    }

    @Override
    public void updateDetails(FrameContext ui, BeeTreeView.LibraryView view)
    {
        // Each call inverts the setting, so two calls restore it.
        view.setLibDepsShown(!view.isLibDepsShown());
    }

    //----------------------------------------------------------------------
    public static class Filter implements NodeFilter
    {
        public boolean accepts(ModelNode cap)
        {
            return !(cap instanceof LibraryCapability);
        }
    }
    //----------------------------------------------------------------------
}
