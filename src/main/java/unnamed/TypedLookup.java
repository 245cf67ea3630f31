package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.openide.util.Lookup;
import org.openide.util.LookupListener;

/**
 * View of a lookup that shows only the items whose type is one of the allowed classes or a
 * subtype of one (see Lookups.restrictedTo).
 */
class TypedLookup extends Lookup
{
	private Lookup lookup;

	private Class[] allowing;

	TypedLookup(Lookup lookup, Class[] allowing)
	{
		this.lookup = lookup;
		this.allowing = allowing;
	}

	@Override
	public Object lookup(Class clazz)
	{
		Iterator it = lookup(new Lookup.Template(clazz)).allInstances().iterator();
		return it.hasNext() ? it.next() : null;
	}

	@Override
	public Lookup.Result lookup(Lookup.Template template)
	{
		return new TypedResult(lookup.lookup(template));
	}

	private boolean allows(Class type)
	{
		for (int i = 0; i < allowing.length; i++)
		{
			if (allowing[i].isAssignableFrom(type))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * The underlying lookup's result without the items of other types; its listeners are kept
	 * by the underlying result.
	 */
	private class TypedResult extends Lookup.Result
	{
		private Lookup.Result result;

		TypedResult(Lookup.Result result)
		{
			this.result = result;
		}

		@Override
		public void addLookupListener(LookupListener l)
		{
			result.addLookupListener(l);
		}

		@Override
		public void removeLookupListener(LookupListener l)
		{
			result.removeLookupListener(l);
		}

		@Override
		public Collection allItems()
		{
			Collection items = new ArrayList();
			for (Iterator it = result.allItems().iterator(); it.hasNext();)
			{
				Lookup.Item item = (Lookup.Item) it.next();
				if (allows(item.getType()))
				{
					items.add(item);
				}
			}
			return items;
		}

		@Override
		public Collection allInstances()
		{
			Collection instances = new ArrayList();
			for (Iterator it = allItems().iterator(); it.hasNext();)
			{
				instances.add(((Lookup.Item) it.next()).getInstance());
			}
			return instances;
		}

		@Override
		public Set allClasses()
		{
			Set classes = new HashSet();
			for (Iterator it = allItems().iterator(); it.hasNext();)
			{
				classes.add(((Lookup.Item) it.next()).getType());
			}
			return classes;
		}
	}
}
