package unnamed;

import org.jdom.Element;

public class IdeaProjectXml {
  public static final String JDK_TYPE = "jdk";

  public static final String PROJECT_DIR_MACRO = "$PROJECT_DIR$";
  public static final String MODULE_DIR_MACRO = "$MODULE_DIR$";

  public static final String CONTENT = "content";
  public static final String COMPONENT = "component";
  public static final String PROJECT = "project";
  public static final String MODULE_MANAGER = "ProjectModuleManager";
  public static final String JAVAC_SETTINGS = "JavacSettings";
  public static final String ROOT_MANAGER = "ProjectRootManager";
  public static final String LIBRARY_TABLE = "libraryTable";
  public static final String COMPILER_CONFIGURATION = "CompilerConfiguration";
  public static final String EXCLUDE_FROM_COMPILE = "excludeFromCompile";
  public static final String INCLUDE_SUBDIRECTORIES = "includeSubdirectories";
  public static final String ANT_CONFIGURATION = "AntConfiguration";
  public static final String LIBRARY = "library";
  public static final String MODULE_LIBRARY = "module-library";
  public static final String CLASSES = "CLASSES";
  public static final String ORDER_ENTRY = "orderEntry";
  public static final String MODULE = "module";
  public static final String NEW_MODULE_ROOT_MANAGER = "NewModuleRootManager";
  public static final String INHERIT_COMPILER_OUTPUT = "inherit-compiler-output";
  public static final String MODULES = "modules";
  public static final String SOURCE_FOLDER = "sourceFolder";
  public static final String EXCLUDE_FOLDER = "excludeFolder";
  public static final String OUTPUT = "output";
  public static final String OUTPUT_TEST = "output-test";
  public static final String FILE_PROTOCOL = "file://";
  public static final String FILE_MODULE_DIR_URL = FILE_PROTOCOL + MODULE_DIR_MACRO;
  public static final String FILE_PROJECT_DIR_URL = FILE_PROTOCOL + PROJECT_DIR_MACRO;
  public static final String JAR_PROTOCOL = "jar://";
  public static final String JAR_PROJECT_DIR_URL = JAR_PROTOCOL + PROJECT_DIR_MACRO;
  public static final String JAR_MODULE_DIR_URL = JAR_PROTOCOL + MODULE_DIR_MACRO;
  public static final String EXPORTED = "exported";
  public static final String WILDCARD_RESOURCE_PATTERNS = "wildcardResourcePatterns";
  public static final String BUILD_FILE = "buildFile";
  public static final String ENTRY = "entry";
  public static final String RUN_MANAGER = "RunManager";

  public static boolean hasName(Element root, String projectName) {
    // A missing name attribute gives false, while a null projectName throws.
    return projectName.equals(root.getAttributeValue("name"));
  }

  public static String getRelativeUrlPath(Element element, String macro) {
    assert element != null;
    assert macro != null;

    // With no url attribute the method returns null, and a url with neither prefix comes back
    // unchanged.
    String url = element.getAttributeValue("url");

    if (url != null) {
      int tagSize = 0;

      if (url.startsWith(JAR_PROTOCOL))
         tagSize = JAR_PROTOCOL.length();
      else if (url.startsWith(FILE_PROTOCOL))
        tagSize = FILE_PROTOCOL.length();

      if (tagSize != 0) {
        // The macro and the slash after it are skipped only where the macro follows the protocol.
        int index = url.startsWith(macro, tagSize) ? tagSize + macro.length() : tagSize;

        if (index > tagSize && url.length() > index && url.charAt(index) == '/')
          index++;

        url = url.substring(index);

        if (url.length() == 0)
          url = ".";
      }
    }

    return url;
  }

  public static String getModuleDirPath(Element element) {
    return getRelativeUrlPath(element, MODULE_DIR_MACRO);
  }



  public static String getRelativeUrl(Element element, String macro) {
    assert macro != null;

    String url = element.getAttributeValue("url");

    if (url != null) {
      int tagStart = 0;
      int tagEnd = 0;

      if (url.startsWith(JAR_PROTOCOL)) {
        tagStart = JAR_PROTOCOL.length();
        tagEnd = 2;
      } else if (url.startsWith(FILE_PROTOCOL))
        tagStart = FILE_PROTOCOL.length();

      if (tagStart != 0) {
        url = url.substring(tagStart + macro.length(), url.length() - tagEnd);
      }
    }

    return url;
  }

}
