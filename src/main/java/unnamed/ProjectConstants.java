/*
 * Gathers several constant interfaces under one type and adds two project keys.
 */
package unnamed;

public interface ProjectConstants extends ProjectXmlTags, ElementKinds, TargetConstants, BeetleOptions, AppConstants, BuildConstants {

  String BUILD_DESK_PROJECT_ID = "build-desk-project";

  String VERSION_KEY = "version";
}
