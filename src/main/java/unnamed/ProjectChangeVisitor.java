/*
 * Receives project model events of the ModelChangeEvent type and has each event, through accept,
 * call the visit overload for its kind: exclusion, path, library, library class path, module,
 * module source, module output or dependency changes. Every specific overload forwards to the
 * general visit, which calls onAnyChange. A subclass can override one specific overload to react
 * to that kind alone, or the general one to handle all of them; overriding a specific one without
 * calling super keeps that kind from reaching onAnyChange.
 */
package unnamed;

public class ProjectChangeVisitor extends ChangeHandler.Typed {
	public ProjectChangeVisitor() {
		super(ModelChangeEvent.class);
	}

	@Override
	public final void onTypedChange(ModelElementEvent event) {
		((ModelChangeEvent) event).accept(this);
	}

	public void visit(ModelChangeEvent e) {
		onAnyChange(e);
	}

	public void visit(ModelChangeEvent.ElementExcludedChanged e) {
		visit((ModelChangeEvent) e);
	}

	public void visit(ModelChangeEvent.PathChanged e) {
		visit((ModelChangeEvent) e);
	}

	public void visit(ModelChangeEvent.LibraryAdded e) {
		visit((ModelChangeEvent) e);
	}

	public void visit(ModelChangeEvent.LibraryRemoved e) {
		visit((ModelChangeEvent) e);
	}

	public void visit(ModelChangeEvent.LibraryClassPathAdded e) {
		visit((ModelChangeEvent) e);
	}

	public void visit(ModelChangeEvent.LibraryClassPathRemoved e) {
		visit((ModelChangeEvent) e);
	}

	public void visit(ModelChangeEvent.Module.Added e) {
		visit((ModelChangeEvent) e);
	}

	public void visit(ModelChangeEvent.Module.Removed e) {
		visit((ModelChangeEvent) e);
	}

	public void visit(ModelChangeEvent.Module.SourceAdded e) {
		visit((ModelChangeEvent) e);
	}

	public void visit(ModelChangeEvent.Module.SourceRemoved e) {
		visit((ModelChangeEvent) e);
	}

	public void visit(ModelChangeEvent.Module.OutputAdded e) {
		visit((ModelChangeEvent) e);
	}

	public void visit(ModelChangeEvent.Module.OutputRemoved e) {
		visit((ModelChangeEvent) e);
	}

	public void visit(ModelChangeEvent.DependencyAdded e) {
		visit((ModelChangeEvent) e);
	}

	public void visit(ModelChangeEvent.DependencyRemoved e) {
		visit((ModelChangeEvent) e);
	}
}
