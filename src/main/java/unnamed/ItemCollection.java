/*
 * Keymap context that takes path nodes with addItem, returns them with getItems and sets a label
 * for a path element.
 */
package unnamed;

public interface ItemCollection extends KeymapContext {

    void setLabel(PathElement element, String property);
    void addItem(PathNode node);
    PathNode[] getItems();
}
