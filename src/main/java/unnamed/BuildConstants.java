/*
 * String keys for build settings: a flow key, ant file and target keys, and phase ids each made
 * from "buildphase-" plus a phase name, such as "buildphase-compile".
 */
package unnamed;

public interface BuildConstants extends ProjectElementTypes
{
  String FLOW = "flow";

  String BUILDPHASE_PREFIX = "buildphase-";
  String BUILDPHASE_CLEANUP = BUILDPHASE_PREFIX + "cleanup";
  String BUILDPHASE_COMPILE = BUILDPHASE_PREFIX + "compile";
  String BUILDPHASE_OBFUSCATE = BUILDPHASE_PREFIX + "obfuscate";
  String BUILDPHASE_LAYOUT = BUILDPHASE_PREFIX + "layout";
  String BUILDPHASE_PACKAGE = BUILDPHASE_PREFIX + "package";

  String ANTFILE = "antfile";
  String TARGET = "target";
}
