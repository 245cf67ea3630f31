package unnamed;

import com.weldenex.util.containers.ArrayListEx;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class AbstractTreeNode extends ModelNode implements DropTargetNode {

  public ScopedNode model;

  public AbstractTreeNode(final ModelNode parent, final ScopedNode model, final Object userData) {
    super(parent, userData);
    this.model = model;
  }

  public final ScopedNode getScopedNode() {
    return model;
  }

  /**
   * Child nodes of nodes that have none of their own.
   */
  protected List children = EMPTY_LIST;

  protected static final List emptyList = EMPTY_LIST;

  private java.util.Map properties;
  private String canonicalPath;

  /**
   * Sets a property the node's tooltip shows after its label, such as where the element is laid
   * out; null removes it.
   */
  public final void setDescription(String key, String description) {
    if (properties == null) properties = new java.util.LinkedHashMap();
    if (description == null) properties.remove(key);
    else properties.put(key, description);
  }

  public String getToolTip() {
    String tip = super.getToolTip();
    if (properties == null || properties.isEmpty()) return tip;
    StringBuffer sb = new StringBuffer(tip == null ? "" : tip);
    for (Iterator i = properties.values().iterator(); i.hasNext();) {
      if (sb.length() > 0) sb.append(" - ");
      sb.append(i.next());
    }
    return sb.toString();
  }

  /**
   * Shows the detail text after the node's name in the hint colour; null shows nothing.
   */
  public final void addAttribute(String key, String text) {
    if (text == null) return;
    addText(" " + text, new ItemPair(new DefaultItem(0, Theme.Defaults.getHintColor()), new DefaultItem(0, Theme.Defaults.getSelectedHintColor())), false);
  }

  public final void setCanonicalPath(String path) {
    canonicalPath = path;
  }

  public final String getCanonicalPath() {
    return canonicalPath;
  }

  /**
   * Names, after the node's text, the jars the element is laid out in.
   */
  public final void addEntry(KeymapContext item, boolean useModules, boolean useLibraries) {
    appendItemDescription(item, useModules, useLibraries);
  }

  /**
   * Styles the node for the element's exclusion from compilation or layout.
   */
  public static void decorateNode(AbstractTreeNode node, KeymapContext element) {
    applyFlags(node, element);
  }

  public List computeChildren() {
    return getTreeChildren();
  }

  /**
   * The tree children; nodes whose model children are not their tree children (BeeLibTree's root)
   * give them here.
   */
  public List getTreeChildren() {
    return getChildren();
  }

  /**
   * The model objects this node shows.
   */
  public List getModelObjects() {
    return EMPTY_LIST;
  }

  /**
   * The bee elements (modules, source roots, libraries) this node stands for, as the bee trees'
   * include and exclude actions take them.
   */
  public List getBeeElements() {
    return getModelObjects();
  }

  public ItemPartition filterItems(List nodes) {
    return createEvent(nodes);
  }

  @Override
  public abstract String getText();

  public abstract List getChildren();

  public void visitChildren(final ProjectVisitor visitor) {
    List children = getChildren();
    for (int i = 0; i < children.size(); i++) {
      DependencyNode child = (DependencyNode)children.get(i);
      child.accept(visitor, true);
    }
  }

  /**
   * By default nothing can be dropped here.
   */
  public boolean isDropAllowed(final List nodes) {
    return false;
  }

  public ItemPartition createEvent(final List nodes) {
    return null;
  }

  public final void appendItemDescription(final KeymapContext item, final boolean useModels, final boolean useLibs) {
    ArrayListEx list = new ArrayListEx();
    list.add(item);
    appendDescription(list, useModels, useLibs);
  }

  /**
   * Appends the names of collected targets as " (a,b)" in hint colors; nothing is added when none
   * are found.
   */
  public final void appendDescription(final List items, final boolean addSrcRoot, final boolean addLibs) {
    // Insertion order is kept and duplicates dropped, so each target appears once in first-seen
    // order.
    final LinkedHashSet elements = new LinkedHashSet();
    collectTargets(items, elements, addSrcRoot, addLibs);
    if (elements.size() > 0) {
      final DefaultItem start = new DefaultItem(0, Theme.Defaults.getHintColor());
      final DefaultItem end = new DefaultItem(0, Theme.Defaults.getSelectedHintColor());
      final boolean trueItem = true;
      final ItemPair key = new ItemPair(start, end);
      addText(" (", key, trueItem);
      int i = 0;
      for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
        Navigable named = (Navigable)iterator.next();
        final String text = named.getPresentation().getText(false);
        addText(text, key, trueItem);
        // No comma after the last entry.
        if (i < elements.size() - 1)
          addText(",", key, trueItem);
        i++;
      }
      addText(")", key, trueItem);
    }
  }

  /**
   * Collects source roots only if allowModules is set and library entries only if allowLibs is
   * set.
   */
  public void collectTargets(final List items, final LinkedHashSet depSet, final boolean allowModules, final boolean allowLibs) {
    for (int i = 0; i < items.size(); i++) {
      DependencyNode item = (DependencyNode)items.get(i);
      item.accept(new TypeDispatchVisitor() {
        public void visitNode(SourceRoot sourceRoot) {
          if (!allowModules)
            return;
          collectElement(AbstractTreeNode.this, sourceRoot, depSet);
        }

        public void visitNamedElement(LibraryEntry libraryItem) {
          if (!allowLibs)
            return;
          collectElement(AbstractTreeNode.this, libraryItem, depSet);
        }
      }, true);
    }
  }

  private void collectIfDeclared(final ChildNode item, final LinkedHashSet depSet) {
    // Only valid references to declared items contribute their target.
    if (item.getReference().isValid() && item.isDeclared(true))
      depSet.add(item.getReference().getTarget());
  }

  public static void applyFlags(final AbstractTreeNode node, final KeymapContext element) {
    // Exclusion from compilation takes precedence; an element excluded from both gets only the
    // COMPILATION flag.
    if (element.isExcluded(true, ModelScope.COMPILATION))
      node.addFlag(NodeFlag.COMPILATION);
    else if (element.isExcluded(true, ModelScope.LAYOUT))
      node.addFlag(NodeFlag.LAYOUT);
    // An element placed in a jar of the layout is drawn as laid out.
    if (element instanceof ChildNode && ((ChildNode) element).getLayoutFacade().isActive())
      node.addFlag(LegendStyles.IN_LAYOUT);
  }

  public static void collectElement(AbstractTreeNode abstractTreeNode, ChildNode sourceRoot, LinkedHashSet depSet) {
    abstractTreeNode.collectIfDeclared(sourceRoot, depSet);
  }
}
