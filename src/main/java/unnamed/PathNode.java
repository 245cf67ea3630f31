/*
 * Tree node for a script path and its target, named after the path's raw text. It returns null for
 * its children info and reports itself to visitors through visitPathNode.
 */
package unnamed;

public class PathNode extends DependencyNode {

    private PathElement path;
    private String target;

    public PathNode(PathElement path, String target) {
        // path must be non-null. Its raw text becomes the node name, and getPathID returns the
        // same raw text.
        super(path.getRawPath());
        this.path = path;
        this.target = target;
    }

    public PathElement getPath() {
        return path;
    }

    public String getTarget() {
        return target;
    }

    public String getPathID() {
        return (path.getRawPath());
    }

    public ChildrenInfo getChildrenInfo() {
        return null;
    }

    @Override
    public void delete() {
        // Removal goes through the nearest ExternalScripts ancestor; with none, delete does nothing.
        ExternalScripts targetTarget = (ExternalScripts)getParentOfType(ExternalScripts.class, false);
        if (targetTarget != null) {
            targetTarget.removeScript(this);
        }
    }

    @Override
    public void visit(ProjectVisitor visitor, boolean recursive) {
        // recursive is not used; only this node is passed to the visitor.
        visitor.visitPathNode(this);
    }

    @Override
    public String toString() {
        // Prints the path with macros expanded, while getPathID returns it raw.
        return "path=" + getPath().expandMacros() + " target=" + this.target;
    }
}
