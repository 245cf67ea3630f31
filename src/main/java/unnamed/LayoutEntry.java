package unnamed;

/**
 * An entry of a folder of the installation layout, as layout events name it.
 */
public interface LayoutEntry {
}
