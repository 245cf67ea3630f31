package unnamed;

/**
 * A visitor of the whole project tree, model and layout.
 */
public interface ProjectTraverser extends Visitor {
}
