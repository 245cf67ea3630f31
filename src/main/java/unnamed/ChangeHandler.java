/*
 * Defines a callback for model element events, with two base implementations: Adapter ignores
 * every event, and Typed forwards only events whose class matches one of its types to
 * onTypedChange. While forwarding, Typed sets a flag on the event, so an onTypedChange that calls
 * back into onChange fails the assertion. The finally block clears the flag even when the handler
 * throws or the event does not match.
 */
package unnamed;

public interface ChangeHandler {

    public void onChange(ModelElementEvent event);

    public abstract static class Typed implements ChangeHandler {
        private Class[] types;

        public Typed(Class type) {
            this(new Class[] {type});
        }

        public Typed(Class[] types) {
            // Each type is checked to be an event class only in debug mode, and the check runs
            // only when assertions are enabled.
            if (EnvironmentFlags.isDebugMode()) {
                for (int i = 0; i < types.length; i++)
                    assert ModelElementEvent.class.isAssignableFrom(types[i]);
            }

            this.types = types;
        }

        public final void onChange(ModelElementEvent event) {
            assert !event.isInTypedDispatch() : "Do not use super.onChange in the Typed listener, use onAnyChange() instead";
            try {
                if (matchesType(event)) {
                    event.setInTypedDispatch(true);
                    onTypedChange(event);
                }
            } finally {
                event.setInTypedDispatch(false);
            }
        }

        public boolean matchesType(ModelElementEvent event) {
            for (int i = 0; i < types.length; i++) {
                // isAssignableFrom also accepts subclasses, so a handler built with
                // ModelElementEvent.class receives an ElementPropertyEvent too.
                if (types[i].isAssignableFrom(event.getClass()))
                    return true;
            }

            return false;
        }

        /**
         * onChange never calls this empty hook.
         */
        public void onAnyChange(ModelElementEvent event) {
        }

        public abstract void onTypedChange(ModelElementEvent event);
    }

    public static class Adapter implements ChangeHandler {
        public void onChange(ModelElementEvent event) {
        }
    }
}
