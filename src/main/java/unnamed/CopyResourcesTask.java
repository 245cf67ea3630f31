/*
 * Builds one Ant target of copy tasks that copy resource files out of source roots. copyTo adds
 * one ToDir copy task per source root to the shared copyResources target. Each task holds a file
 * set rooted at that source root, which refers to the compiler.resources pattern set and carries
 * the excluded patterns. execute hands that target to wrapItem, so copyTo calls made after execute
 * are not part of what was wrapped.
 */
package unnamed;

import java.util.List;

public class CopyResourcesTask extends AbstractHandler {

	public AntTarget copyResources;

	public CopyResourcesTask(AntScriptBuilder asb) {
		super(asb);
		copyResources = resolveName("copy.resources", false);
	}

	@Override
	public void execute() {
		wrapItem(copyResources);
	}

	public void copyTo(Module module, String targetDir, List sourceRoots, List excludedPatterns) {
		// When shouldUseOutputPaths is true, every root copies into targetDir. Otherwise each root
		// copies into its own compiled root path.
		copyEach(sourceRoots, excludedPatterns, targetDir, getProject().shouldUseOutputPaths(getSettings()));

	}

	private void copyEach(List sourceRoots, List excludedPatterns, String targetDir, boolean absDest) {
		for (int i = 0; i < sourceRoots.size(); i++) {
			SourceRoot sourceRoot = (SourceRoot)sourceRoots.get(i);
			String actualDir = resolveDir(sourceRoot, absDest ? targetDir : PrepareClassesTask.compiledRootPath(sourceRoot.getModule(), sourceRoot));
			CopyTask.ToDir task = new CopyTask.ToDir(actualDir);
			addPatternSet(task, sourceRoot, excludedPatterns);
			copyResources.addChild(task);
		}
	}

	private String resolveDir(SourceRoot sourceRoot, String actualDir) {
		String packageDir = sourceRoot.resolvePath();
		if (packageDir != null) {
			// The package prefix is trimmed and its dots become slashes, then it is appended to
			// the destination and canonicalised. For example, destination out with prefix a.b
			// gives out/a/b. A null prefix leaves the destination as given.
			packageDir = packageDir.trim().replace('.', '/');
			actualDir = PathUtil.canonicalPath(actualDir + "/" + packageDir);
		}
		return actualDir;
	}

	private void addPatternSet(CopyTask task, SourceRoot sourceRoot, List excludedPatterns) {
		// The file set is rooted at the source root's path after its macros are resolved.
		FilePath details = getContext().resolveMacroedFile(sourceRoot);
		String root = details.getPath();
		FileSet fileSet = new FileSet(root);
		AntElement compilerResources = new AntElement("patternset");
		compilerResources.putAttribute("refid", "compiler.resources");
		fileSet.addChild(compilerResources);
		ModuleCompileAntGenerator.addExcludePatterns(fileSet, sourceRoot, excludedPatterns);
		task.addChild(fileSet);
	}
}
