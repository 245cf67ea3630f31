package unnamed;

/**
 * The first text decoration of a tree: nodes marked with the low tag are shown in gray.
 */
public class BasicTextInjector extends ColorAttribute.GrayOut {
    public BasicTextInjector() {
        super(TextRendererSetup.lowTag);
    }
}
