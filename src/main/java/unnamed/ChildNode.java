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

		public void reset();

		public void close();
	}

}
