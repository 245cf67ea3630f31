package unnamed;

/**
 * Marks a project source whose IDE projects are Ant builds of their own, as NetBeans projects are.
 */
public interface BuildProjectSource {
}
