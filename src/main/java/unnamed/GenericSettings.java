package unnamed;

/**
 * Settings of the platform-independent package.
 */
public interface GenericSettings extends PlatformTarget {
}
