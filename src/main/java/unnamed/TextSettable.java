/*
 * Anything whose displayed text can be replaced through setText.
 */
package unnamed;

public interface TextSettable {
	void setText(String text);
}
