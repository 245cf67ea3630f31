/*
 * Callbacks a view receives for text, range and index changes and for refresh requests.
 */
package unnamed;

public interface ViewCallbacks {
    void onTextChanged(String model);
    void onRangeChanged(int index1, int index2);
    void onRefresh();
    void onIndexChanged(int start);
}
