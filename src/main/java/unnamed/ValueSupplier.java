/*
 * Supplies a single value on demand, typed as Object.
 */
package unnamed;

public interface ValueSupplier {
    public Object getValue();
}
