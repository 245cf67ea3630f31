/*
 * Config property holding a boolean value. The string setter parses its text and delegates to the
 * typed setter, which applies the change through execute as a ModelElement.ChangeAction labelled
 * with the property name.
 */
package unnamed;

public class BooleanElement extends ConfigProperty {

  private static final LogFactory LOG = LogFactory.getLogger("com.weldenex.build.model.project.elements.BooleanElement");

  public BooleanElement(ModelElement parent, String source, String name) {
    super(parent, source, name);
  }

  @Override
  public String getValue() {
    return value + "";
  }

  @Override
  public void setValue(String v) {
    try {
      // Boolean.valueOf yields true only for "true" in any letter case; any other text, null
      // included, sets false.
      setValue(Boolean.valueOf(v).booleanValue());
    } catch (Exception e) {
      LOG.error(e);
    }
  }

  @Override
  public void applyTo(ConfigVisitor visitor, boolean includeDefaults) {
    visitor.visit(this);
  }

  public BooleanElement setValue(final boolean b) {
    execute(new ModelElement.ChangeAction() {
      public void run() {
        value = b;
      }
    }, getName());
    return this;
  }

  /** The pages' name for getTypedValue. */
  public boolean get() {
    return getTypedValue();
  }

  public boolean getTypedValue() {
    return value;
  }

  private boolean value;
}
