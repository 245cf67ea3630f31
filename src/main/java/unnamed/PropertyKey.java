package unnamed;

/**
 * A family of NetBeans property keys of the form prefix + name + suffix, such as
 * libs.NAME.classpath.
 */
public class PropertyKey {
    private String prefix;
    private String suffix;

    public PropertyKey(String prefix, String suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
    }

    public String toKey(String name) {
        return prefix + name + suffix;
    }

    public boolean matches(String key) {
        // The length check keeps the name at least one character long and keeps prefix and suffix
        // from overlapping: libs..classpath does not match.
        return key.length() > prefix.length() + suffix.length() && key.startsWith(prefix) && key.endsWith(suffix);
    }

    /** The name part of a matching key: libs.junit.classpath gives junit. */
    public String stripPrefix(String key) {
        // Call only on keys that match.
        return key.substring(prefix.length(), key.length() - suffix.length());
    }

    public String keyFor(String name) {
        return toKey(name);
    }

    public boolean isMatch(String key) {
        return matches(key);
    }

    public String extract(String key) {
        return stripPrefix(key);
    }
}
