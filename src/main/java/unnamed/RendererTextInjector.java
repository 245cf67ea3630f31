package unnamed;

/**
 * TextInjector under the name a tree uses.
 */
public class RendererTextInjector extends TextInjector {
}
