/*
 * Something that can be navigated to and presented with text and an icon. Handler is a callback
 * taking a target and a focus flag. Impl keeps a fixed presentation, and its navigateTo does
 * nothing.
 */
package unnamed;

public interface Navigable {
	void navigateTo(boolean isFocus);

	IconSource getPresentation();

	public interface Handler {
		void navigate(Navigable target, boolean isFocus);
	}

	public static class Impl implements Navigable {
		private IconSource presentation;

		public Impl(final IconSource presentation) {
			this.presentation = presentation;
		}

		/**
		 * The text is returned whatever isExact asks for.
		 */
		public Impl(final String text) {
			this.presentation = new IconSource.Impl() {
				public String getText(boolean isExact) {
					return text;
				}
			};
		}

		public void navigateTo(boolean isFocus) {
		}

		public IconSource getPresentation() {
			return presentation;
		}

		public String toString() {
			return presentation.getText(true);
		}
	}
}
