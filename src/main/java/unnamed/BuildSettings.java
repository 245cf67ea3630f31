/*
 * Holds the options for generating a build script: which names are included, through an exclusion
 * set and a prefix list whose meaning flips with defaultInclude, plus flags for output paths,
 * module libraries, resources and extensions. The string constants name sections of the generated
 * script. DEFAULT is one shared mutable instance, so a setter called on it changes it for every
 * user.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;

public class BuildSettings {
	public static final String PROPERTY_DEFINITIONS = "property-definitions";
	public static final String PATH_MACROS = "path-macros";
	public static final String MODULE_OUTPUT_INFO = "module-output-info";
	public static final String MODULE_CLASSPATH_INFO = "module-classpath-info";
	public static final String MODULE_JDK_INFO = "module-jdk-info";
	public static final String GLOBAL_LIBRARIES_INFO = "global-libraries-info";

	/**
	 * Exact names tested by isIncluded; being a set, a name added twice is stored once.
	 */
	private HashSet excludedNames = new HashSet();
	/**
	 * Prefixes tested in insertion order by startsWithExcludedPrefix; a duplicate is kept but
	 * changes no result.
	 */
	private ArrayList excludedPrefixes = new ArrayList();

	private boolean defaultInclude = true;
	private boolean outputPathsOverride = false;

	/**
	 * Shared instance with defaultInclude true, so while nothing is added every name is included.
	 */
	public static final BuildSettings DEFAULT = new BuildSettings(true);

	public static final String COMPILATION_INFO = "compilation-info";
	public static final String ANT_EXTENSIONS = "ant-extensions";

	private boolean includeModuleLibraries = true;
	private boolean useDefaultOutputs = true;
	private boolean copyResources = false;
	private boolean generateAntExtensions = true;

	public BuildSettings(boolean defaultInclude) {
		this.defaultInclude = defaultInclude;
	}

	public boolean isDefaultInclude() {
		return defaultInclude;
	}

	public void disableDefaultInclude() {
		defaultInclude = false;
	}

	public void enableDefaultInclude() {
		defaultInclude = true;
	}


	public void addExcludedFile(AntTarget target) {
		addExcludedName(target.getTargetName());
	}

	public void addExcludedName(String fileName) {
		excludedNames.add(fileName);
	}

	public void addExcludedPrefix(String prefix) {
		excludedPrefixes.add(prefix);
	}


	public boolean isIncludedFile(AntTarget target) {
		return isIncluded(target.getTargetName());
	}

	/**
	 * Stops at the first prefix the name starts with; an empty list gives false.
	 */
	private boolean startsWithExcludedPrefix(String name) {
		for (int i = 0; i < excludedPrefixes.size(); i++) {
			String prefix = (String) excludedPrefixes.get(i);
			if (name.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * With defaultInclude true the name set and prefixes act as exclusions, with it false as the
	 * only inclusions: for prefixes ["test"] and defaultInclude true, "testA" is excluded and
	 * "main" included, and with it false the two answers swap.
	 */
	public boolean isIncluded(String name) {
		if (defaultInclude) {
			return !excludedNames.contains(name) && !startsWithExcludedPrefix(name);
		} else {
			return excludedNames.contains(name) || startsWithExcludedPrefix(name);
		}
	}

	public void setOutputPathsOverride(boolean value) {
		this.outputPathsOverride = value;
	}

	public boolean isOutputPathsOverride() {
		return outputPathsOverride;
	}

	public void setIncludeModuleLibraries(boolean value) {
		this.includeModuleLibraries = value;
	}

	public boolean isIncludeModuleLibraries() {
		return includeModuleLibraries;
	}


	public boolean isUseDefaultOutputs() {
		return useDefaultOutputs;
	}


	/**
	 * Unlike the other setters it returns this, so calls can be chained.
	 */
	public BuildSettings setUseDefaultOutputs(boolean value) {
		this.useDefaultOutputs = value;
		return this;
	}


	public boolean isCopyResources() {
		return copyResources;
	}

	public void setCopyResources(boolean value) {
		this.copyResources = value;
	}

	public boolean isGenerateAntExtensions() {
		return generateAntExtensions;
	}

	public void setGenerateAntExtensions(boolean value) {
		this.generateAntExtensions = value;
	}


	/**
	 * The override flag wins; otherwise the project's configured choice to use its output paths
	 * decides.
	 */
	public boolean shouldUseOutputPaths(BuildProject project) {
		if (isOutputPathsOverride()) {
			return true;
		}
		return project.getConfigInfo().isUseConfiguredOutputPaths().getTypedValue();
	}
}
