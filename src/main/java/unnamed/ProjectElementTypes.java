/*
 * String names for the kinds of project model elements, next to the inherited model constants.
 */
package unnamed;

public interface ProjectElementTypes extends ModelConstants {
  String MODULE_TYPE = "module";
  String SOURCE_TYPE = "source";
  String LIBRARY_TYPE = "library";
  String CLASSPATH_TYPE = "classpath-element";
  String PATTERN_TYPE = "pattern";
  String CONFIG_TYPE = "config";
}
