/*
 * Read-only view of keep and processing flags and of the keep-by-extends, implements and pattern
 * lists; ChangeFacade adds setters and list editors for the same settings.
 */
package unnamed;

public interface KeepOptions extends ReadableBuildNode {
  boolean isKeepAllPublic();
  boolean isKeepAllProtected();
  boolean isToShrink();
  boolean isToOptimize();
  boolean isRepackageObfuscated();

  String[] getKeepByExtends();
  String[] getKeepByImplements();
  String[] getKeepByPattern();

  interface ChangeFacade extends KeepOptions {
    void setKeepAllPublic(boolean value);
    void setKeepAllProtected(boolean value);
    void setToShrink(boolean value);
    void setToOptimize(boolean value);
    void setRepackageObfuscated(boolean value);

    StringListEditor getKeepByExtendsList();
    StringListEditor getKeepByImplementsList();
    StringListEditor getKeepByPatternList();
  }

  ChangeFacade getChangeFacade();
}
