/*
 * Contract for objects saved to and loaded from JDOM elements, with a separate checked exception
 * for each direction. Ordered adds a write variant that goes through an XmlWriter and an
 * ObjectList. ReadError and WriteError only carry a message, a cause or both.
 */
package unnamed;

public interface XmlPersistable {
    void write(org.jdom.Element element) throws WriteError;
    void read(org.jdom.Element element) throws ReadError;

    interface Ordered extends XmlPersistable {
        void write(XmlWriter writer, ObjectList list) throws WriteError;
    }

    class ReadError extends Exception {
        public ReadError(String message) {
            super(message);
        }

        public ReadError(String message, Throwable cause) {
            super(message, cause);
        }

        public ReadError(Throwable cause) {
            super(cause);
        }
    }

    class WriteError extends Exception {
        public WriteError(String message) {
            super(message);
        }

        public WriteError(String message, Throwable cause) {
            super(message, cause);
        }

        public WriteError(Throwable cause) {
            super(cause);
        }
    }
}
