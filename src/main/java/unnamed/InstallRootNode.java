/*
 * Tree node for an installation's source set. Children are built one per source node through
 * SourceNodeFactory. refresh clears the children and sets the title to the bee's name followed by
 * " Installation Root". The node cannot be renamed or removed, sorts its children, starts expanded
 * and reports no source roots.
 */
package unnamed;

import com.weldenex.util.containers.ArrayListEx;

import java.util.List;

public class InstallRootNode extends ModuleNodeList {
  private ScopedNode installation;

  public InstallRootNode(ScopedNode installation) {
    super(null, installation, installation.asNode().getInstallation().getSourceSet());
    this.installation = installation;
  }

  @Override
  public List createChildren() {
    Node[] sources = installation.asNode().getInstallation().getSourceSet().getNodes();
    ArrayListEx nodes = new ArrayListEx(sources.length);
    for (int i = 0; i < sources.length; i++)
      nodes.add(SourceNodeFactory.create(this, installation, sources[i]));
    // The list returned is read-only, so callers cannot add children to it.
    return nodes.getReadOnlyList();
  }

  @Override
  public boolean refresh() {
    clearChildren();
    // refresh returns what setTitle returns.
    return setTitle(getChildContext().getBee().getName() + " Installation Root");
  }

  @Override
  public boolean isRenamable() { return false; }

  @Override
  public boolean isRemovable() { return false; }

  @Override
  public boolean isSortable() { return true; }

  @Override
  public boolean isExpandedByDefault() { return true; }

  @Override
  public ChildNode[] getSourceRoots() { return new SourceRoot[0]; }
}
