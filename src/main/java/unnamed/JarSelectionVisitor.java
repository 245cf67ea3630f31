/*
 * Visitor that handles a JarSelection through its own visit overload.
 */
package unnamed;

public interface JarSelectionVisitor extends Visitor {
    void visit(JarSelection selection);
}
