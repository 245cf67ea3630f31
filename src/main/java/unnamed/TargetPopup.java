package unnamed;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jdom.Element;

/**
 * Lists the targets of a call's Ant file; picking one makes it the target the call runs. The
 * call's current target is shown first.
 */
public class TargetPopup extends JPopupMenu {
  private final AntCallElement call;

  public TargetPopup(JComponent owner, AntCallElement call) {
    this.call = call;
    Element project = call.getAntProject();
    // A call with no Ant project gets an empty list and so only the disabled item.
    List targets = project == null ? java.util.Collections.EMPTY_LIST : project.getChildren("target");
    for (int i = 0; i < targets.size(); i++) {
      final String name = ((Element) targets.get(i)).getAttributeValue("name");
      // Targets without a name attribute can't be picked and are skipped.
      if (name == null) continue;
      JMenuItem item = new JMenuItem(name);
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          pick(name);
        }
      });
      // The current target goes to the top; the others keep their order in the file.
      if (name.equals(call.getTarget())) {
        insert(item, 0);
      } else {
        add(item);
      }
    }
    // The popup is never empty: a disabled item says the file has no targets.
    if (getComponentCount() == 0) {
      JMenuItem none = new JMenuItem("No targets in " + call.getScriptFile().getFileName());
      none.setEnabled(false);
      add(none);
    }
    setInvoker(owner);
  }

  public void pick(final String target) {
    // The change goes through a scheduled write action instead of being set directly.
    new WriteAction(call, "set target") {
      public void run() {
        call.setTarget(target);
      }
    }.schedule();
  }

  public void showAt(JComponent component, Point position) {
    show(component, position.x, position.y);
  }
}
