package unnamed;

/**
 * Sample node for a plain value; looks like a SampleObjectNode.
 */
public class SampleValueNode extends SampleObjectNode {
    /**
     * Same construction as SampleObjectNode; only the type differs.
     */
    public SampleValueNode(Object owner, ModelNode parent, Object value) {
        super(owner, parent, value);
    }
}
