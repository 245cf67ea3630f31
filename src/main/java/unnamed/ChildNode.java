package unnamed;

public interface ChildNode extends KeymapContext {
	public Facade getFacade3();

	/**
	 * Exposes the owner's current listener and lets it be adapted, reset or detached.
	 */
	public interface Facade {
		public ChildNode getOwner();

		public ContentListener adapt(ContentListener detectors);

		public boolean isActive();

		public ContentListener getCurrent();

		/** The layout element the owner is laid out in; null when it is not laid out. */
		default ContentListener getLayoutDependency() {
			return getCurrent();
		}

		public void reset();

		public void close();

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
