package unnamed;

/**
 * A phase of the build flow (cleanup, compile, obfuscate, layout, package).
 */
public interface ModuleRoot extends BuildPhase {
  boolean isFolder();
}
