/*
 * Receives model events of the ModelEvent type and has each event call back, through accept, the
 * visit overload for its own kind. Every specific overload forwards to the general visit, which
 * calls onAnyChange, so a subclass can override one kind or all of them.
 */
package unnamed;

public class ContentChangeVisitor extends ChangeHandler.Typed {
	public ContentChangeVisitor() {
		super(ModelEvent.class);
	}

	@Override
	public final void onTypedChange(ModelElementEvent event) {
		((ModelEvent) event).accept(this);
	}

	public void visit(ModelEvent e) {
		onAnyChange(e);
	}

	public void visit(ModelEvent.TypeChanged e) {
		visit((ModelEvent) e);
	}

	public void visit(ModelEvent.Added e) {
		visit((ModelEvent) e);
	}

	public void visit(ModelEvent.Removed e) {
		visit((ModelEvent) e);
	}

	public void visit(ModelEvent.Changed e) {
		visit((ModelEvent) e);
	}

	public void visit(ModelEvent.JarContentAdded e) {
		visit((ModelEvent) e);
	}

	public void visit(ModelEvent.JarContentRemoved e) {
		visit((ModelEvent) e);
	}
}
