/*
 * A named model property whose value storage is left to subclasses through getValue and setValue.
 * It is saved as one child XML element named after the property, holding the value as text, and
 * restored from the same element. Visitors that are ConfigVisitor instances are routed to the
 * subclass's applyTo; all others get the inherited handling. getPathID and getChildrenInfo are
 * final and return null for every property.
 */
package unnamed;

import javax.swing.Icon;

import org.jdom.Element;

public abstract class ConfigProperty extends ModelElement.Basic implements NamedItem, TrackableNode {
    private String name;
    private String value;
    private Icon icon;

    public ConfigProperty(ModelElement parent, String name, String value) {
        this.name = name;
        // Only this constructor attaches the property to a parent; the two-argument form leaves it
        // unattached.
        attachTo(parent);
        this.value = value;
    }

    public ConfigProperty(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public final String getPathID() {
        return null;
    }

    public final ChildrenInfo getChildrenInfo() {
        return null;
    }

    public final String getName() {
        return name;
    }

    /** The name of the change a new value makes. */
    public String getChangeName() {
        return getName();
    }

    /**
     * A null value writes nothing. Example: name encoding with value UTF-8 adds the child element
     * encoding with text UTF-8 to e.
     */
    public final void write(Element e) throws XmlPersistable.WriteError {
        String value = getValue();
        if (value != null) {
            Element propertyValue = new Element(getName());
            propertyValue.setText(value);
            e.addContent(propertyValue);
        }
    }

    public abstract String getValue();

    /**
     * When e has no child with this name, or that child has no text, setValue is not called and
     * the current value stays.
     */
    public final void read(Element e) throws XmlPersistable.ReadError {
        Element value = e.getChild(getName());
        if (value != null) {
            String text = value.getText();
            if (text != null) {
                setValue(text);
            }
        }
    }

    public abstract void setValue(String value);

    /**
     * The subclass's applyTo decides whether includeDescendants is honoured.
     */
    public void accept(Visitor visitor, boolean includeDescendants) {
        if (visitor instanceof ConfigVisitor) {
            applyTo((ConfigVisitor) visitor, includeDescendants);
        } else {
            super.accept(visitor, includeDescendants);
        }
    }

    public abstract void applyTo(ConfigVisitor visitor, boolean includeDescendants);

    public TrackablePath getTrackablePath() {
        return TrackablePath.of(this);
    }

    public final String toString() {
        return "[" + getName() + "=" + getValue() + "]";
    }

    public IconSource createPresentation() {
        return new IconSource.Impl() {
            public Icon getIcon() {
                // Null until setIcon has been called.
                return ConfigProperty.this.icon;
            }

            public String getText(boolean beforeExpansion) {
                String val = ConfigProperty.this.getValue();
                if (val == null) val = "";
                return (beforeExpansion) ? ConfigProperty.this.value : ConfigProperty.this.value + "=\"" + val + "\"";
            }
        };
    }

    public ConfigProperty setIcon(String iconName) {
        icon = IconLoader.loadIcon(this, iconName);
        return this;
    }

    /**
     * Follows the parent's answer, so an unattached property always answers false.
     */
    public boolean isFlyweightChild() {
        ModelElement parent = getParentElement();
        return parent != null && parent.isFlyweightChild();
    }

}
