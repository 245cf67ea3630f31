/*
 * Ant condition node that sets the named property. The OS variant adds an os child whose family
 * attribute is the given value; note that its constructor takes the value before the property
 * name.
 */
package unnamed;

public class PropertyCondition extends NamedNode {
  public PropertyCondition(String property) {
    super("condition");
    putAttribute("property", property);
  }

  public void setCondition(AntElement condition) {
    addChild(condition);
  }

  public static class OS extends PropertyCondition {
    public OS(String value, String property) {
      super(property);
      AntElement cond = new AntElement("os");
      cond.putAttribute("family", value);
      addChild(cond);
    }
  }

}
