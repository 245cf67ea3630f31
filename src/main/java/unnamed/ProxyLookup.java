/*
 * Lookup that forwards every query to whatever lookup its provider currently returns. Results are
 * cached per template through weak references, so a result is shared while someone holds it. When
 * a query finds that the provider now returns a different lookup, every live cached result
 * re-queries it, and the results whose item lists changed notify their listeners after the lock is
 * released. Each result listens to the underlying result through a weak wrapper, so the underlying
 * lookup does not keep the proxy result alive.
 */
package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.event.EventListenerList;

import org.openide.util.LookupEvent;
import org.openide.util.lookup.AbstractLookup;

public final class ProxyLookup extends Lookup {
    private Provider provider;
    private Lookup delegate;
    /**
     * Maps a template to a WeakReference of its ProxyResult; created lazily by lookup(Template),
     * with keys also held weakly.
     */
    private WeakHashMap cache;

    public ProxyLookup(Provider provider) {
        this.provider = provider;
    }

    /**
     * Called on every class, item or result query, so a provider switch is detected on the next
     * query rather than at the moment it happens.
     */
    private Lookup refreshDelegate() {
        Lookup lookup = provider.getLookup();

        Iterator it = null;

        synchronized (this) {
            // Identity comparison, so only a different lookup object triggers a refresh.
            if (lookup != delegate) {
                delegate = lookup;

                if (cache != null) {
                    // The values are copied while locked, so the cache can change while results
                    // are refreshed outside the lock.
                    it = Arrays.asList(cache.values().toArray()).iterator();
                }
            }
        }

        // test delegate result for difference
        if (it != null) {
            ArrayList events = new ArrayList();

            while (it.hasNext()) {
                Reference ref = (Reference)it.next();
                ProxyResult result = (ProxyResult)ref.get();

                if (result != null) {
                    // A result that was never resolved reports no difference, so only results that
                    // have already been read can fire.
                    boolean wasDifferent = result.refreshFrom(lookup);

                    if (wasDifferent) {
                        // Appends event and listener pairs to the list instead of firing directly.
                        result.notifyListeners(events);
                    }
                }
            }

            // notify
            for (Iterator evIt = events.iterator(); evIt.hasNext();) {
                // The list holds pairs, an event followed by its listener, so each pass consumes
                // two entries. Firing here, after the lock is released, keeps listener code from
                // running while this lookup is locked.
                LookupEvent ev = (LookupEvent)evIt.next();
                LookupListener l = (LookupListener)evIt.next();

                l.fireEvent(ev);
            }
        }

        return delegate;
    }

    @Override
    public Result lookup(Template tmpl) {
        synchronized (this) {
            // The first call only creates the cache and then falls through to make a new result.
            if (cache == null) {
                cache = new WeakHashMap();
            } else {
                // try existing result
                Reference ref = (Reference)cache.get(tmpl);

                // check if valid
                if (ref != null) {
                    ProxyResult r = (ProxyResult)ref.get();

                    // A collected result leaves a cleared reference, and a new result replaces it.
                    if (r != null) {
                        return r;
                    }
                }
            }

            // The new result is not resolved yet and queries the delegate on first use.
            ProxyResult result = new ProxyResult(tmpl);
            cache.put(tmpl, new WeakReference(result));
            return result;
        }
    }

    @Override
    public Object lookup(Class clazz) {
        return refreshDelegate().lookup(clazz);
    }

    @Override
    public Item lookupItem(Template tmpl) {
        return refreshDelegate().lookupItem(tmpl);
    }

    public static Lookup delegateOf(ProxyLookup lookup) {
        return lookup.refreshDelegate();
    }

    private final class ProxyResult extends ResultBase implements LookupListener {
        private Template template;
        private Result result;
        private EventListenerList listeners;
        private LookupListener listener;

        public ProxyResult(Template tmpl) {
            this.template = tmpl;
        }

        private Result resolveResult() {
            // Every read resolves against the current delegate, which may also refresh and notify
            // other cached results.
            refreshFrom(delegateOf(ProxyLookup.this));
            return result;
        }

        /**
         * Re-queries the given lookup and swaps in its result. It returns true only when an old
         * item list existed and differs from the new one, comparing them in order.
         */
        public boolean refreshFrom(Lookup lookup) {

            Collection old = result != null ? result.getItems() : null;

            LookupListener removeThis = null;

            synchronized (this) {
                // The old listener is detached so that the replaced result stops forwarding
                // changes.
                if ((result != null) && (listener != null)) {
                    removeThis = listener;
                    result.removeListener(listener);
                }
            }

            // create result outside of syncronized block

            Result res = lookup.lookup(template);

            // reaaquire lock
            synchronized (this) {
                // The new result is installed only if no other thread replaced the listener in
                // between; otherwise that thread's result is kept and compared below. On the first
                // call both values are null, so the result is installed.
                if (removeThis == listener) {
                    result = res;

                    // create listener
                    listener = new WeakResult(this, result);
                    result.addListener(listener);
                }
            }

            if (old == null) {
                // no difference
                return false;
            }

            // test for diff
            Collection nw = result.getItems();

            // Both sides are converted to lists so that equals also compares order; items [A, B]
            // against [B, A] count as different.
            if (!(old instanceof List)) {
                if (old == Collections.EMPTY_SET) {
                    old = Collections.EMPTY_LIST;
                } else {
                    old = new ArrayList(old);
                }
            }

            if (!(nw instanceof List)) {
                nw = new ArrayList(nw);
            }

            return !old.equals(nw);
        }

        @Override
        public synchronized void addListener(LookupListener l) {
            if (listeners == null) {
                listeners = new EventListenerList();
            }

            listeners.add(LookupListener.class, l);
        }

        @Override
        public synchronized void removeListener(LookupListener l) {
            if (listeners != null) {
                listeners.remove(LookupListener.class, l);
            }
        }

        @Override
        public Collection getInstances() {
            return resolveResult().getInstances();
        }

        @Override
        public Set getClasses() {
            return resolveResult().getClasses();
        }

        @Override
        public Collection getItems() {
            return resolveResult().getItems();
        }

        @Override
        public void forwardTemplate(Template tmpl) {
            Result r = resolveResult();

            if (r instanceof ResultBase) {
                ((ResultBase)r).forwardTemplate(tmpl);
            }
        }

        public void fireEvent(LookupEvent ev) {
            // The incoming event is dropped, and listeners receive a new event whose source is
            // this result.
            notifyListeners(null);
        }

        @Override
        public void notifyListeners(Collection result) {
            // The field is read once into a local, so the checks and the call see the same list.
            EventListenerList l = listeners;

            if (l == null) {
                return;
            }

            Object[] listeners = l.getListenerList();

            if (listeners.length == 0) {
                return;
            }

            AbstractLookup.notifyListeners(
                listeners, new LookupEvent(this), result
            );
        }
    }


    /**
     * Listener registered on the underlying result that holds its ProxyResult only weakly. Each
     * callback forwards to the owner while the owner lives, and once the owner is collected, the
     * next callback unregisters this wrapper.
     */
    private final class WeakResult extends ResultBase implements LookupListener {
        private Result delegateResult;
        private Reference owner;

        public WeakResult(ProxyResult r, Result delegateResult) {
            owner = new WeakReference(r);
            this.delegateResult = delegateResult;
        }

        @Override
        public void forwardTemplate(Template tmpl) {
            ProxyResult r = (ProxyResult)owner.get();

            if (r != null) {
                // if exists then forward to the result
                r.forwardTemplate(tmpl);
            } else {
                // remove ourself from listeners
                delegateResult.removeListener(this);
            }
        }

        @Override
        public void notifyListeners(Collection events) {
            ProxyResult r = (ProxyResult)owner.get();

            if (r != null) {
                r.notifyListeners(events);
            } else {
                delegateResult.removeListener(this);
            }
        }

        @Override
        public void addListener(LookupListener l) {
            // Only the forwarding callbacks are meant for this wrapper; the query and listener
            // methods fail when assertions are enabled.
            assert false;
        }

        @Override
        public void removeListener(LookupListener l) {
            assert false;
        }

        @Override
        public Collection getInstances() {
            assert false;
            return null;
        }

        public void fireEvent(LookupEvent ev) {
            ProxyResult r = (ProxyResult)owner.get();

            if (r != null) {
                r.fireEvent(ev);
            } else {
                delegateResult.removeListener(this);
            }
        }

        @Override
        public Collection getItems() {
            assert false;
            return null;
        }

        @Override
        public Set getClasses() {
            assert false;
            return null;
        }
    }
}
