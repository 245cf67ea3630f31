package unnamed;

/**
 * Utility methods for obtaining a data object from a number of
 * {@link DataProvider}s.
 */
public class DataLookup
{
	/**
	 * Traverses the array of providers, and returns the first object answered
	 * by any provider when queried with the provided key. If no provider
	 * returned a non-null value, this method returns <code>null</code>.
	 *
	 * @param key           the query to be used.
	 * @param dataProviders the providers to query.
	 *
	 * @return the first object that isn't <code>null</code>.
	 */
	public static Object firstNonNullData(ValueHolder key, DataProvider[] dataProviders)
	{
		// A null array or a null element throws NullPointerException; an empty array returns null.
		// Order matters, as earlier providers win.
		for (int i = 0; i < dataProviders.length; i++)
		{
			Object data = dataProviders[i].getData(key);

			if (data != null)
			{
				return data;
			}
		}
		return null;
	}
}
