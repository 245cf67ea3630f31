/*
 * Holds a tree node's presentation: text split into main and secondary fragments with attributes,
 * normal and selected icons decorated with extra icons, a label, string keys, and a user object
 * that alone decides equality. Text built from the fragments is cached in displayText and
 * plainText, which every fragment change clears. Each decorated icon is cached until setIcons
 * replaces the icons. Subclasses add behavior through getTextValue, mergeWith and refresh, which
 * here report no text value and do nothing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public abstract class ColoredNode {
	/**
	 * Fragments joined in order to make the main text; the secondary ones follow it after a space,
	 * in getPresentableText only.
	 */
	private List mainFragments = new ArrayList(0);
	private List secondaryFragments = new ArrayList(0);
	private Icon icon = null;
	/**
	 * Holds the decorated normal icon built by buildIconComponent; setIcons empties it.
	 */
	private CachedValue iconCache = new CachedValue();
	private Icon selectedIcon = null;
	private CachedValue selectedIconCache = new CachedValue();
	/**
	 * Cached results of getPresentableText and getPlainText; null means they must be rebuilt.
	 */
	private String displayText = null;
	private String plainText = null;
	private String label;
	private Object userObject;
	private List keys;
	private ArrayList extraIcons = new ArrayList(2);
	private boolean expandable;

	public ColoredNode(Object userObject) {
		this.userObject = userObject;
	}

	/**
	 * Clears text, keys and extra icons, but keeps the icons and their caches, the label, the user
	 * object and the expandable flag.
	 */
	public final void reset() {
		mainFragments.clear();
		secondaryFragments.clear();
		displayText = null;
		plainText = null;
		keys = null;
		extraIcons.clear();
	}

	public final void addText(String text, DefaultItem type) {
		addFragment(text, new ItemPair(type), true);
	}

	public final void addText(String text, DefaultItem type, boolean primary) {
		addFragment(text, new ItemPair(type), primary);
	}

	public final void addText(String text, ItemPair libraryClassPathChanged) {
		addText(text, libraryClassPathChanged, true);
	}


	public final void addText(String text, ItemPair libraryClassPathChanged, boolean main) {
		addFragment(text, libraryClassPathChanged, main);
	}


	private void addFragment(String text, ItemPair attr, boolean main) {
		if (main) {
			mainFragments.add(new PathEntry(text, attr));
		} else {
			secondaryFragments.add(new PathEntry(text, attr));
		}
		// Dropping both caches here keeps getPresentableText and getPlainText in step with every
		// way of adding text.
		displayText = null;
		plainText = null;
	}

	public final ColoredNode appendText(String text) {
		return appendText(text, true);
	}

	public final ColoredNode appendText(String text, boolean main) {
		addText(text, DefaultItem.PLAIN, main);
		return this;
	}

	// The names node classes use to fill their presentation.

	/**
	 * Replaces the main text.
	 */
	public final void setText(String text) {
		setText(text, true);
	}

	/**
	 * Replaces the main text, or the secondary text when main is false.
	 */
	public final void setText(String text, boolean main) {
		(main ? mainFragments : secondaryFragments).clear();
		addText(text, DefaultItem.PLAIN, main);
	}

	public final void append(String text, DefaultItem type, boolean main) {
		addText(text, type, main);
	}

	/**
	 * Gives the main text the attributes, keeping the text.
	 */
	public final void setAttributes(DefaultItem attributes) {
		// Copies the fragments first because addText appends to the same list being rebuilt; each
		// fragment keeps its text and gets the new attributes.
		List old = new ArrayList(mainFragments);
		mainFragments.clear();
		for (int i = 0; i < old.size(); i++) {
			addText(((PathEntry) old.get(i)).getPath(), attributes, true);
		}
	}

	public final void addFlag(String flag) {
		addKey(flag);
	}

	public final void resetPresentation() {
		reset();
	}

	public final void resetContent() {
		reset();
	}

	public final void setIcon(String iconPath) {
		setIconPath(iconPath);
	}

	/**
	 * Takes the icons of the source and, when the node has no text yet, its text.
	 */
	public final void setPresentation(IconSource source) {
		setIconFrom(source);
		if (mainFragments.isEmpty()) appendText(source.getText(false));
	}

	public final PathEntry[] getMainFragments() {
		return (PathEntry[]) mainFragments.toArray(new PathEntry[mainFragments.size()]);
	}

	public final PathEntry[] getSecondaryFragments() {
		return (PathEntry[]) secondaryFragments
				.toArray(new PathEntry[secondaryFragments.size()]);
	}


	public final void setIcons(Icon icon, Icon selIcon) {
		this.icon = icon;
		this.selectedIcon = selIcon;
		iconCache.reset();
		selectedIconCache.reset();
	}


	public final void setIconPaths(String icon, String selectedIcon) {
		setIcons(IconLoader.loadIcon(this, icon), IconLoader.loadIcon(this, selectedIcon));
	}


	public final void setIcon(Icon icon) {
		setIcons(icon, icon);
	}

	public final void setIconPath(String icon) {
		setIconPaths(icon, icon);
	}

	public final CompositeIcon getIconComponent() {
		return buildIconComponent(this.icon, this.iconCache);
	}

	public final CompositeIcon getSelectedIconComponent() {
		return buildIconComponent(this.selectedIcon, this.selectedIconCache);
	}


	public final void setIconFrom(IconSource source) {
		setIcons(source.getIcon(), source.getSelectedIcon());
	}

	public final void addExtraIcon(Icon extraIcon) {
		extraIcons.add(extraIcon);
	}

	/**
	 * Returns rendered icon
	 *
	 * @param origIcon icon without decorations
	 * @param cache    cached icon instance
	 * @return ready icon to use
	 */
	private CompositeIcon buildIconComponent(Icon origIcon, CachedValue cache) {
		// A cached composite is reused; a missing base icon yields null and leaves the cache
		// empty. Extra icons go in first and the base icon last, all in one centred composite.
		if (cache.hasValue()) {
			return (CompositeIcon) cache.getValue();
		}
		if (origIcon == null) {
			return null;
		}

		CompositeIcon composite = new CompositeIcon.Center();
		for (int i = 0; i < extraIcons.size(); i++) {
			composite.addIcon((Icon) extraIcons.get(i));
		}
		composite.addIcon(origIcon);
		cache.setValue(composite);
		return composite;
	}

	public final String getLabel() {
		return label == null ? "" : label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public String getTextValue() {
		return null;
	}

	public boolean mergeWith(ColoredNode otherNode, String newTextValue) {
		return false;
	}

	/**
	 * @return true if node treated as text label.
	 */
	public boolean hasTextValue() {
		return getTextValue() != null;
	}

	/**
	 * Pool of one buffer, borrowed only while the presentable text is built.
	 */
	private StringBufferPool bufferPool = StringBufferPool.create("ColoredNode", 1);


	/**
	 * For main fragments "Foo" and "Bar" and secondary "(lib)" the result is "FooBar (lib)"; with
	 * no secondary fragments no space is added.
	 */
	public final String getPresentableText() {
		if (displayText != null) return displayText;

		StringBuffer buf = bufferPool.acquire();
		appendFragments(buf, mainFragments);
		if (secondaryFragments.size() > 0) {
			buf.append(" ");
			appendFragments(buf, secondaryFragments);
		}
		displayText = buf.toString();

		bufferPool.release(buf);
		return displayText;
	}


	public final String getPlainText() {
		if (plainText != null) return plainText;
		plainText = computeText();
		return plainText;
	}

	private StringBuffer textBuffer = new StringBuffer();

	/**
	 * Covers main fragments only, unlike getPresentableText; the shared buffer is emptied before
	 * and after, so it holds no text between calls.
	 */
	public String computeText() {
		textBuffer.setLength(0);
		appendFragments(textBuffer, mainFragments);
		String result = textBuffer.toString();
		textBuffer.setLength(0);
		return result;
	}

	private void appendFragments(StringBuffer buf, List fragments) {
		for (int i = 0; i < fragments.size(); i++) {
			PathEntry entry = (PathEntry) fragments.get(i);
			buf.append(entry.getPath());
		}
	}

	/**
	 * With no user object the presentable text stands in, so every node still has a value.
	 */
	public Object getUserObject() {
		if (userObject != null)
			return userObject;
		else
			return getPresentableText();
	}

	public final void setUserObject(Object userObject) {
		this.userObject = userObject;
	}

	/**
	 * Equal only for nodes of the same class whose user objects are equal, two nulls counting as
	 * equal; fragments, icons and keys are ignored.
	 */
	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		ColoredNode treeNode2 = (ColoredNode) obj;
		if (userObject != null ? !userObject.equals(treeNode2.userObject)
				: treeNode2.userObject != null) {
			return false;
		}
		return true;
	}

	/**
	 * Agrees with equals by hashing only the user object, giving zero when it is null.
	 */
	@Override
	public final int hashCode() {
		return (userObject != null ? userObject.hashCode() : 0);
	}


	public boolean refresh() {
		return false;
	}

	/**
	 * Creates the key list on first use; a key added twice is stored twice, and removeKey takes
	 * out one copy only.
	 */
	public final void addKey(String key) {
		if (keys == null) {
			keys = new ArrayList();
		}
		keys.add(key);
	}

	public final void setKey(String key, boolean state) {
		if (state) {
			addKey(key);
		} else {
			removeKey(key);
		}
	}


	public final void removeKey(String key) {
		if (keys == null) return;
		keys.remove(key);
	}

	public final boolean hasKey(String key) {
		if (keys == null) return false;
		return keys.contains(key);
	}

	public String[] getKeys() {
		if (keys == null) return new String[0];
		return (String[]) keys.toArray(new String[keys.size()]);
	}

	public boolean isExpandable() {
		return expandable;
	}

	public final void setExpandable(boolean expandable) {
		this.expandable = expandable;
	}
}
