/*
 * A named group, owned by a project model, that collects source roots and file paths. Callers add
 * entries one at a time and read them back as read-only lists. The owner and name must not be
 * null, which is checked only when assertions are enabled.
 */
package unnamed;

import com.weldenex.util.containers.ArrayListEx;

import java.util.List;

public class SourceGroup {
    private String name;
    private ProjectModel owner;
    private ArrayListEx modules = new ArrayListEx();
    private ArrayListEx files = new ArrayListEx();

    public SourceGroup(ProjectModel owner, String name) {
        assert owner != null;
        assert name != null;

        this.owner = owner;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ProjectModel getOwner() {
        return owner;
    }

    public void addModule(SourceRoot module) {
        modules.add(module);
    }

    public List getModules() {
        // Callers get a read-only view, so entries are added only through addModule.
        return modules.getReadOnlyList();
    }

    public void addFile(PathElement path) {
        files.add(path);
    }

    public List getFiles() {
        return files.getReadOnlyList();
    }

}
