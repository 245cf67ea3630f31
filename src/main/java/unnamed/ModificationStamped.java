package unnamed;

/**
 * Something whose stamp grows with every modification.
 */
public interface ModificationStamped {
  /**
   * Of two readings, a larger stamp means the thing was modified in between.
   */
  long getModificationStamp();
}
