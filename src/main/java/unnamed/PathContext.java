package unnamed;

/**
 * The jar or box a layout node's contents are placed in.
 */
public interface PathContext {
}
