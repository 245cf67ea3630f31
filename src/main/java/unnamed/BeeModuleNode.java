package unnamed;

import com.weldenex.util.containers.ArrayListEx;

import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

/**
 * A module in the bee trees: its children are the module's source roots and, under Dependee, what
 * the module depends on. Dragging it carries its source roots, to be put into a jar of the layout.
 */
public class BeeModuleNode extends AbstractTreeNode implements LayoutSourceNode, TreeBuilder.IsMe {
  private final Module module;
  private final Icon icon;

  public BeeModuleNode(ModelNode parent, ScopedNode scoped, Module module) {
    // The module itself is the user object, so this node stands for the module's own entry; nodes
    // under Dependee pass a holder that pairs the depending module with the used one.
    this(parent, scoped, module, module, null);
  }

  /**
   * The node is told from other nodes of the module by the user object; the icon, when given, is
   * shown in place of the module's own.
   */
  public BeeModuleNode(ModelNode parent, ScopedNode scoped, Module module, Object userObject, Icon icon) {
    super(parent, scoped, userObject);
    this.module = module;
    this.icon = icon;
  }

  public final ScopedNode getScoped() {
    return getScopedNode();
  }

  public final Module getModule() {
    return module;
  }

  public final Module getLayout() {
    return module;
  }

  public String getText() {
    return module.getName();
  }

  public boolean refresh() {
    reset();
    IconSource presentation = module.getPresentation();
    appendText(presentation.getText(true));
    // A given icon takes the place of the presentation's icon; the text always comes from the
    // presentation.
    if (icon != null) setIcon(icon);
    else setIconFrom(presentation);
    applyFlags(this, module);
    return true;
  }

  /**
   * The module's source roots, then its dependencies.
   */
  public List getChildren() {
    List roots = module.getSourceRoots(false);
    // One slot for each source root plus one for the Dependee node.
    ArrayListEx nodes = new ArrayListEx(roots.size() + 1);
    for (int i = 0; i < roots.size(); i++) {
      nodes.add(new ElementNode(this, getScopedNode(), (SourceRoot) roots.get(i)));
    }
    // Dependee is always the last child, even when the module has no source roots.
    nodes.add(new Dependee(this, getScopedNode(), module));
    return nodes.getReadOnlyList();
  }

  public List getModelObjects() {
    return Collections.singletonList(module);
  }

  /**
   * A module always has its dependencies under it, so it shows as expandable before it is built.
   */
  public boolean hasExtraChildren() {
    return true;
  }

  public boolean isDropAllowed(List nodes) {
    // Every drop is accepted, whatever the nodes are.
    return true;
  }

  public ItemPartition createEvent(List nodes) {
    return TreeBuilder.createTree(nodes);
  }

  /**
   * What a module depends on: its libraries and the modules it uses.
   */
  public static class Dependee extends AbstractTreeNode {
    private final Module module;

    public Dependee(ModelNode parent, ScopedNode scoped, Module module) {
      // Pairing the module with a fixed tag keeps this user object apart from that of the module's
      // own node, which is the module.
      super(parent, scoped, new ObjectHolder.Impl(new Object[]{module, "dependencies"}));
      this.module = module;
    }

    public String getText() {
      return "Dependencies";
    }

    public boolean hasExtraChildren() {
      // Expandable only while the module has at least one library or module dependency.
      return !module.getDependenciesOfType(LibraryEntry.class).isEmpty() || !module.getDependenciesOfType(Module.class).isEmpty();
    }

    public boolean refresh() {
      reset();
      appendText(getText());
      setIconPaths("/nodes/moduleGroupOpen.png", "/nodes/moduleGroupClosed.png");
      return true;
    }

    public List getChildren() {
      List libraries = module.getDependenciesOfType(LibraryEntry.class);
      List modules = module.getDependenciesOfType(Module.class);
      ArrayListEx nodes = new ArrayListEx(libraries.size() + modules.size());
      // Used modules come first, then libraries.
      for (int i = 0; i < modules.size(); i++) {
        Module used = (Module) modules.get(i);
        // The depending module is part of the user object, so a module used by several modules
        // gives a distinct node under each.
        nodes.add(new BeeModuleNode(this, getScopedNode(), used, new ObjectHolder.Impl(new Object[]{module, used}), null));
      }
      for (int i = 0; i < libraries.size(); i++) {
        nodes.add(new PresentationNode(this, getScopedNode(), (LibraryEntry) libraries.get(i), false, null));
      }
      return nodes.getReadOnlyList();
    }
  }
}
