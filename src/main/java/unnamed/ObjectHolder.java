/*
 * Holds an array of objects; Impl keeps the array it is given and delegates equality and hashing
 * to ObjectHolderSupport.
 */
package unnamed;

/**
 * An object that holds array of other objects
 */
public interface ObjectHolder {
    Object[] getObjects();

    public class Impl implements ObjectHolder {
        private Object[] objects;

        public Impl() {
            this(new Object[0]);
        }

        /**
         * Wraps the single argument in a one-element array, even when it is null.
         */
        public Impl(final Object object) {
            this(new Object[]{object});
        }

        /**
         * Stores the array itself, so later changes by the caller show through getObjects.
         */
        public Impl(final Object[] objects) {
            this.objects = objects;
        }

        public final void setObjects(final Object[] objects) {
            this.objects = objects;
        }

        public Object[] getObjects() {
            return objects;
        }

        public final boolean equals(final Object o) {
            return ObjectHolderSupport.holdersEqual(this, o);
        }

        /**
         * The identity-based Object.hashCode is passed to ObjectHolderSupport as an input. Both
         * methods are final, so subclasses such as QueuedJob keep this equality.
         */
        public final int hashCode() {
            return ObjectHolderSupport.holderHash(this, super.hashCode());
        }
    }
}
