/*
 * A node labelled "leaf" whose children are two sample nodes, "object1" and "object2". They are
 * created anew on each computeChildren call, with this node as both parent and model.
 */
package unnamed;

import com.weldenex.util.containers.ArrayListEx;

import java.util.List;

public class LeafNode extends ModelNode
{
public final Object owner;

    public LeafNode( Object parent,ModelNode parent2 )
    {
        super(parent2);
        this.owner =parent;
        setText("leaf");
    }

    @Override
    public List computeChildren()
    {
        ArrayListEx children = new ArrayListEx();
        children.add(new SampleObjectNode(this, this, "object1"));
        children.add(new SampleValueNode(this, this, "object2"));
        return children;
    }
}
