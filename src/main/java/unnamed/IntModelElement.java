package unnamed;

/**
 * A setting holding a whole number, such as the splash time in milliseconds.
 */
public class IntModelElement extends ConfigProperty {
  private int value;

  public IntModelElement(ModelElement parent, String name, int value, String description) {
    super(parent, name, description);
    this.value = value;
  }

  public int getTypedValue() {
    return value;
  }

  public String getValue() {
    return String.valueOf(value);
  }

  /**
   * Text that is not a number leaves the value as it is.
   */
  public void setValue(String text) {
    try {
      // Surrounding spaces are trimmed, so " 250 " gives 250. Null text throws
      // NullPointerException from trim.
      setValue(Integer.parseInt(text.trim()));
    } catch (NumberFormatException e) {
      // keeps the current value
    }
  }

  public void setValue(final int value) {
    // The assignment runs inside execute as a ChangeAction labelled with the setting's name,
    // rather than directly.
    execute(new ModelElement.ChangeAction() {
      public void run() {
        IntModelElement.this.value = value;
      }
    }, getName());
  }

  public void applyTo(ConfigVisitor visitor, boolean includeDefaults) {
    visitor.visit(this);
  }
}
