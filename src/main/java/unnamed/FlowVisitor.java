/*
 * Visitor with one visit overload per flow node type; Java picks the overload from the argument's
 * static type at compile time.
 */
package unnamed;

public interface FlowVisitor extends Visitor {
    public void visit(PathIdentifiable node);

    public void visit(ElementTree node);

    public void visit(ModuleContext node);

    public void visit(AntCallElement node);

    public void visit(BuildPhase node);
}
