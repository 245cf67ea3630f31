/*
 * Double-dispatch target with one overload for read actions and one for write actions.
 */
package unnamed;

public interface NodeVisitor {
    void visit(ReadAction action);

    void visit(WriteAction action);
}
