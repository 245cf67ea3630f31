/*
 * String keys for target-related element types, added to those inherited from ProjectElementTypes.
 */
package unnamed;

public interface TargetConstants extends ProjectElementTypes {
  String TARGET_MODEL = "target-model";
  String TARGET_DEFS = "target-defs";
  String DEPS = "deps";
  String TARGET = "target";
  String PACKAGING = "packaging";
}
