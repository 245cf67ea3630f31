package unnamed;

/**
 * The styles the bee trees draw their elements with, as node keys: the keys TextRendererSetup's
 * injectors draw. A laid-out element is grayed, one excluded from the layout or from compilation is
 * marked; an element not laid out is drawn plain.
 */
public class LegendStyles {
  /**
   * Each style is one of TextRendererSetup's tags; these names only give them meaning.
   */
  public static final String IN_LAYOUT = TextRendererSetup.lowTag;
  public static final String EXCLUDED_FROM_LAYOUT = TextRendererSetup.endTag;
  public static final String EXCLUDED_FROM_COMPILE = TextRendererSetup.startTag;

  /**
   * Makes the tree draw its nodes in these styles.
   */
  public static void apply(EditableTree tree) {
    // Without this the tree draws every node plain.
    TextRendererSetup.installInjectors(tree);
  }
}
