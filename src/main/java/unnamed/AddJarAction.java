/*
 * UI action that asks its tree to add a jar. The action is enabled and labelled only while the
 * tree's build project reports that it is allowed; otherwise it is just disabled.
 */
package unnamed;

import com.weldenex.build.layout.flyEditor.fly.FlyTreeImpl;

public class AddJarAction extends FlyTreeHolder
{
    public AddJarAction(FlyTreeImpl tree)
    {
        super(tree);
    }

    public void updatePresentation(FrameContext ui)
    {
        if (getTree().getFly().getBuildProject().isAllowed())
        {
            ui.setEnabled(true);
            ui.setPresentation(true, "Add Jar", "Add new jar file to installation", "/nodes/jar.png");        
        }
        else
            ui.setEnabled(false);
    }

    public void perform(FrameContext ui)
    {
        // Delegates all the work to the tree.
        getTree().addJar();
    }
}
