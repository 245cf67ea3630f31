/*
 * Holds error and warning highlights that can be added, removed, cleared, replaced in bulk, listed
 * or filtered by class.
 */
package unnamed;

public interface HighlightContainer {
    boolean containsErrors();

    boolean containsWarnings();

    void addHighlight(ErrorBase error);

    void removeHighlight(ErrorBase error);

    void clearHighlightings();

    ErrorBase[] getHighlights();

    ErrorBase[] getHighlightsOfType(Class ofType);

    void updateHightlights(ErrorBase[] errs);
}
