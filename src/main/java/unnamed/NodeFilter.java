package unnamed;

/**
 * Decides which nodes a tree shows.
 */
public interface NodeFilter {
    boolean accepts(ModelNode node);
}
