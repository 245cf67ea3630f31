/*
 * Creates five named option sections under a parent build element, each with a descriptive
 * comment, and lets callers file further elements into four of them. The sections are added to the
 * parent in the order generic compilation, module output, global libraries, module classpaths and
 * module JDK, which fixes the order of the parent's children. Separately it records which modules
 * have been handled, in a normal list and an override list that containsItem picks between.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class CompilationCategories {
	private NamedOptionNode compilationInfo;
	private NamedOptionNode moduleOutputInfo;
	private NamedOptionNode globalLibrariesInfo;
	private NamedOptionNode moduleClasspathInfo;
	private NamedOptionNode moduleJdkInfo;


	/**
	 * Modules recorded by addItem and addOverrideItem; being lists, they store a module added
	 * twice twice, and containsItem still answers true.
	 */
	private List items = new ArrayList();
	private List overrideItems = new ArrayList();

	/**
	 * Every section is built with the same settings object.
	 */
	public CompilationCategories(AntElement parent, BuildSettings settings) {
		compilationInfo = new NamedOptionNode(BuildSettings.COMPILATION_INFO, settings);
		compilationInfo.setComment("Generic compilation settings");
		parent.addChild(compilationInfo);

		moduleOutputInfo = new NamedOptionNode(BuildSettings.MODULE_OUTPUT_INFO, settings);
		moduleOutputInfo.setComment("Module compilation in/out");
		parent.addChild(moduleOutputInfo);

		globalLibrariesInfo = new NamedOptionNode(BuildSettings.GLOBAL_LIBRARIES_INFO, settings);
		globalLibrariesInfo.setComment("Global libraries");
		parent.addChild(globalLibrariesInfo);

		moduleClasspathInfo = new NamedOptionNode(BuildSettings.MODULE_CLASSPATH_INFO, settings);
		moduleClasspathInfo.setComment("Module classpaths");
		parent.addChild(moduleClasspathInfo);

		moduleJdkInfo = new NamedOptionNode(BuildSettings.MODULE_JDK_INFO, settings);
		moduleJdkInfo.setComment("Module JDK settings");
		parent.addChild(moduleJdkInfo);
	}

	public void registerModuleOutputInfo(AntElement element) {
		moduleOutputInfo.addChild(element);
	}

	public void registerModuleClasspathInfo(AntElement element) {
		moduleClasspathInfo.addChild(element);
	}

	public void registerModuleJdkInfo(AntElement element) {
		moduleJdkInfo.addChild(element);
	}

	/**
	 * The compilation section has no register method; callers reach it through getCompilationInfo.
	 */
	public void registerGlobalLibrariesInfo(AntElement element) {
		globalLibrariesInfo.addChild(element);
	}

	public void addItem(Module module) {
		items.add(module);
	}

	public NamedOptionNode getModuleOutputInfo() {
		return moduleOutputInfo;
	}

	public NamedOptionNode getModuleClasspathInfo() {
		return moduleClasspathInfo;
	}

	public NamedOptionNode getCompilationInfo() {
		return compilationInfo;
	}

	public NamedOptionNode getModuleJdkInfo() {
		return moduleJdkInfo;
	}

	public boolean containsItem(Module module, boolean override) {
		return override ? overrideItems.contains(module) : items.contains(module);
	}

	public void addOverrideItem(Module module) {
		overrideItems.add(module);
	}
}
