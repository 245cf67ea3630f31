/*
 * Abstract element type that only passes its name to AntElement.
 */
package unnamed;

public abstract class NamedNode extends AntElement {

  public NamedNode(String name) {
    super(name);
  }
}
