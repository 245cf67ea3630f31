package unnamed;

import javax.swing.JComponent;

/**
 * A view that can show model elements: ViewDispatcher asks every registered handler whether it
 * can show the element to navigate to, shows the chosen handler's view and selects the element
 * in it.
 */
public interface ViewHandler {
    /**
     * The private constructor allows exactly three instances.
     */
    public static final class Response {
        public static final Response CAN_SHOW = new Response("can show");
        /** Can show, and should be chosen before the handlers that merely can. */
        public static final Response PREFERRED = new Response("preferred");
        public static final Response CANNOT_SHOW = new Response("cannot show");
        /** Other names views use for the answers. */
        public static final Response ACCEPT = CAN_SHOW;
        /**
         * BaseConfigTree's answer for an element its tree does not claim: the tree that claims it
         * (a source root the structure tree, a library the libraries tree) shows it.
         */
        public static final Response ACCEPTED = CANNOT_SHOW;
        public static final Response YES = CAN_SHOW;
        public static final Response HANDLED = CAN_SHOW;
        public static final Response REJECT = CANNOT_SHOW;
        public static final Response NO = CANNOT_SHOW;
        public static final Response IGNORED = CANNOT_SHOW;

        private final String name;

        private Response(String name) {
            this.name = name;
        }

        public String toString() {
            return name;
        }
    }

    /**
     * Returns one of the three instances, possibly under an alias.
     */
    Response canShow(Navigable item);

    /**
     * Brings the view to front (opens its page or tab).
     */
    void showView();

    /**
     * Selects the item in the view and returns the component to focus.
     */
    JComponent select(Navigable item);
}
