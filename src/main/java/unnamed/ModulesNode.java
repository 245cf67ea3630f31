/*
 * Tree node labelled "Modules" that shows one BeeModuleNode for each module of its project.
 * getChildNodes and getTreeChildren build these nodes, while getChildren gives the project object
 * itself.
 */
package unnamed;

import com.weldenex.util.containers.ArrayListEx;

import java.util.List;

public class ModulesNode extends AbstractTreeNode {
    private ScopedNode project;

    public ModulesNode(ScopedNode project) {
        super(null, project, "Modules");
        this.project = project;
    }

    public List getChildNodes() {
        // Modules are read on every call, so each call returns new nodes that follow the project's
        // current modules.
        final Module[] modules = project.getProject().getAllModules();
        final ArrayListEx result = new ArrayListEx(modules.length);
        for (int i = 0; i < modules.length; i++) {
            Module module = modules[i];
            result.add(createModuleNode(module));
        }
        return result.getReadOnlyList();
    }

    /**
     * Public and non-final, so a subclass can change the node made for each module.
     */
    public BeeModuleNode createModuleNode(Module module) {
        return new BeeModuleNode(this, project, module);
    }

    public List getChildren() {
        final ArrayListEx result = new ArrayListEx(1);
        result.add(project.getProject());
        return result.getReadOnlyList();
    }

    public String getHtmlDisplayName() {
        return null;
    }

    /**
     * The tree shows the module nodes; getChildren holds the project.
     */
    public List getTreeChildren() {
        return getChildNodes();
    }

    public String getText() {
        return "Modules";
    }
}
