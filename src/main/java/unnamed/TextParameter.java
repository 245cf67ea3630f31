/*
 * A config property holding one text value, exposed both as text and as the generic value; each
 * change runs as the element's change action under the property's change name.
 */
package unnamed;

public class TextParameter extends ConfigProperty {

  private String text;

  public TextParameter(final ModelElement element, final String name, final String typeFqn) {
    super(element, name, typeFqn);
  }

  public TextParameter(final ModelElement element, final String name, final String text, final String typeFqn) {
    super(element, name, typeFqn);
    this.text = text;
  }

  public String getText() {
    return text;
  }

  public void setText(final String text) {
    execute(new ModelElement.ChangeAction() {
      public void run() {
        TextParameter.this.text = text;
      }
    }, getChangeName());
  }

  public String getValue() {
    return getText();
  }

  public void setValue(final String value) {
    setText(value);
  }

  public void applyTo(final ConfigVisitor visitor, final boolean clear) {
    visitor.visit(this);
  }

  public boolean isEmpty() {
    // Null and the empty string both count as empty.
    return text == null || text.length() == 0;
  }
}
