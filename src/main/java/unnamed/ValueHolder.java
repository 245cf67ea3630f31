/*
 * Wraps a string, possibly null, as a value. Equality requires exactly the same class and equal
 * strings, two null values count as equal, and a null value hashes to 0.
 */
package unnamed;

public class ValueHolder {
  private String value;

  public ValueHolder(final String value) {
    this.value = value;
  }

  public String toString() {
    return value;
  }

  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    final ValueHolder valueHolder = (ValueHolder)o;

    if (value != null ? !value.equals(valueHolder.value) : valueHolder.value != null) return false;

    return true;
  }

  public int hashCode() {
    return (value != null ? value.hashCode() : 0);
  }
}
