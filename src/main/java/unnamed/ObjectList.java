/*
 * Declares a minimal indexed object list; Empty answers 0 from indexOf for any object and throws
 * UnsupportedOperationException from addAt, remove and toArray.
 */
package unnamed;

public interface ObjectList
{

	public abstract int indexOf(Object obj);

	public abstract void addAt(Object obj, int i);

	public abstract void remove(Object obj);

	public abstract Object[] toArray();

	public static class Empty
		implements ObjectList
	{

		public int indexOf(Object obj)
		{
			return 0;
		}

		public void addAt(Object obj, int i)
		{
			throw new UnsupportedOperationException();
		}

		public void remove(Object obj)
		{
			throw new UnsupportedOperationException();
		}

		public Object[] toArray()
		{
			throw new UnsupportedOperationException();
		}

		public Empty()
		{
		}
	}

}
