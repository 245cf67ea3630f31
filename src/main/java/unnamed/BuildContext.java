package unnamed;

/**
 * A build context an element factory may also serve as (ProjectElementFactory.asBuildContext):
 * IDEA's url factory is one, and it is the settings object of IDEA project sources.
 */
public interface BuildContext {
  /** The macro path of the IDE's installation folder. */
  MacroPath getMacroPath();
}
