/*
 * Abstract base for captioned items that act as their own data provider. getData returns the node
 * itself when asked with its own key and null for any other key; subclasses supply that key and
 * the two render steps.
 */
package unnamed;

public abstract class DataNode extends CaptionedItem implements DataProvider {
    public DataNode() {
    }

    public DataNode(String caption, String iconUrl) {
        super(caption, iconUrl);
    }

    public DataNode(String caption, String simpleTextDescription, String iconUrl) {
        super(caption, simpleTextDescription, iconUrl);
    }

    public final Object getData(ValueHolder dataKey) {
        ValueHolder key = getKey();
        return key.equals(dataKey) ? this : null;
    }

    public abstract ValueHolder getKey();

    public abstract void renderContent(FrameContext context);

    public abstract void renderDetails(FrameContext context);
}
