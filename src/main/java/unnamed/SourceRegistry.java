package unnamed;

import com.weldenex.util.containers.ArrayListEx;

/**
 * Source roots registry.
 * Keeps handlers with a primary source root type, handlers with a secondary root type,
 * and the names of registered handlers.
 */
public class SourceRegistry
{
  /**
   * These lists are static, so registrations are shared by every caller. Nothing here removes an
   * entry or synchronizes access.
   */
  private static ArrayListEx secondaryEntries = new ArrayListEx();
  private static ArrayListEx primaryEntries = new ArrayListEx();
  private static ArrayListEx names = new ArrayListEx();
  /**
   * Only enable() sets this flag, and register() does not consult it.
   */
  private static boolean enabled = false;

  /** Marks the registry as enabled. */
  public static void enable() { enabled = true; }
  /** Checks if the registry is marked as 'enabled',*/
  public static boolean isEnabled() { return enabled; }

  /** Returns entries from registry that acts as primary source parsers. */
  public static SourceHandler[] getPrimaryEntries() {
    return (SourceHandler[]) primaryEntries.getElementsOfType(SourceHandler.class);
  }

  /** Returns entries from registry that acts as secondary source parsers. */
  public static SourceHandler[] getSecondaryEntries() {
    return (SourceHandler[]) secondaryEntries.getElementsOfType(SourceHandler.class);
  }

  /** Returns names of registered languages. */
  public static String[] getNames() {
    return (String[]) names.getElementsOfType(String.class);
  }

  /**
   * Registers the specified classes (one or both may be null).
   * @param id id of parser
   * @param primaryType class of source root created by the parser
   * @param secondaryType class of secondary root created by the parser
   * @param name name of parser
   */
  public static void register(ProjectSource.SourceKey id, Class primaryType, Class secondaryType, String name) {
    // One handler may land in both lists. A null type keeps it out of that list. Duplicates are
    // not checked, so registering twice adds twice.
    SourceHandler handler = new SourceHandler(id, primaryType, secondaryType, name);
    if (primaryType != null)
      primaryEntries.add(handler);
    if (secondaryType != null)
      secondaryEntries.add(handler);
    if (name != null)
      names.add(name);
  }  
}
