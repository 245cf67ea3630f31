/*
 * Saves a project's build file, bound to the resolved path of its configured build file, by
 * regenerating the default build script; saving is refused while isReadOnly holds.
 */
package unnamed;

import com.weldenex.platform.save.CannotSaveException;

public class BuildFileSaver extends ProjectCheck.Impl {

	public BuildFileSaver(BuildProject project) {
		super(project, project.getConfigInfo().getBuildFile().getResolvedPath());
	}

	@Override
	public boolean canSave() {
		return !isReadOnly() && super.canSave();
	}

	@Override
	public void save() throws CannotSaveException {
		AntScriptBuilder.buildDefaultProject(getProject());
	}
}
