/*
 * ModelElement with no state at all, for callers that need an element where there is none. Every
 * query returns a constant, null or a fresh empty object, so repeated calls never see a change.
 */
package unnamed;

/**
 * Inert ModelElement with no parent, data, highlights or listeners; every mutator does nothing.
 */
public class NullElement implements ModelElement {
	public ModelElement getParentElement() {
		return null;
	}

	public ProjectWindow getGlobalCall() {
		// Unlike most getters here, this returns a new CallContext on every call rather than null.
		return new CallContext();
	}

	public boolean isChildOf(ModelElement elem) {
		return false;
	}

	public ModelElement getParentOfType(Class type, boolean inclusive) {
		return null;
	}

	public void delete() {
	}

	public void accept(Visitor visitor, boolean recursive) {
	}

	public void setModified() {
	}

	public void clearModified() {
	}

	public boolean isModified() {
		return false;
	}

	public boolean isFlyweightChild() {
		return false;
	}

	public boolean isAttached() {
		// Always reports itself as detached, since attachTo and detach leave nothing changed.
		return false;
	}

	public AppContainer getAppContainer() {
		return null;
	}

	public ModelElement getParentOfType(Class type, boolean inclusive, ModelElement unaccepted) {
		return null;
	}

	public CaretModel getProcessor() {
		return null;
	}

	public Object getData(Object key) {
		// putData stores nothing, so getData returns null for any key.
		return null;
	}

	public Object putData(Object key, Object value) {
		return null;
	}

	public IconSource getPresentation() {
		// The presentation is a new empty one bound to this element, not null, so callers can
		// still render it.
		return new IconSource.Empty(this);
	}

	public void set(Object option) {}
	public boolean is(Object option) {
		return false;
	}

	public void clear(Object option) {
	}

	/**
	 * The stamp stays 0 because setModified has no effect.
	 */
	public long getModificationStamp() { return 0;}

	public boolean containsErrors() {
		return false;
	}

	public boolean containsWarnings() {
		return false;
	}

	public void addHighlight(ErrorBase error) {
	}

	public void removeHighlight(ErrorBase error) {
	}

	public void clearHighlightings() {
	}

	public ErrorBase[] getHighlights() {
		// Highlights come back as new zero-length arrays, so callers can loop over them without a
		// null check.
		return new ErrorBase[0];
	}

	public ErrorBase[] getHighlightsOfType(Class type) {
		return new ErrorBase[0];
	}

	public void updateHightlights(ErrorBase[] errors) {
	}

	public void addBeforeListener(ChangeHandler listener, Dispatcher picker, Disposable owner) {
	}

	public void addListener(ChangeHandler listener, Dispatcher picker, Disposable owner) {
	}

	public void removeListener(ChangeHandler listener) {
	}

	public void navigateTo(boolean pushNavigation) {
	}

	public void attachTo(ModelElement parent) {
	}

	public void detach() {
	}
}
