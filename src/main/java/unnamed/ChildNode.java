package unnamed;

public interface ChildNode extends KeymapContext {
	public Facade getLayoutFacade();

	/** Where the node is laid out: its facade, valid while the node is in a jar. */
	default Facade getReference() {
		return getLayoutFacade();
	}

	/**
	 * True for a node the project declares, false for one made implicitly; with inherited, a node
	 * under an implicit parent counts as implicit too.
	 */
	default boolean isDeclared(boolean inherited) {
		for (ModelElement e = this; e != null; e = inherited ? e.getParentElement() : null) {
			if (e.is(IMPLICIT_KEY)) return false;
		}
		return true;
	}

	/**
	 * Exposes the owner's current listener and lets it be adapted, reset or detached.
	 */
	public interface Facade {
		public ChildNode getOwner();

		public ContentListener adapt(ContentListener detectors);

		public boolean isActive();

		public ContentListener getCurrent();

		/**
		 * The layout element the owner is laid out in: its jar, or for a library placed in a
		 * folder the library node there; null when it is not laid out.
		 */
		default Node getLayoutDependency() {
			if (getCurrent() == null && getOwner() instanceof LibraryEntry && !((LibraryEntry) getOwner()).getListenerList().isEmpty()) {
				return (Node) ((LibraryEntry) getOwner()).getListenerList().get(0);
			}
			return getCurrent();
		}

		public void reset();

		public void close();

		/** Where the owner is laid out, for its tooltip; null when it is not laid out. */
		default String getDescription() {
			return getCurrent() == null ? null : "Laid out in " + getCurrent().getPath();
		}

		/** True while the owner is laid out in a jar. */
		default boolean isValid() {
			return isActive();
		}

		/** The jar the owner is laid out in. */
		default ContentListener getTarget() {
			return getCurrent();
		}

		/** The layout container (jar) holding the owner: the current listener. */
		default ContentListener getContainer() {
			return getCurrent();
		}

		default void setContainer(ContentListener container) {
			adapt(container);
		}

		default void clearContainer() {
			reset();
		}
	}

}
