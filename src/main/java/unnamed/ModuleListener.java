/*
 * Callbacks for a module vertex being added or removed.
 */
package unnamed;

public interface ModuleListener {
	void onAdded(Vertex module);
	void onRemoved(Vertex module);
}
