package unnamed;

/**
 * Where an action is presented or run from; an action may present itself differently per place.
 */
public final class ActionPlace {
  public static final ActionPlace MENU = new ActionPlace("menu");
  public static final ActionPlace TOOLBAR = new ActionPlace("toolbar");
  public static final ActionPlace SIDE_TOOLBAR = new ActionPlace("sideToolbar");
  public static final ActionPlace SHORTCUT = new ActionPlace("shortcut");
  public static final ActionPlace TREE = new ActionPlace("tree");
  public static final ActionPlace EDITOR = new ActionPlace("editor");
  public static final ActionPlace WELCOME = new ActionPlace("welcome");

  private final String name;

  /**
   * Private constructor, so the constants are the only places and == tells them apart.
   */
  private ActionPlace(String name) {
    this.name = name;
  }

  /**
   * The name is used only as the printed form.
   */
  public String toString() {
    return name;
  }
}
