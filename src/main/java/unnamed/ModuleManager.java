/*
 * Keeps a project's modules in a named list and finds them by name. The owning project is required
 * to be non-null, which setProject checks by assertion.
 */
package unnamed;

import java.util.List;

public class ModuleManager {
	private NamedObjectList moduleList = new NamedObjectList(Module.class);
	private ImplicitGroup project = null;

	public ModuleManager(ImplicitGroup project) {
		setProject(project);
	}

	public List getModules() {
		return moduleList.getItems();
	}

	public void addModule(Module module) {
		moduleList.addItem(module);
	}

	public void removeModule(Module module) {
		moduleList.removeItem(module);
	}

	/**
	 * Returns the first module whose name equals the argument, or null.
	 */
	public Module findModule(String name) {
		return (Module)moduleList.findByName(name);
	}

	public ImplicitGroup getProject() {
		return project;
	}

	public final void setProject(ImplicitGroup project) {
		assert project != null;
		this.project = project;
	}

}
