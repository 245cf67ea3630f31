package unnamed;

import java.util.Arrays;
import java.util.Collections;

import org.openide.util.lookup.InstanceContent;
import org.openide.util.lookup.MetaInfServicesLookup;

/**
 * Provides static methods for constructing specialized lookups.
 */
public class Lookups
{
	/* Cannot be instantiated */
	private Lookups()
	{
	}

	/**
	 * Returns a lookup that provides exactly one element.
	 *
	 * @param instance the item to be registered in the lookup.
	 *
	 * @throws NullPointerException if the argument is <code>null</code>
	 */
	public static Lookup singleton(Object instance)
	{
		if (instance == null)
		{
			throw new NullPointerException();
		}
		return new ListLookup(Collections.singleton(instance));
	}

	/**
	 * Returns a lookup instance that provides all objects from the given
	 * array.
	 *
	 * @param items the instances to query.
	 *
	 * @throws NullPointerException if the argument is <code>null</code>
	 */
	public static Lookup of(Object[] items)
	{
		if (items == null)
		{
			throw new NullPointerException();
		}
		return new ListLookup(Arrays.asList(items));
	}

	/**
	 * Returns a lookup instance that provides all objects from the given
	 * array, converted by the given convertor.
	 *
	 * @param items     the instances to query.
	 * @param convertor the function that converts between implementation type
	 *                  and interface type.
	 *
	 * @throws NullPointerException if any argument is <code>null</code>
	 */
	public static Lookup ofConverted(Object[] items, InstanceContent.Convertor convertor)
	{
		if (items == null)
		{
			throw new NullPointerException();
		}
		if (convertor == null)
		{
			throw new NullPointerException();
		}
		return new ListLookup(Arrays.asList(items), convertor);
	}

	public static Lookup lazy(Lookup.Provider enumeration)
	{
		return new ProxyLookup(enumeration);
	}

	public static Lookup fromMetaInf(ClassLoader loader)
	{
		return new MetaInfServicesLookup(loader);
	}

	/**
	 * Returns a view of the given lookup that is restricted to the given
	 * classes.
	 *
	 * @param lookup   the lookup to use for lookups
	 * @param allowing the classes to allow
	 *
	 * @return a restricted lookup
	 */
	public static Lookup restrictedTo(Lookup lookup, Class[] allowing)
	{
		return new TypedLookup(lookup, allowing);
	}

	/**
	 * Creates a lookup item for a single instance.
	 *
	 * @param instance the object
	 * @param id       the ID of the object, or <code>null</code> to use the
	 *                 instance's string form.
	 */
	public static Lookup.Item item(Object instance, String id)
	{
		return new LookupItem(instance, id);
	}

	/**
	 * Equality is identity of the instance, while hashCode uses the instance's own hashCode; equal
	 * items therefore always share a hash code.
	 */
	private static class LookupItem extends Lookup.Item
	{
		private String id;

		private Object instance;

		/**
		 * Unused by the factory method, which always passes an id.
		 */
		public LookupItem(Object instance)
		{
			this(instance, null);
		}

		public LookupItem(Object instance, String id)
		{
			this.id = id;
			this.instance = instance;
		}

		@Override
		public String getDisplayName()
		{
			return getId();
		}

		@Override
		public String getId()
		{
			// A null id falls back to toString, which throws NullPointerException for a null
			// instance; getType and hashCode do the same.
			return (id == null ? instance.toString() : id);
		}

		@Override
		public Object getInstance()
		{
			return instance;
		}

		@Override
		public Class getType()
		{
			return instance.getClass();
		}

		@Override
		public boolean equals(Object o)
		{
			if (o instanceof LookupItem)
			{
				/* Equals if both objects have the same identity */
				return (instance == ((LookupItem) o).getInstance());
			}
			return false;
		}

		@Override
		public int hashCode()
		{
			return instance.hashCode();
		}
	}
}
