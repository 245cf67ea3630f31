package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.junit.Test;
import org.openide.util.Lookup;
import org.openide.util.LookupListener;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;

/**
 * The copies of the lookup library against the served one: a fixed list finds by type, the
 * proxies merge their delegates and tell listeners when a delegate's content or the set changes.
 */
public class LookupCopiesTest {
    private final int[] fired = new int[1];
    private final LookupListener counter = ev -> fired[0]++;

    private static ArrayList list(Collection c) {
        return new ArrayList(c);
    }

    @Test
    public void listLookupFindsByTypeAndRestrictedViewHidesOtherTypes() {
        Lookup lookup = Lookups.of(new Object[] {"a", Integer.valueOf(1), "b"});
        assertEquals("a", lookup.lookup(String.class));
        assertEquals(Integer.valueOf(1), lookup.lookup(Number.class));
        assertNull(lookup.lookup(Thread.class));
        assertEquals(Arrays.asList("a", "b"), list(lookup.lookupAll(String.class)));
        Lookup strings = Lookups.restrictedTo(lookup, new Class[] {CharSequence.class});
        assertEquals(Arrays.asList("a", "b"), list(strings.lookupAll(Object.class)));
        assertNull(strings.lookup(Integer.class));
    }

    @Test
    public void proxyFollowsItsProviderAndTheDelegatesContent() {
        InstanceContent content = new InstanceContent();
        Lookup[] current = {new AbstractLookup(content)};
        Lookup proxy = Lookups.lazy(() -> current[0]);
        Lookup.Result result = proxy.lookupResult(String.class);
        result.addLookupListener(counter);
        assertEquals(Collections.emptyList(), list(result.allInstances()));
        content.add("x");
        assertEquals(1, fired[0]);
        assertEquals(Collections.singletonList("x"), list(result.allInstances()));
        current[0] = Lookups.singleton("y");
        assertEquals("y", proxy.lookup(String.class));
        assertEquals(2, fired[0]);
        assertEquals(Collections.singletonList("y"), list(result.allInstances()));
    }

    @Test
    public void proxyOverTwoLookupsMergesAndFiresOnChange() {
        InstanceContent content = new InstanceContent();
        content.add("a");
        Lookup second = Lookups.of(new Object[] {"b", Integer.valueOf(2)});
        ProxyLookup2 proxy = new ProxyLookup2(new Lookup[] {new AbstractLookup(content), second});
        Lookup.Result result = proxy.lookupResult(String.class);
        result.addLookupListener(counter);
        assertEquals(Arrays.asList("a", "b"), result.allInstances());
        assertEquals(Collections.singleton(String.class), result.allClasses());
        assertEquals(Integer.valueOf(2), proxy.lookup(Number.class));
        content.add("c");
        assertEquals(1, fired[0]);
        assertEquals(Arrays.asList("a", "c", "b"), result.allInstances());
        proxy.changeDelegates(new Lookup[] {second});
        assertEquals(2, fired[0]);
        assertEquals(Collections.singletonList("b"), result.allInstances());
        assertEquals(1, result.allItems().size());
    }
}
