/*
 * Lookup over a fixed list of items built at construction, each wrapping one given object either
 * directly or through a converter. lookup with a template returns a result that filters the items
 * lazily. It caches the matching items, their instances and their types separately. Matching
 * requires AbstractLookup's own check and a type assignable to the template's type. Results keep
 * no listeners and fire no change events.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;

public class ListLookup extends Lookup{
    
    private Collection items;
    
    public ListLookup(Collection objects) {
        // Items are copied here, so later changes to the passed collection are not seen.
        this.items = new ArrayList(objects.size());
        Iterator it = objects.iterator();
        while (it.hasNext()) {
            items.add(new InstanceContent.SimpleItem(it.next()));
        }
    }
    
    public ListLookup(Collection objects, InstanceContent.Convertor converter) {
        this.items = new ArrayList(objects.size());
        Iterator it = objects.iterator();
        while (it.hasNext()) {
            items.add(new InstanceContent.ConvertingItem(it.next(), converter));
        }
    }
    
    public String toString() {
        // Lists the instances matched by a template for Object.class.
        return "SimpleLookup" + lookup(new Lookup.Template(Object.class)).getInstances(); // NOI18N
    }
    
    public Lookup.Result lookup(Lookup.Template tp) {
        // A null template is rejected before a result is created.
        if (tp == null) throw new NullPointerException();
        return new SimpleResult(tp);
    }
    
    public Object lookup(Class class1) {
        Lookup.Item item = lookupItem(new Lookup.Template(class1));
        // Gives the instance of the item lookupItem finds, or null when none matches.
        return item == null ? null : item.getInstance();
    }
    
    private static boolean matchesPair(Lookup.Template tp, AbstractLookup.Pair P) {
        if (!AbstractLookup.matches(tp, P, true)) return false;
        
        // test the type
        Class clazz = tp.getType();
        // A template type of Number accepts a pair of type Integer but rejects String; a null
        // template type skips this test.
        if ((clazz != null) && (! clazz.isAssignableFrom(P.getType())))
            return false;
        
        return true;
    }
    
    /**
     * Returns the live internal collection, not a copy.
     */
    public static Collection getItems(ListLookup L) {
        return L.items;
    }
    
    public static boolean matches(Lookup.Template tp, AbstractLookup.Pair pair) {
        return matchesPair(tp, pair);
    }
    
    private class SimpleResult extends Lookup.Result {
        private Lookup.Template template;
        private java.util.Set types;
        private java.util.Collection matching;
        private java.util.Collection instances;
        
        public SimpleResult(Lookup.Template template) {
            this.template = template;
        }
  
        /**
         * The cache is checked under the lock, built outside it and stored under it again. Two
         * concurrent callers may each build the list, and the stored value is the last one
         * written.
         */
        public java.util.Collection getInstances() {
            synchronized (this) {
                if (instances != null) return instances;
            }
            
            // Sized for all items, an upper bound on how many can match.
            java.util.Collection insts = new ArrayList(ListLookup.getItems(ListLookup.this).size());
            java.util.Iterator it = getMatchingItems().iterator();
            while (it.hasNext()) {
                insts.add(((Lookup.Item) it.next()).getInstance());
            }
            
            synchronized (this) {
                instances = Collections.unmodifiableCollection(insts);
            }
            
            return instances;
        }
              
        public java.util.Set getTypes() {
            synchronized (this) {
                if (types != null) return types;
            }
            
            java.util.Set s = new HashSet();
            java.util.Iterator it = getMatchingItems().iterator();
            while (it.hasNext()) {
                // Duplicate types collapse, so two String items yield one entry.
                s.add(((Lookup.Item) it.next()).getType());
            }
            
            synchronized (this) {
                types = Collections.unmodifiableSet(s);
            }
            
            return types;
        }      
        
        public Collection getMatchingItems() {
            synchronized (this) {
                if (matching != null) return matching;
            }
            
            Collection res = new ArrayList(ListLookup.getItems(ListLookup.this).size());
            Iterator it = ListLookup.getItems(ListLookup.this).iterator();
            while (it.hasNext()) {
                Object item = it.next();
                // Only AbstractLookup.Pair items can match; anything else is skipped.
                if (item instanceof AbstractLookup.Pair) {
                    if (ListLookup.matches(template, (AbstractLookup.Pair) item)) {
                        res.add(item);
                    }
                }
            }
            synchronized (this) {
                matching = Collections.unmodifiableCollection(res);
            }
            return matching;    
        }
        
        /**
         * Listeners are neither stored nor notified.
         */
        public void addListener(ResultListener l) {
        }
        
        public void removeListener(ResultListener l) {
        }
    }
}
