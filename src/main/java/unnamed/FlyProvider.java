package unnamed;

/**
 * An element of the layout ("fly") model.
 */
public interface FlyProvider extends BuildElement {
}
