/*
 * Answers data requests only for NAVIGATABLE_KEY, returning the subclass's navigable elements, and
 * null for any other key.
 */
package unnamed;

public abstract class NavigatableProvider implements DataProvider {
	public static ValueHolder NAVIGATABLE_KEY = new ValueHolder("NavigatableElementProvider");

	public final Object getData(ValueHolder key) {
		return NAVIGATABLE_KEY.equals(key) ? getNavigatableElements() : null;
	}

	public abstract Navigable[] getNavigatableElements();
}
