/*
 * Keeps the library entries owned by one DependencyNode context: named class-path libraries and
 * source folders. Adding and removing run through context.execute with a LibraryAdded or
 * LibraryRemoved event, and an added entry is attached to the context and owned by the registry
 * given at construction, or by this set when none is given. Source folders are also recorded by
 * canonical path in the registry of the enclosing BeeModel, which resolveItem consults so that one
 * folder object serves each path. write and read persist the entries as library and
 * classpath-element XML children.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class LibrarySet extends XmlElement.Basic implements LibraryContainer.Registry, ProjectXmlTags, TrackableNode
{
	private DependencyNode context;

	/**
	 * Entries owned by this set; membership here decides whether addEntry reuses an entry and
	 * whether removeModule acts.
	 */
	private NamedObjectList items = new NamedObjectList(LibraryEntry.class);

	/**
	 * Owner given to each attached entry; the single-argument constructor makes it this set.
	 */
	private LibraryContainer registry;

	/**
	 * Source folders keyed by the element's canonical path, so elements with equal canonical paths
	 * share one entry.
	 */
	private Map classpathByKey = new LinkedHashMap();

	public LibrarySet(DependencyNode context)
	{
		this(context, null);
	}

	public LibrarySet(DependencyNode context, LibraryContainer registry)
	{
		this.context = context;
		this.registry = (registry != null ? registry : this);
	}

	/**
	 * Lets mode choose between the held library of this name, which may be null, and a factory
	 * that finds or creates and attaches one.
	 */
	public LibraryClassPath createNamed(final String name, AccessMode mode)
	{
		final LibraryClassPath lib = findOrCreate(name);

		return (LibraryClassPath) mode.resolveElement(lib, new AccessMode.ElementFactory()
		{
			public Enableable create()
			{
				return findByName(name);
			}
		});
	}

	/**
	 * Same pattern for source folders: the folder registered under this canonical path, or one
	 * resolved and registered by resolveItem.
	 */
	public SourceFolderNode resolveItemIn(final SourceFolderNode sourceFolder, AccessMode mode)
	{
		SourceFolderNode item = findItemFor(sourceFolder);

		return (SourceFolderNode) mode.resolveElement(item, new AccessMode.ElementFactory()
		{
			public Enableable create()
			{
				return resolveItem(sourceFolder);
			}
		});
	}

	/**
	 * Only finds: returns the held LibraryClassPath whose name equals name, or null; entries of
	 * other types are skipped.
	 */
	public LibraryClassPath findOrCreate(String name)
	{
		/*
		 * The items list only holds libraries owned by this set, so their
		 * parent must be the context.
		 */
		List list = items.getItems();

		for (int i = 0; i < list.size(); i++)
		{
			Object item = list.get(i);

			if (item instanceof LibraryClassPath)
			{
				LibraryClassPath lib = (LibraryClassPath) item;

				if (lib.getName().equals(name))
				{
					ModelElement parent = lib.getParentElement();
					// With assertions enabled, a held library attached anywhere but the context
					// fails here.
					assert parent == context : "Lib name=" + name + " parent="
							+ parent + " expected=" + context;

					return lib;
				}
			}
		}
		return null;
	}

	public LibraryClassPath resolveNode(LibraryClassPath library)
	{
		return (LibraryClassPath) addEntry(library, true);
	}

	/**
	 * Returns the held equal entry when there is one, with no event. Otherwise fires LibraryAdded
	 * through context.execute; with attach false the entry is returned but never added, attached
	 * or owned, which resolveItem uses for a folder already in the registry.
	 */
	private LibraryEntry addEntry(final LibraryEntry element, final boolean attach)
	{
		if (items.contains(element))
		{
			context.indexOf(element);

			return (LibraryEntry) items.get(items.indexOf(element));
		}
		context.execute(new ModelElement.ChangeAction()
		{
			public void run()
			{
				if (attach)
				{
					items.add(element);
					element.attachTo(context);

					/* The element is now under the ownership of the model. */
					element.setOwner(registry);
				}
			}
		}, new ModelChangeEvent.LibraryAdded(element));
		context.indexOf(element);

		return element;
	}

	/**
	 * Does nothing for an entry this set does not hold. Otherwise, in one change action raising
	 * LibraryRemoved, empties the contents and refreshes the facade, then drops the entry from
	 * items and from the registry's path map before detaching it and clearing its owner.
	 */
	public void removeModule(final LibraryEntry library)
	{
		if (!items.contains(library))
		{
			return;
		}
		context.execute(new ModelElement.ChangeAction()
		{
			public void run()
			{
				library.getContents().clear();
				library.getFacade().updateAll();

				items.remove(library);
				unregisterElement(library);

				library.detach();

				/* No longer belongs to the model */
				library.setOwner(null);
			}
		}, new ModelChangeEvent.LibraryRemoved(library));
	}

	/**
	 * Removes each path of the library from the enclosing model's registry, which need not be this
	 * set's own map.
	 */
	private void unregisterElement(LibraryEntry library)
	{
		LibraryContainer.Registry registry = getRegistry();
		List list = library.getPaths();

		for (int i = 0; i < list.size(); i++)
		{
			registry.removeClasspathElement((PathElement) list.get(i));
		}
	}

	/**
	 * Reuses the held library of this name; otherwise creates one and attaches it through
	 * resolveNode, firing LibraryAdded.
	 */
	public LibraryClassPath findByName(String name)
	{
		// Libraries have no equals of their own: the held one of that name is the equal one.
		LibraryClassPath held = findOrCreate(name);
		if (held != null) return held;
		return resolveNode(new LibraryClassPath(name));
	}

	/**
	 * Looks the folder up by canonical path in the enclosing model's registry. A new path attaches
	 * sourceFolder here and registers it under its own key; a known path returns the registered
	 * folder through addEntry with attach false. For example, reading two classpath-element
	 * children with the same path yields one folder, attached once.
	 */
	public SourceFolderNode resolveItem(SourceFolderNode sourceFolder)
	{
		SourceFolderNode lib = getRegistry().getClasspathElementByKey(sourceFolder);

		if (lib == null)
		{
			addEntry(sourceFolder, true);

			getRegistry().putClasspathElement(sourceFolder, sourceFolder);

			return sourceFolder;
		}
		else
		{
			addEntry(lib, false);
			return lib;
		}
	}

	public SourceFolderNode findItemFor(PathElement element)
	{
		return getRegistry().getClasspathElementByKey(element);
	}

	/**
	 * Unlike removeModule, runs outside a change action, raises no event and leaves the path
	 * registry untouched; does nothing when the library is not held.
	 */
	public void removeLibrary(LibraryClassPath library)
	{
		if (items.remove(library))
		{
			library.detach();

			/* No longer belongs to the model */
			library.setOwner(null);
		}
	}

	public boolean containsModule(LibraryEntry library)
	{
		return items.contains(library);
	}

	public LibraryEntry[] getModules()
	{
		return (LibraryEntry[]) items.toArray();
	}

	/**
	 * Writes held entries in getModules order: a library writes itself into a library element, a
	 * source folder gets its path attribute then its saved attributes, and entries of any other
	 * type are not written.
	 */
	@Override
	public void write(XmlWriter writer, ObjectList list)
			throws XmlPersistable.WriteError
	{
		LibraryEntry[] libs = getModules();

		for (int i = 0; i < libs.length; i++)
		{
			LibraryEntry lib = libs[i];

			if (lib instanceof LibraryClassPath)
			{
				Element element = new Element("library");

				lib.write(element);
				writer.writeElement(element, lib, list);
			}
			else if (lib instanceof SourceFolderNode)
			{
				Element element = new Element("classpath-element");

				element.setAttribute("path", ((SourceFolderNode)lib)
						.getPath());
				((SourceFolderNode)lib).saveAttributes(element);
				writer.writeElement(element, lib, list);
			}
		}
	}

	/**
	 * Rebuilds entries from the children in document order; i counts every child, unrecognised
	 * ones included, and is the position passed to context.addAt. A name already held reuses that
	 * library, reading the attributes into it again.
	 */
	@Override
	public void read(Element element) throws XmlPersistable.ReadError
	{
		List children = element.getChildren();

		for (int i = 0; i < children.size(); i++)
		{
			Element child = (Element) children.get(i);

			if ("library".equals(child.getName()))
			{
				LibraryClassPath library = findByName(child.getAttributeValue("name"));

				library.read(child);

				context.addAt(library, i);
			}
			else if ("classpath-element".equals(child.getName()))
			{
				String path = child.getAttributeValue("path");

				// The folder comes from the context's cache in its parent group, and resolveItem
				// may replace it with the one already registered under that canonical path.
				SourceFolderNode sourceFolder = resolveItem(context.getCache().createFunction(context.getParentGroup(), path));

				sourceFolder.loadAttributes(child);

				context.addAt(sourceFolder, i);
			}
		}
	}
	/**
	 * Always answers the enclosing BeeModel, so this set's own map is consulted only through
	 * direct calls; the assert fails when there is no such ancestor.
	 */
	public LibraryContainer.Registry getRegistry()
	{
		BeeModel project = (BeeModel) context.getParentOfType(BeeModel.class, true);

		assert project != null;

		return project;
	}

	/**
	 * Matches any element with the same canonical path, or returns null.
	 */
	public SourceFolderNode getClasspathElementByKey(PathElement element)
	{
		return (SourceFolderNode) classpathByKey.get(element.getCanonicalPath());
	}

	public void putClasspathElement(PathElement element, SourceFolderNode sourceFolder)
	{
		classpathByKey.put(element.getCanonicalPath(), sourceFolder);
	}

	public void removeClasspathElement(PathElement element)
	{
		classpathByKey.remove(element.getCanonicalPath());
	}

	public KeymapContext getRootModel()
	{
		return context;
	}

	public String getPathID()
	{
		return null;
	}

	public ChildrenInfo getChildrenInfo()
	{
		return null;
	}

	public TrackablePath getTrackablePath()
	{
		return TrackablePath.of(this);
	}

	/**
	 * Visits held entries in getModules order, passing recursive on to each.
	 */
	@Override
	public void accept(Visitor visitor, boolean recursive)
	{
		LibraryEntry[] libs = getModules();

		for (int i = 0; i < libs.length; i++)
		{
			libs[i].accept(visitor, recursive);
		}
	}

	/**
	 * Model-wide set: with no registry passed, its entries are owned by the set itself.
	 */
	public static class Global extends LibrarySet
	{
		private BeeModel root;

		public Global(BeeModelImpl root)
		{
			super(root);
			this.root = root;

			// The set attaches itself under root; its tree label reads Global while the rest of
			// its presentation comes from root.
			attachTo(this.root);
		}

		@Override
		public IconSource createPresentation()
		{
			return new IconSource.Delegate(root.getPresentation())
			{
				@Override
				public String getText(boolean expanded)
				{
					return "Global";
				}
			};
		}

		@Override
		public ModelElement getNavigatableElement()
		{
			return root;
		}
	}

	/**
	 * Set whose entries are owned by the model root rather than by the set.
	 */
	public static class Project extends LibrarySet
	{
		private BeeModel root;

		public Project(BeeModelImpl root)
		{
			// Passing root as the registry makes root the owner of every entry this set attaches.
			super(root, root);
			this.root = root;

			attachTo(this.root);
		}

		@Override
		public IconSource createPresentation()
		{
			return new IconSource.Delegate(root.getPresentation())
			{
				@Override
				public String getText(boolean expanded)
				{
					return "Project";
				}
			};
		}

		@Override
		public ModelElement getNavigatableElement()
		{
			return root;
		}
	}
}
