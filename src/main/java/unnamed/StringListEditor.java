package unnamed;

/**
 * Edits a list of strings of a model, such as the obfuscator's keep patterns.
 */
public interface StringListEditor {
  /**
   * Sets the whole list from the given strings.
   */
  void setFromStrings(String[] items);

  void removeIndices(int[] indices);

  /**
   * Inserts at the index, or appends for -1; returns the item's position.
   */
  int insertItem(int index, String item);
}
