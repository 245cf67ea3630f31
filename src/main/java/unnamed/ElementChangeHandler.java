/*
 * Routes element change events by double dispatch: onTypedChange lets the event pick the matching
 * visit overload. Each visit forwards to an empty onElement hook that subclasses override to react
 * to additions, removals or changes.
 */
package unnamed;

public class ElementChangeHandler extends ChangeHandler.Typed {
	public ElementChangeHandler() {
		super(ElementChange.class);
	}

	@Override
	public void onTypedChange(final ModelElementEvent event) {
		((ElementChange) event).accept(this);
	}

	public void onElementAdded(final ElementChange.ElementAdded e) {
	}

	public void onElementRemoved(final ElementChange.ElementRemoved e) {
	}

	public void onElementChanged(final ElementChange.ElementChanged e) {
	}

	public void visit(ElementChange.ElementAdded e) {
		onElementAdded(e);
	}

	public void visit(ElementChange.ElementRemoved e) {
		onElementRemoved(e);
	}

	public void visit(ElementChange.ElementChanged e) {
		onElementChanged(e);
	}
}
