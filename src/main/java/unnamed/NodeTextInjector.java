package unnamed;

/**
 * TextInjector under the name a tree uses.
 */
public class NodeTextInjector extends TextInjector {
}
