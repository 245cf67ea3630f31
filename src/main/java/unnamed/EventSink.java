package unnamed;

/**
 * A visitor of the project's build targets.
 */
public interface EventSink extends Visitor {
}
