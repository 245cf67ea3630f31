package unnamed;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class ProjectPanel extends ProgressMessageDialog
{
    private JPanel panel2 = new JPanel(new BorderLayout());

    public ProjectPanel(boolean asFramedDialog)
    {
        super(asFramedDialog);
        buildPanel((String)null);
        panel2.add(getPanel(), BorderLayout.CENTER);
    }
    public ProjectPanel()
    {
        this(false);
    }
    @Override
    public void onContentChanged() {
        panel2.revalidate();
        panel2.repaint();
    }

    @Override
    public void onDone() {
        onContentChanged();
    }
    public JComponent layoutPanel()
    {
        return panel2;
    }
}
