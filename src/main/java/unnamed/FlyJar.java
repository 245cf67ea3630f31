/*
 * Models a jar in a layout tree: it holds a manifest and an ordered set of items such as source
 * roots and libraries, and reads and writes itself as XML. Each add or remove runs inside execute
 * with a change action and a matching JarContentAdded or JarContentRemoved event. On add, the item
 * is taken from its previous container and pointed at this jar, so it belongs to one container at
 * a time. Names are forced to end in ".jar".
 */
package unnamed;

import com.weldenex.build.model.fly.layout.FlyManifest;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import javax.swing.Icon;

import org.jdom.Element;

public class FlyJar extends NamedLayoutNode implements ProjectModel, ContentListener {
    /**
     * The insertion order of this set is the order that getItems returns and that write puts into
     * the XML, and an item is held at most once.
     */
    private LinkedHashSet children = new LinkedHashSet();

    private FlyManifest manifest = new FlyManifest();

    private static final LogFactory FLY_JAR_TYPE = LogFactory.getInstance("com.weldenex.build.model.fly.layout.FlyJar");

    /**
     * The name starts empty and setName is not called, so no ".jar" suffix is added here.
     */
    public FlyJar(FlyChild parent) {
        super("");
        attachTo(parent);
        this.manifest.attachTo(this);
    }

    public FlyJar(String baseName) {
        super(baseName);
        // super gets the raw name, and setName then adds the suffix, so "app" becomes "app.jar".
        setName(baseName);
        manifest.attachTo(this);
    }

    public void setName(String name) {
        // The test ignores case, so "LIB.JAR" is kept as it is and "lib" becomes "lib.jar"; a null
        // name throws NullPointerException.
        if (!name.toLowerCase().endsWith(".jar"))
            name = name + ".jar";
        super.setName(name);
    }

    /**
     * Returns false with no change and no event when the item is already held; otherwise it moves
     * the item here and returns true.
     */
    public final boolean canAccept(final ChildNode item) {
        if (children.contains(item)) {
            // An item held in the set must have this jar as its container.
            assert item.getLayoutFacade().getContainer() == this;

            return false;
        } else {
            execute(new ModelElement.ChangeAction() {
                public void run() {
                    // an item belongs to a single container, so take it out of its previous one first
                    ContentListener listener = item.getLayoutFacade().getContainer();
                    // When the item's container is already this jar, removeItem is not called on
                    // it.
                    if (listener != null && listener != FlyJar.this)
                        listener.removeItem(item);

                    item.getLayoutFacade().setContainer(FlyJar.this);
                    children.add(item);
                }
            }, new ModelEvent.JarContentAdded(this, item));
            return true;
        }
    }

    /**
     * Adds each source root of the module; roots that are already held are skipped by canAccept.
     */
    public final void attachListener(Module module) {
        List sourceRoots = module.getSourceRoots(false);
        for (int i = 0; i < sourceRoots.size(); i++)
            canAccept((SourceRoot) sourceRoots.get(i));
    }

    public final void removeItem(final ChildNode item) {
        // Items that are not held are ignored, and no removal event fires for them.
        if (!children.contains(item))
            return;

        execute(new ModelElement.ChangeAction() {
            public void run() {
                item.getLayoutFacade().clearContainer();
                children.remove(item);
            }
        }, new ModelEvent.JarContentRemoved(this, item));
    }

    public final SourceRoot[] getModules() {
        return (SourceRoot[]) getItemsOfType(SourceRoot.class);
    }

    private ChildNode[] getItemsOfType(Class type) {
        List items = new ArrayList();
        for (Iterator iterator = children.iterator(); iterator.hasNext();) {
            ChildNode item = (ChildNode) iterator.next();
            if (type.isAssignableFrom(item.getClass()))
                items.add(item);
        }

        // Array.newInstance makes an array of the requested type, so the cast to SourceRoot[] in
        // getModules succeeds where a plain Object[] would throw ClassCastException.
        return (ChildNode []) items.toArray((Object []) Array.newInstance(type, items.size()));
    }

    public final ChildNode[] getItems() {
        return (ChildNode[]) children.toArray(new ChildNode [children.size()]);
    }

    public void accept(ProjectVisitor visitor, boolean recurse) {
        visitor.visit(this);
        if (recurse) {
            getManifest().accept(visitor, recurse);
        }
    }

    /**
     * Visits this jar as a jar, then its manifest when recursing.
     */
    @Override
    public void accept(TreeVisitor visitor, boolean recurse) {
        // The cast chooses the visit overload for project models.
        visitor.visit((ProjectModel) this);
        if (recurse) {
            getManifest().accept(visitor, recurse);
        }
    }

    public void onItemAdded(ChildNode item) {
        canAccept(item);
    }

    public final void removeAll() {
        // Removes from a copy because removeItem changes the set; iterating the set itself would
        // throw ConcurrentModificationException.
        ChildNode jarItems[] = getItems();
        for (int i = 0; i < jarItems.length; i++)
            removeItem(jarItems[i]);
    }

    public void write(Element parent) throws XmlPersistable.WriteError {
        // Writes a "jar" element named after the jar, with its sources first and then its
        // manifest.
        Element jar = addNamedElement(parent, "jar", getName());
        writeSources(jar);
        writeManifest(jar);
    }

    private void writeManifest(Element parent) throws XmlPersistable.WriteError {
        manifest.write(parent);
    }

    private void writeSources(Element parent) {
        ChildNode items[] = getItems();
        for (int i = 0; i < items.length; i++)
            items[i].accept(new TypeDispatchVisitor() {
                // A source root is written with its module name and raw path, which readSources
                // uses to find it again.
                public void visitNode(SourceRoot sourceRoot) {
                    Element src = FlyJar.this.addElement(parent, "source");
                    src.setAttribute("module", sourceRoot.getModule().getName());
                    src.setAttribute("path", sourceRoot.getRawPath());
                }

                public void visitNamedElement(LibraryEntry library) {
                    LibraryNode.writeLibrary(parent, library);
                }
            }, true);
    }

    public FlyManifest getManifest() {
        return manifest;
    }

    public void setManifest(FlyManifest manifest) {
        // The old manifest is detached before the new one is attached; a null argument throws
        // NullPointerException at attachTo.
        this.manifest.detach();
        this.manifest = manifest;
        this.manifest.attachTo(this);
    }

    public void read(Element e) throws XmlPersistable.ReadError {
        readSources(e);
        readManifest(e);
    }

    private void readManifest(Element e) throws XmlPersistable.ReadError {
        manifest.read(e);
    }

    /**
     * Elements other than "source" and "library" are ignored, and a source whose module or path
     * cannot be found is dropped without an error.
     */
    private void readSources(Element e) {
        List allChildren = e.getChildren();
        for (int i = 0; i < allChildren.size(); i++) {
            Element el = (Element) allChildren.get(i);
            if ("source".equals(el.getName())) {
                String modName = el.getAttributeValue("module");
                String name = el.getAttributeValue("path");

                // Module names are resolved through the workspace of getFly(), so the jar must
                // already be in a tree where that works.
                Module module = getFly().getWorkspace().findModule(modName);
                if (module != null) {
                    SourceRoot root = module.findSourceRoot(name);
                    if (root != null)
                        canAccept(root);
                }
            } else if ("library".equals(el.getName())) {
                LibraryEntry library = LibraryNode.readLibrary(new LibraryNode(), el, getFly().getWorkspace());
                if (library != null)
                    canAccept(library);
            }
        }
    }

    public ChildrenInfo getChildrenInfo() {
        // Only the manifest is listed as a child path, not the items.
        return fillInfo(new ChildrenInfo(), this);
    }

    public static ChildrenInfo fillInfo(ChildrenInfo info, ProjectModel projectModel) {
        info.addPath("manifest", projectModel.getManifest());
        return info;
    }

    public IconSource createPresentation() {
        return new IconSource.OneIcon() {
            public Icon getIcon() {
                return IconLoader.loadIcon(this, "/nodes/jar.png");
            }

            public String getText(boolean multiLine) {
                return FlyJar.this.getPresentableText(multiLine);
            }
        };
    }

    public boolean isObfuscatable() {
        return true;
    }

    public boolean isDirty() {
        return false;
    }

    public BuildConfigNode getRoot() {
        return null;
    }   

}
