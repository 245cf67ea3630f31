/*
 * Source of highlighting results, with listener scheduling and an on-demand refresh.
 */
package unnamed;

public interface ProblemsProvider {
	HighlightResult getResult();

	void schedule(HighlightListener applyHighlights, Disposable ownerForAction);

	void refresh();
}
