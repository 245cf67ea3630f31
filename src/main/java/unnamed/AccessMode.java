/*
 * Two fixed modes decide how an Enableable is set up. Each one's resolveElement uses the factory
 * to build an element when none is given, then sets that element's read mode and enabled flag.
 */
package unnamed;

public abstract class AccessMode
{
	public static interface ElementFactory
	{

		public abstract Enableable create();
	}


	public static final AccessMode QUERY = new AccessMode("Query") {

		@Override
		public Enableable resolveElement(Enableable element, ElementFactory factory)
		{
			// Only a freshly created element is configured here; an element that is passed in
			// comes back unchanged.
			if(element == null)
			{
				element = factory.create();
				element.setReadMode(false);
				element.setEnabled(true);
			}
			return element;
		}

	}
;
	public static final AccessMode READ = new AccessMode("Read") {

		@Override
		public Enableable resolveElement(Enableable element, ElementFactory factory)
		{
			if(element == null)
				element = factory.create();
			element.setReadMode(true);
			element.setEnabled(false);
			return element;
		}

	}
;

	private AccessMode(String label)
	{
		this.label = label;
	}

	@Override
	public String toString()
	{
		return label;
	}

	public abstract Enableable resolveElement(Enableable enableable, ElementFactory elementfactory);

	private String label;

}
