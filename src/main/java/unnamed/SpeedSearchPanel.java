/*
 * Type-ahead filtering for a panel. Each filter change refreshes the popup and queues applySearch,
 * followed by a highlight update, on a TaskQueue. That queue exists only while the panel is shown:
 * showNotify creates it and hideNotify disposes of it.
 */
package unnamed;

import javax.swing.JComponent;

public abstract class SpeedSearchPanel extends TypeAheadSupport implements VisibilityListener {
  public TaskQueue popup;
  public FilterPopup speedSearch;

  public SpeedSearchPanel(JComponent panel, final String title) {
    VisibilityListener.Connect.attach(panel, this, null);
    speedSearch = new FilterPopup(this, panel) {
      @Override
      public String getTitle() {
        return title;
      }
    };

  }

  @Override
  public final void onFilterChanged() {
    speedSearch.refresh();
    // popup is null until showNotify runs, so this requires the panel to be shown.
    popup.queue(new QueuedJob("SpeedSearch") {
      @Override
      public void run() {
        applySearch();
        speedSearch.setHighlighted(isSearchable());
      }
    });
  }

  public abstract void applySearch();

  public boolean isSearchable() {
    return true;
  }

  public void showNotify() {
    // Repeated show calls keep the existing queue.
    if (popup != null) return;
    popup = new TaskQueue("SpeedSearch", 250, true, true);
    popup.setActive(true);
  }

  public void hideNotify() {
    if (popup == null) return;
    popup.dispose();
    popup = null;
  }
}
