/*
 * Callback notified when a Labeled item is added or removed.
 */
package unnamed;

public interface LabeledListener {
	void onAdded(Labeled item);

	void onRemoved(Labeled item);
}
