/*
 * An event that carries a model element and a property name; toString prints the class name
 * followed by both values.
 */
package unnamed;

public class ElementPropertyEvent extends ModelElementEvent {
    private ModelElement element;
    private String property;

    public ElementPropertyEvent(ModelElement element, String property) {
        this.element = element;
        this.property = property;
    }

    public String getProperty() {
        return property;
    }

    public ModelElement getElement() {
        return element;
    }
    

    public String toString() {
        return getClass().getName() + " property=" + getProperty() + " element=" + element;
    }
}
