package unnamed;

/**
 * Constants of the project model; the element type names extend it.
 */
public interface ModelConstants {
}
