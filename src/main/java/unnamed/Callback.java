/*
 * Declares a one-method callback that is handed a single object.
 */
package unnamed;

public interface Callback
{

	public abstract void accept(Object obj);
}
