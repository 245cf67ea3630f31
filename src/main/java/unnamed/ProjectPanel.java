/*
 * Wraps the panel built by the ProgressMessageDialog parent in a BorderLayout container, which
 * layoutPanel returns. Content changes and completion both revalidate and repaint that container.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class ProjectPanel extends ProgressMessageDialog
{
    private JPanel outerPanel = new JPanel(new BorderLayout());

    public ProjectPanel(boolean asFramedDialog)
    {
        super(asFramedDialog);
        // The cast gives null a String static type for overload selection.
        buildPanel((String)null);
        outerPanel.add(getPanel(), BorderLayout.CENTER);
    }
    public ProjectPanel()
    {
        this(false);
    }
    @Override
    public void onContentChanged() {
        outerPanel.revalidate();
        outerPanel.repaint();
    }

    @Override
    public void onDone() {
        onContentChanged();
    }
    public JComponent layoutPanel()
    {
        return outerPanel;
    }
}
