/*
 * Tree node for a module whose children are built anew on each getChildren call. There is one
 * DependedNode per module that the project reports as depended on by this node's module, so each
 * child can be expanded the same way in turn.
 */
package unnamed;

import com.weldenex.util.containers.ArrayListEx;

import java.util.List;

import javax.swing.Icon;

public class DependedNode extends BeeModuleNode implements LibraryCapability {
    public DependedNode(ModelNode parent, ScopedNode scoped, Module id) {
        super(parent, scoped, id);
    }

    public DependedNode(ModelNode parent, ScopedNode scoped, Module id, Object model, Icon depIcon) {
        super(parent, scoped, id, model, depIcon);
    }

    @Override
    public List getChildren() {
        Module[] depended = getScoped().getProject().getDependedModules(getModule());
        ArrayListEx children = new ArrayListEx(depended.length);
        for (int i = 0; i < depended.length; i++) {
            // Each child gets its own Depended holder for its module and the ascending icon, and
            // shares this node's scoped node.
            children.add(new DependedNode(this, getScoped(), depended[i], new Depended(depended[i]), IconLoader.loadIcon(this, "/nodes/ascending.png")));
        }
        return children.getReadOnlyList();
    }

    public static class Depended extends ObjectHolder.Impl {
        public Depended(Module id) {
            super(id);
        }

        @Override
        public String toString() {
            return "Depended[" + getObjects()[0] + "]";
        }
    }
}
