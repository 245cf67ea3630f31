package unnamed;

/**
 * Marks objects that carry a label for display; Labeled names the label's accessor.
 */
public interface Describable {
}
