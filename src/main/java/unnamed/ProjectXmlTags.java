/*
 * Element and attribute names used in project XML files. Interface fields are implicitly public,
 * static and final, and implementing types see these along with those of ProjectElementTypes.
 */
package unnamed;

public interface ProjectXmlTags extends ProjectElementTypes {
	final String BEE = "bee";
	final String GROUP = "group";
	final String MODEL = "model";

	final String JDK_LIST = "jdk-list";
	final String JDK = "jdk";
	final String LANG_LEVEL = "lang-level";

	final String SETTINGS = "settings";
	final String EXTERNAL_SCRIPTS = "externalScripts";

	final String GLOBAL = "global";

	final String DEPENDENCY = "dependency";
	final String EXCLUDED_LAYOUT = "excluded-layout";
	final String EXCLUDED_COMPILE = "excluded-compile";
	final String IGNORED_FILES = "ignored-files";
	final String ELEMENT = "element";
	final String IS_TEST = "isTest";
	final String IS_MAIN = "isMain";
	final String CONTENT_ROOT = "content-root";
	final String PREFIX = "prefix";
	final String OUTPUT_PATH = "output-path";
}
