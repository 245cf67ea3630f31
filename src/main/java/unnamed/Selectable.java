package unnamed;

/**
 * Drop target that also tracks a selection state driven by drag events.
 */
public interface Selectable extends DragTarget {
  /**
   * Called when something is selected
   *
   * @param event drag event
   */
  void setSelected(DragEvent event);

  /**
   * Called when something is not selected anymore
   */
  void clearSelection();

  /**
   * Checks if something is selected, depending on the drag event
   *
   * @param event drag event
   */
  boolean isSelected(DragEvent event);
}
