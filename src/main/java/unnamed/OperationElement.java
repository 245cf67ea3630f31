package unnamed;

/**
 * A build operation element of the project.
 */
public interface OperationElement extends ModelElement {
}
