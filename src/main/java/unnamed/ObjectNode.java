/*
 * Keeps a tree of wrapped values, and each node registers itself in a shared registry's
 * value-to-node map when attached and is removed when detached. The child list is created lazily.
 * visit walks the tree post-order, visiting children last to first, passes each value to a
 * callback and can dismantle the tree as it goes. The registry's visiting set stops re-entry into
 * a node already on the current walk.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ObjectNode {
    private NodeRegistry registry;
    private ObjectNode parent;
    private Object value;
    private List children;

    public ObjectNode(NodeRegistry registry, ObjectNode parent, Object value) {
        this.registry = registry;
        this.parent = parent;
        this.value = value;
    }

    public void addChild(Object o) {
        ensureChildren();
        attachChild(new ObjectNode(registry, this, o));
    }

    public void adoptChild(ObjectNode child) {
        ensureChildren();
        attachChild(child);
    }

    public void removeChild(ObjectNode child) {
        detachChild(child);
    }

    private void setParent(ObjectNode parent) {
        this.parent = parent;
    }

    public ObjectNode getParent() {
        return parent;
    }

    private void attachChild(ObjectNode child) {
        child.setParent(this);
        children.add(child);
        // The map is keyed by value, so two children with equal values share one entry and the
        // later attachment wins.
        registry.getNodeMap().put(
                child.getValue(), child);
    }

    private void detachChild(ObjectNode child) {
        if(children == null)
            return;
        if (children.remove(child)) {
            child.setParent(null);
            registry.getNodeMap().remove(child.getValue());
        }
    }
    
    private void ensureChildren() {
        if(children == null)
            children = new ArrayList();
    }

    public void visit(boolean detachAfter, Callback callback) {
        if(registry.getVisiting().contains(this))
            return;
        registry.getVisiting().add(this);
        // The list is copied to an array because, with detachAfter, each child visit removes that
        // child from this list during the loop.
        ObjectNode[] children = null;
        if(this.children != null)
            children =
                    (ObjectNode[]) this.children.toArray(new ObjectNode[this.children.size()]);
        if(children != null)
            for(int i = children.length - 1; i >= 0; i--)
                children[i].visit(detachAfter, callback);
        if(detachAfter)
            this.children = null;
        try {
            // Any exception from the callback, checked or not, is rethrown wrapped in a
            // RuntimeException.
            callback.accept(value);
        } catch(Throwable e) {
            throw new RuntimeException(e);
        }
        if(detachAfter) {
            registry.getNodeMap().remove(getValue());
            // The parent's list is still intact here because of post-order, so this node removes
            // itself from it; a node without a parent is instead dropped from the registry's root
            // set by value.
            if(parent != null)
                parent.removeChild(this);
            else
                registry.getRootNodes().remove(getValue());
        }
        registry.getVisiting().remove(this);
    }

    public Object getValue() {
        return value;
    }

    public List getChildren() {
        return children;
    }

    @Override
    public String toString() {
        return "Node: " + value.toString();
    }
}
