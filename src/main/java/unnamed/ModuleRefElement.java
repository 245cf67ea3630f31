package unnamed;

/**
 * A project model element that refers to a module.
 */
public interface ModuleRefElement extends KeymapContext {
}
