/*
 * Declares a single no-argument action for listeners to perform.
 */
package unnamed;

public interface HighlightListener
{

	public abstract void perform();
}
