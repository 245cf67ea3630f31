package unnamed;

/**
 * Hears each action added to or removed from an action group.
 */
public interface ActionGroupListener {
  /**
   * Receives the action that was added. onRemoved gets the one removed.
   */
  void onAdded(ActionBase action);

  void onRemoved(ActionBase action);
}
