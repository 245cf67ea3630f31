package unnamed;

/**
 * Sends element change events to the typed hooks below, which do nothing unless overridden.
 */
public class ElementChangeHandler extends ChangeHandler.Typed {
	public ElementChangeHandler() {
		super(ElementChangeEvent.class);
	}

	@Override
	public void handle(final ChangeEvent2 event) {
		((ElementChangeEvent) event).accept(this);
	}

	public void onElementAdded(final ElementChangeEvent.ElementAdded e) {
	}

	public void onElementRemoved(final ElementChangeEvent.ElementRemoved e) {
	}

	public void onElementChanged(final ElementChangeEvent.ElementChanged e) {
	}
}
