package unnamed;

import java.awt.Point;

/**
 * One drag in progress: what is dragged, how, where the pointer is over the current target, and
 * what that target answered (whether a drop is possible, why, and the handler that performs it).
 */
public class DragEvent {
    private final DropAction action;
    private final Object data;
    /**
     * Stays at (0, 0) until the registry sets the point for a target.
     */
    private Point point = new Point();
    private boolean dropPossible;
    private String message = "";
    private EventHandlerBase dropHandler;

    public DragEvent(DropAction action, Object data) {
        this.action = action;
        this.data = data;
    }

    public DropAction getAction() {
        return action;
    }

    public Object getData() {
        return data;
    }

    /**
     * Pointer location in the coordinates of the target the event is handed to.
     */
    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    /**
     * Answer of the target under the pointer; a refused drop drops any handler set before.
     */
    public void setDropPossible(boolean possible, String message) {
        this.dropPossible = possible;
        // A null message is stored as empty, so getMessage never returns null.
        this.message = message == null ? "" : message;
        if (!possible) dropHandler = null;
    }

    /**
     * Accepts the drop here; the handler runs when the drag is released over this target.
     */
    public void addDropAction(String message, EventHandlerBase handler) {
        setDropPossible(true, message);
        // Set after setDropPossible(true), which keeps the handler; a later refusal clears it.
        this.dropHandler = handler;
    }

    // The names callers use for the answer and the pointer.

    public void setAccepted(boolean possible, String message) {
        setDropPossible(possible, message);
    }

    public void setAllowed(boolean possible, String message) {
        setDropPossible(possible, message);
    }

    public void setDropAllowed(boolean possible, String message) {
        setDropPossible(possible, message);
    }

    public void setDropOperation(String message, EventHandlerBase handler) {
        addDropAction(message, handler);
    }

    public Point getLocation() {
        return getPoint();
    }

    public Point getDropPoint() {
        return getPoint();
    }

    public Object getDraggedObject() {
        return getData();
    }

    public boolean isDropPossible() {
        return dropPossible;
    }

    public String getMessage() {
        return message;
    }

    public EventHandlerBase getDropHandler() {
        return dropHandler;
    }

    /**
     * Forgets the previous target's answer before the event is handed to another target.
     */
    public void resetAnswer() {
        // The registry calls this on every pointer move, before the target under the pointer
        // answers.
        dropPossible = false;
        message = "";
        dropHandler = null;
    }
}
