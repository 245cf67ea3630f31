/*
 * Layout node that stands for one library entry. While it is attached to a parent, it stays
 * registered as a removal listener on that library, and it deletes itself when the library is
 * removed. The library is persisted as a library XML element that names either the library or a
 * source-folder path, together with its container: module, project or global. It is read back by
 * resolving that container and finding the entry in it. Its name, icons and text follow the
 * library when one is set and fall back to the base node's otherwise.
 */
package unnamed;

import javax.swing.Icon;

import org.jdom.Element;

public class LibraryNode extends NamedLayoutNode implements LibraryRemovalListener {

	private LibraryEntry library = null;
	private String libraryName = null;
	/**
	 * Container resolved by readLibrary. It is kept across reads, so a later read with an
	 * unrecognised container value still searches it.
	 */
	private LibraryContainer container;

	public LibraryNode(FlyProvider parent) {
		super("");
		attachTo(parent);
	}

	public LibraryNode() {
		super("");
	}

	/**
	 * The base node takes the library's text as its name. Registration happens only once a parent
	 * node exists, as registerListener requires one.
	 */
	public LibraryNode(LibraryEntry library) {
		super(library.getPresentation().getText(true));
		setLibrary(library);
	}

	private void setLibrary(LibraryEntry library) {
		this.library = library;
		libraryName = library.getPresentation().getText(true);
		registerListener();
	}

	@Override
	public void onAttached() {
		registerListener();
	}

	/**
	 * Registration needs both a library and a parent node, so it is tried from setLibrary and
	 * again from onAttached. The attempt made once both are present does the add.
	 */
	private void registerListener() {
		if (library != null && getParentNode() != null) {
			library.getListenerList().add(this);
		}
	}

	/** A node taken out of the layout no longer lays its library out. */
	@Override
	public void onDetached() {
		if (library != null) library.getListenerList().remove(this);
	}

	/**
	 * Acts only when the removed child is this node's own library, compared by identity. It then
	 * clears the library's whole listener list, not just this node, drops the reference and
	 * deletes this node.
	 */
	public void libraryRemoved(ChildNode child) {
		if (library != null && library == child) {
			library.getListenerList().clear();
			library = null;
			delete();
		}
	}

	/**
	 * Goes through the same path as an external removal. With no library set, the null check in
	 * libraryRemoved makes it do nothing.
	 */
	public void removeLibrary() {
		libraryRemoved((ChildNode)library);
	}

	public LibraryEntry getLibrary() {
		return library;
	}

	public boolean hasLibrary() {
			return getLibrary() != null;
		}

	@Override
	public void accept(TreeVisitor visitor, boolean recurse) {
		visitor.visit(this);
	}

	@Override
	public void write(Element element) throws XmlPersistable.WriteError {
		writeLibrary(element, library);
	}

	/**
	 * Writes nothing for a null library. A LibraryClassPath gets a name attribute and a
	 * SourceFolderNode gets a path attribute. Any other type trips the assertion when assertions
	 * are enabled, and otherwise gets neither attribute.
	 */
	public static void writeLibrary(Element element, LibraryEntry library) {
		if (library == null) return;
		Element self = new Element("library");
		element.addContent(self);
		if (library instanceof LibraryClassPath) {
			self.setAttribute("name", ((LibraryClassPath)library).getName());
		}
		else if (library instanceof SourceFolderNode) {
			self.setAttribute("path", ((SourceFolderNode)library).getPath());
		}
		else {
			assert false : "Unknown library type";
		}
		// A module owner gives module and also writes the module name. An owner equal to the
		// project gives project, which is checked before global. An owner equal to the global
		// container gives global. Any other owner falls back to project.
		String container = null;
		if (library.getOwner() instanceof Module) {
			container = "module";
			self.setAttribute("module", ((Module)library.getOwner()).getName());
		} else if (library.getOwner() == library.getProject(true)) {
			container = "project";
		} else if (library.getOwner() == library.getProject(true).getGlobalContainer()) {
			container = "global";
		} else {
			container = "project";
		}
		assert container != null;
		self.setAttribute("container", container);
	}

	@Override
	public void read(Element element) {
		LibraryEntry library = readLibrary(this, element, getProject());
		if (library != null) {
			setLibrary(library);
		}

	}

	/**
	 * Stores the resolved container on the given node as a side effect. A module name that is not
	 * found sets it to null, so null is returned. A missing or unrecognised container value leaves
	 * the field unchanged.
	 */
	public static LibraryEntry readLibrary(LibraryNode libraryNode, Element element, BeeModel project) {
		String containerName = element.getAttributeValue("container");
		FileLocation location = null;
		LibraryEntry library = null;
		if ("module".equals(containerName)) {
			String moduleName = element.getAttributeValue("module");
			if (moduleName != null) {
				libraryNode.container = project.findModule(moduleName);
				// The module also serves as the location passed to the element factory with the
				// path. For the project and global cases, the project is the location.
				location = libraryNode.container != null ? (Module)libraryNode.container : null;
			}
		} else if ("project".equals(containerName)) {
			libraryNode.container = project;
			location = project;
		} else if ("global".equals(containerName)) {
			libraryNode.container = project.getGlobalContainer();
			location = project;
		}
		if (libraryNode.container != null) {
			// A name attribute means a named library, which is found or created in the container.
			// Otherwise the path attribute becomes a path element, and the container's entry for
			// it is looked up.
			boolean simpleLibrary = element.getAttributeValue("name") != null;
			if (simpleLibrary) {
				library = libraryNode.container.findOrCreate(element.getAttributeValue("name"));
			}
			else {
				PathElement itemPath = project.getElementFactory().createElement(location, element.getAttributeValue("path"));
				library = libraryNode.container.findItemFor(itemPath);
			}
		}
		return library;
	}


	private BeeModel getProject() {
		return getFly().getProject();
	}


	@Override
	public IconSource createPresentation() {
		// Icons come from the library's presentation while one is set, and from the unknown-node
		// image otherwise. The plain icon is always the disabled variant.
		return new IconSource.Impl("/nodes/unknown.png") {
			@Override
			public Icon getIcon() {
				return getDisabledIcon();
			}

			@Override
			public Icon getSelectedIcon() {
				return library == null ? super.getSelectedIcon() : library.getPresentation().getSelectedIcon();
			}

			@Override
			public Icon getDisabledIcon() {
				return library == null ? super.getDisabledIcon() : library.getPresentation().getDisabledIcon();
			}

			public String getText(boolean inNavigator) {
				return LibraryNode.this.getDisplayText(inNavigator);
			}
		};
	}

	@Override
	public String getName() {
		// The name follows the library's current text, while the constructor captured that text
		// only once for the base node.
		if (library != null) {
			return library.getPresentation().getText(true);
		}
		return super.getName();
	}

}
