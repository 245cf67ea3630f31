/*
 * Defines drag-and-drop action kinds, each pairing a DnDConstants action code with DragSource's
 * default cursors for an allowed drop and a refused drop. Only three instances are created: ADD,
 * BIND and MOVE. COPY and DEFAULT refer to the same object as ADD, so an identity comparison
 * treats all three as one action.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;

public interface DropAction {

    final static DropAction ADD = new Impl("ADD", DnDConstants.ACTION_COPY, DragSource.DefaultCopyDrop, DragSource.DefaultCopyNoDrop);
    final static DropAction BIND = new Impl("BIND", DnDConstants.ACTION_LINK, DragSource.DefaultLinkDrop, DragSource.DefaultLinkNoDrop);    
    final static DropAction MOVE = new Impl("MOVE", DnDConstants.ACTION_MOVE, DragSource.DefaultMoveDrop, DragSource.DefaultMoveNoDrop);
    /** Other names callers use: a copy adds the dragged items where they are dropped. */
    final static DropAction COPY = ADD;
    final static DropAction DEFAULT = ADD;


    public Cursor getDropCursor();
    public Cursor getNoDropCursor();
    public int getAction();

    /**
     * Immutable holder; toString returns the name given to the constructor, which is how the
     * constants print.
     */
    public final static class Impl implements DropAction {
        private final int value;
        private final String name;
        private final Cursor dropCursor;
        private final Cursor noDropCursor;

        public Impl(String name, int action, Cursor dropCursor, Cursor noDropCursor) {
            this.name = name;
            this.dropCursor = dropCursor;
            this.noDropCursor = noDropCursor;
            this.value = action;
        }

        public int getAction() {
            return this.value;
        }

        public Cursor getNoDropCursor() {
            return noDropCursor;
        }

        public Cursor getDropCursor() {
            return dropCursor;
        }                

        @Override
        public String toString() {
            return name;
        }
    }
}
