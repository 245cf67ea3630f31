/*
 * An item implementing BeetleItem with no path ID and no children info: both getters return null.
 */
package unnamed;

public class EmptyNode extends ProjectItemBase implements BeetleItem,
        BeetleOptions
{
    public String getPathID()
    {
        return null;
    }

    public ChildrenInfo getChildrenInfo()
    {
        return null;
    }
}
