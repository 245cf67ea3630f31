package unnamed;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The Messages popup of a project's window: the entries of the application's event log (such as
 * "Build file seems to be out-of-date"), newest last; its header counts them.
 */
public class MessagesPopup extends AbstractPopupContent implements RegistryListener {
  private static final DefaultItem textAttr = new DefaultItem(0, Theme.Defaults.getTextColor());

  private final Resolver log;
  private final DefaultListModel entries = new DefaultListModel();

  public MessagesPopup(Resolver log, ActionManager actions) {
    this.log = log;
    JList list = new JList(entries);
    addCenter(new JScrollPane(list));
    ActionGroup group = new ActionGroup();
    group.addAction(new ClearAction(log, this));
    addWest(actions.createToolbar(group, ActionPlace.SIDE_TOOLBAR, list, false).getComponent());
  }

  /**
   * Follows the log for as long as the project is open.
   */
  public void setProject(BuildProject project) {
    log.visit(this, project);
    // Fills the list at once instead of waiting for the first change of the log.
    registryChanged();
  }

  public void reload() {
    show(log.getAllItems());
  }

  private void show(EventLog[] items) {
    // The list is rebuilt in full each time.
    entries.clear();
    for (int i = 0; i < items.length; i++) {
      entries.addElement(items[i].toString());
    }
    // Before the popup has a button the header is left as it is; only the list is filled.
    if (getPopupButton() != null) {
      getRenderer().clear();
      getRenderer().append("Messages: " + items.length, textAttr);
      fireContentChanged();
    }
  }

  /**
   * Called on the thread that changed the log, which is the one that may read it: the entries are
   * taken here, and only they go to the event thread.
   */
  public void registryChanged() {
    // The array is taken now, so later changes of the log do not alter what this update shows.
    final EventLog[] items = log.getAllItems();
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        show(items);
      }
    });
  }

  public void onAttach() {
    reload();
  }

  public String getTitle() {
    return "Messages about the project";
  }
}
