/*
 * Drag handler that keeps an owner reference and, on a drop, only prints a message to standard
 * output.
 */
package unnamed;

public class DropDelegee extends EventHandlerBase {
    public final Object owner;

    public DropDelegee(Object owner, Object data) {
        super(data);
        this.owner = owner;
    }

    @Override
    public void handle(DragEvent event) {
        System.out.println("Delegee 2 accepted drop");
    }
}
