package unnamed;

/**
 * A visitor of the project's settings models.
 */
public interface MessageSink extends Visitor {
}
