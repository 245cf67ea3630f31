/*
 * Represents a build phase as a node that is always optional, never ready, and shown as a folder.
 * The label and the id play different roles: the label names the node and the XML child it writes,
 * while the id is the text shown in its presentation and in toString.
 */
package unnamed;

import org.jdom.Element;

public class BuildPhaseNode extends DisableableNode implements ModuleRoot {
    private String label;
    private String id;

    public BuildPhaseNode(String id, String label) {
        this.id = id;
        this.label = label;
    }

    /**
     * Always false, whatever state the phase is in.
     */
    public boolean isReady() {
        return false;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public void write(Element element) throws XmlPersistable.WriteError {
        // Writes only an empty child element named after the label, so a label that is not a legal
        // XML name makes JDOM's Element constructor throw.
        element.addContent(new Element(getLabel()));
    }

    public String getName() {
        return getLabel();
    }

    @Override
    public IconSource createPresentation() {
        return new IconSource.Impl()
        {
            public String getText(boolean includeEmptyState)
            {
                // The displayed text is the id, not the label returned by getName.
                return id;
            }
        };
    }

    @Override
    public void accept(FlowVisitor visitor, boolean deep) {
        // The deep flag is ignored: the visitor only sees this node.
        visitor.visit(this);
    }

    public boolean isOptional() {
        return true;
    }

    /**
     * A phase is shown as a folder that the calls placed after it follow.
     */
    public boolean isFolder() {
        return true;
    }

  public String toString() {
    return getClass().getName() + "name=" + id;
  }
}
