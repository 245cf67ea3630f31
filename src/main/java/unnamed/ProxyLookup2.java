package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.event.EventListenerList;

import org.openide.util.LookupEvent;
import org.openide.util.lookup.AbstractLookup;

/**
 * Combines several Lookup delegates into one: single lookups return the first delegate's hit, and
 * result queries return an R that merges the delegates' results for a template. changeDelegates
 * swaps the delegates at runtime, diffs the old and new sets, rewires each live R, and then fires
 * change events outside the lock. Results are cached per template behind soft references, and each
 * R caches its merged collections until a delegate result reports a change. The instance lock
 * guards the delegate swap and the template map; each R locks itself for its results, cache and
 * listeners.
 */
public class ProxyLookup2 extends Lookup {
    private static final Lookup[] NO_DELEGATES = new Lookup[0];
    /**
     * Holds either one Lookup directly or a Lookup[] (possibly the shared empty array);
     * getDelegates turns both forms into an array.
     */
    private Object delegate;
    /**
     * Template to SoftReference of its R; created lazily by getResult, so null means no result was
     * ever requested.
     */
    private HashMap resultsByTemplate;

    public ProxyLookup2(Lookup[] values) {
        setDelegates(values);
    }

    public ProxyLookup2() {
        this(NO_DELEGATES);
    }

    public String describe() {
        return "ProxyLookup(class=" + getClass() + ")->" + Arrays.asList(getDelegates(false));
    }

    public final Lookup[] getDelegatesCopy() {
        return getDelegates(true);
    }

    /**
     * With a single stored Lookup a new one-element array is built on every call, so clone matters
     * only in the array case; callers passing false must not modify what they get.
     */
    private final Lookup[] getDelegates(boolean clone) {
        Object mem = delegate;
        if (mem instanceof Lookup) {
            return new Lookup[]{(Lookup) mem};
        } else {
            Lookup[] mem2 = (Lookup[]) mem;
            return clone ?
                    (Lookup[]) mem2.clone() : mem2;
        }
    }

    private void setDelegates(Lookup[] delegates) {
        // One delegate is stored alone, none as the shared empty array, and more as a clone, so
        // later changes to the caller's array do not alter the delegates.
        if (delegates.length == 1) {
            delegate = delegates[0];
            assert delegate != null:
                    "Cannot assign null delegate";
        } else if (delegates.length == 0) {
            delegate = NO_DELEGATES;
        } else {
            delegate = delegates.clone();
        }
    }

    public final void changeDelegates(Lookup[] newDelegates) {
        ArrayList items;
        Reference[] myResults;
        synchronized (this) {
            Lookup[] previousDelegates = getDelegates(false);
            // Example: previous [A, B] and new [B, C] end up below as realRemovedDelegates {A} and
            // addedDelegates {C}, while B keeps its existing result in each R.
            HashSet removedDelegates = new HashSet(Arrays.asList(previousDelegates));
            HashSet addedDelegates = new HashSet(Arrays.asList(newDelegates));
            // The new delegates are stored before either early return, so they take effect even
            // when no result exists or nothing changed.
            setDelegates(newDelegates);
            if (resultsByTemplate == null || resultsByTemplate.isEmpty()) {
                return;
            }
            myResults = (Reference[]) resultsByTemplate.values().
                    toArray(new Reference[0]);
            HashSet realRemovedDelegates = new HashSet(removedDelegates);
            realRemovedDelegates.removeAll(addedDelegates);
            addedDelegates.removeAll(removedDelegates);

            // Only membership is compared, so a reorder of the same delegates returns here without
            // touching any R.
            if (realRemovedDelegates.isEmpty() && addedDelegates.isEmpty()) {
                return; // no change
            }
            for (int i = 0; i < myResults.length; i++) {
                // An R that was already collected gives null and is skipped.
                R obj = (R) myResults[i].get();
                if (obj != null) {
                    obj.delegatesChanged(
                            addedDelegates, realRemovedDelegates, previousDelegates, newDelegates);
                }
            }
        }
        // The items list is filled and fired after leaving the lock, so listeners run without
        // holding this lookup's monitor.
        items = new ArrayList();
        for (int i = 0; i < myResults.length; i++) {
            R obj = (R) myResults[i].get();
            if (obj != null) {
                obj.updateItems(items);
            }
        }
        // The loop reads items as alternating entries, an event followed by its listener, two per
        // step.
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            org.openide.util.LookupEvent event = (org.openide.util.LookupEvent) it.next();
            LookupListener listener =
                    (LookupListener) it.next();
            listener.resultChanged(event);
        }
    }

    /**
     * Has an empty body here; it runs before every single lookup and every refresh of a merged
     * result.
     */
    public void onTemplate(Lookup.Template template) {
    }

    /**
     * Delegates are asked in order and the first non-null answer wins; with no delegates the
     * answer is null.
     */
    public final Object findByClass(Class clazz) {
        onTemplate(new Lookup.Template(clazz));
        Lookup[] delegates = getDelegates(false);
        for (int i = 0; i < delegates.length; i++) {
            Object obj = delegates[i].lookup(clazz);
            if (obj != null) {
                return obj;
            }
        }
        return null;
    }

    public final Lookup.Item findItemByTemplate(Lookup.Template template) {
        onTemplate(template);
        Lookup[] delegates = getDelegates(false);
        for (int i = 0; i < delegates.length; i++) {
            Lookup.Item obj = delegates[i].lookupItem(template);
            if (obj != null) {
                return obj;
            }
        }
        return null;
    }

    /**
     * A cached R is reused while its soft reference still holds it; otherwise a new R replaces the
     * entry, so one template maps to at most one live R.
     */
    public final synchronized Lookup.Result getResult(Lookup.Template template) {
        if (resultsByTemplate != null) {
            // Check cache:
            Reference reference =
                    (Reference) resultsByTemplate.get(template);
            R result =
                    reference == null ? null : (R) reference.get();
            if (result != null) {
                return result;
            }
        } else {
            resultsByTemplate = new HashMap();
        }
        R result = new R(template);
        resultsByTemplate.put(template,
                new SoftReference(result));
        return result;
    }

    private final synchronized void forgetTemplate(Lookup.Template template) {
        if (resultsByTemplate == null) {
            return;
        }
        // When an old R is finalized the map may already hold a newer R for an equal template;
        // removing and then putting back a live reference keeps that newer entry.
        Reference reference =
                (Reference) resultsByTemplate.remove(template);
        // Put the entry back while its result is still alive
        if (reference != null && reference.get() != null) {
            resultsByTemplate.put(template, reference);
        }
    }
    /**
     * Merged result for one template: results holds one delegate result per current delegate in
     * delegate order, and cache keeps up to three merged collections indexed by kind.
     */
    private final class R extends TemplateAwareResult implements LookupListener {
        private EventListenerList listeners;
        private Lookup.Template template;
        private Lookup.Result[] results;
        private Collection[] cache;

        public R(Lookup.Template template) {
            this.template = template;
        }

        @Override
        public void finalize() {
            forgetTemplate(template);
        }


        /**
         * Delegate lookups run outside the lock; if another thread stored results meanwhile, its
         * array wins and the one built here is dropped before any a(this) call.
         */
        private Lookup.Result[] resolveResults() {
            synchronized (this) {
                if (results != null) {
                    return results;
                }
            }
            // Otherwise proceed:
            Lookup[] delegates = getDelegates(false);
            Lookup.Result[] newResults =
                    new Lookup.Result[delegates.length];
            for (int i = 0; i < newResults.length; i++) {
                newResults[i] = delegates[i].lookup(template);
            }
            synchronized (this) {
                if (results != null) {
                    return results;
                }
                for (int i = 0; i < newResults.length; i++) {
                    newResults[i].a(this);
                }
                results = newResults;
                return results;
            }
        }
        public void delegatesChanged(Set addedDelegates,
                Set removedDelegates, Lookup[] previousDelegates, Lookup[] newDelegates) {
            synchronized (this) {
                // With no results built yet there is nothing to rewire; the next resolveResults
                // builds them from the new delegates.
                if (results == null) {
                    return;
                }
                HashMap mapResults = new HashMap(
                        previousDelegates.length * 2);
                // Results of removed delegates get b(this), the counterpart of the a(this) call
                // made when a result is taken on; kept ones are indexed by delegate for reuse
                // below.
                for (int i = 0; i < previousDelegates.length; i++) {
                    if (removedDelegates.contains(previousDelegates[i])) {
                        results[i].b(this);
                    } else {
                        mapResults.put(previousDelegates[i], results[i]);
                    }
                }
                Lookup.Result[] newResults =
                        new Lookup.Result[newDelegates.length];
                for (int i = 0; i < newDelegates.length; i++) {
                    if (addedDelegates.contains(newDelegates[i])) {
                        newResults[i] = newDelegates[i].lookup(template);
                        newResults[i].a(this);
                    } else {
                        newResults[i] = (Lookup.Result) mapResults.get(newDelegates[i]);
                        if (newResults[i] == null) {
                            // A kept delegate must have a result mapped from the previous array;
                            // when none is found the state is inconsistent and
                            // IllegalStateException is thrown.
                            throw new IllegalStateException();
                        }
                    }
                }
                results = newResults;
            }
        }
        @Override
        public void a(LookupListener l) {
            // Checked again under the lock so concurrent first calls create only one listener
            // list.
            if (listeners == null) {
                synchronized (this) {
                    if (listeners == null) {
                        listeners = new EventListenerList();
                    }
                }
            }
            listeners.add(
                    LookupListener.class, l);
        }

        @Override
        public void b(LookupListener l) {
            if (listeners != null) {
                listeners.remove(
                        LookupListener.class, l);
            }
        }

        @Override
        public Collection a() {
            return collectKind(0);
        }

        @Override
        public Set b() {
            return (Set) collectKind(1);
        }

        @Override
        public Collection c() {
            return collectKind(2);
        }

        /**
         * Kinds 0, 1 and 2 stand for a(), b() and c(); kind 1 gathers into a HashSet, so
         * duplicates across delegates collapse, while the others keep every entry in delegate
         * order. Example: delegate results [x] and [x, y] give [x, x, y] for kind 0 but {x, y} for
         * kind 1.
         */
        private Collection collectKind(int kind) {
            Lookup.Result[] myResults = refreshResults();
            Collection myCollection;
            synchronized (this) {
                if (cache != null) {
                    myCollection = cache[kind];
                    if (myCollection != null) {
                        return myCollection;
                    }
                }
            }
            Collection newCollection;
            Collection newUnm;
            switch (kind) {
                case 1:
                    newCollection = new HashSet();
                    newUnm = Collections.unmodifiableSet((Set) newCollection);
                    break;
                default:
                    newCollection = new ArrayList(myResults.length * 2);
                    newUnm = Collections.unmodifiableList((List) newCollection);
                    break;
            }
            for (int i = 0; i < myResults.length; i++) {
                Lookup.Result result =
                        myResults[i];
                switch (kind) {
                    case 0:
                        newCollection.addAll(result.a());
                        break;
                    case 1:
                        newCollection.addAll(result.b());
                        break;
                    case 2:
                        newCollection.addAll(result.c());
                        break;
                    default:
                        assert false:
                        "Wrong index: " + kind;
                }
            }
            synchronized (this) {
                if (cache == null) {
                    cache = new Collection[3];
                }
                // Only update the cache if the delegate results have not changed meanwhile:
                if (myResults == results) {
                    cache[kind] = newUnm;
                }
                // The caller gets the fresh collection even when it was not cached.
                return newUnm;
            }
        }

        /**
         * Delegate changes arrive here with a null collector, unlike changeDelegates, which passes
         * a list and fires the collected entries itself.
         */
        public void resultChanged(org.openide.util.LookupEvent ev) {
            updateItems((Collection) null);
        }

        @Override
        public void updateItems(Collection itemsCollector) {
            Collection oldIncomplete;
            Collection oldFull;
            synchronized (this) {
                // No cache means no collection was ever computed, so no listener can have seen one
                // and no event is sent.
                if (cache == null) {
                    return;
                }
                oldIncomplete = cache[0];
                oldFull = cache[2];
                // Without listeners the cached collections are simply dropped, leaving an empty
                // cache so later reads recompute.
                if (listeners == null || listeners.getListenerCount() == 0) {
                    cache = new Collection[3];
                    return;
                }
                // Setting cache to null makes c() or a() below recompute from the delegates rather
                // than return the stale value.
                cache = null;
            }
            boolean fire = true;
            // The fullest cached kind is compared, c() if it was cached, else a(); an equal new
            // value suppresses the event. If neither was cached the event fires and cache is
            // restored to an empty array.
            if (oldFull != null) {
                if (oldFull.equals(c())) {
                    fire = false;
                }
            } else if (oldIncomplete != null) {
                if (oldIncomplete.equals(a())) {
                    fire = false;
                }
            } else {
                synchronized (this) {
                    if (cache == null) {
                        cache = new Collection[3];
                    }
                }
            }
            assert cache != null;
            if (fire) {
                LookupEvent ev = new LookupEvent(this);
                AbstractLookup.notifyListeners(listeners.getListenerList(), ev, itemsCollector);
            }
        }


        /**
         * Runs onTemplate, makes sure the delegate results exist, and passes the template to each
         * delegate result that is a TemplateAwareResult, so nested results of that kind refresh as
         * well.
         */
        private Lookup.Result[] refreshResults() {
            onTemplate(template);
            Lookup.Result[] myResults = resolveResults();
            for (int i = 0; i < myResults.length; i++) {
                if (myResults[i] instanceof TemplateAwareResult) {
                    ((TemplateAwareResult) myResults[i]).attachTemplate(template);
                }
            }
            return myResults;
        }


        @Override
        public void attachTemplate(Lookup.Template changedTemplate) {
            // Refreshes only when a() of both templates returns the same object, compared by
            // identity.
            if (changedTemplate.a() == template.a()) {
                refreshResults();
            }
        }

    }
}
