package unnamed;

/**
 * Constants naming the kinds of layout elements.
 */
public interface ElementKinds {
}
