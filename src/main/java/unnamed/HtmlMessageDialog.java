/*
 * Shows HTML in a modal information dialog over the shared root frame, and opens a clicked link's
 * URL through Browser.open.
 */
package unnamed;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;

public class HtmlMessageDialog
{
    public static void show(ProjectElement x, String html,
            String title)
    {
        JEditorPane pane = new JEditorPane();
        pane.setEditorKit(new HTMLEditorKit());
        pane.setText(html);
        pane.setOpaque(false);
        pane.setBorder(null);
        // A JEditorPane fires hyperlink events only when it is not editable, so links depend on
        // this line.
        pane.setEditable(false);
        pane.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e)
            {
                // Only ACTIVATED, a click, opens the link; ENTERED and EXITED events from hovering
                // are ignored.
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
                {
                    Browser.open(e.getURL().toString());
                }
            }
        });
        JOptionPane.showMessageDialog(
            JOptionPane.getRootFrame(),
            pane,
            title,
            JOptionPane.INFORMATION_MESSAGE);
    }
}
