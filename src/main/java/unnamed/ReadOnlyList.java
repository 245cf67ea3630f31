/*
 * Wraps a list and exposes it through the raw List interface. Every read is passed to the wrapped
 * list, and each mutator declared here throws. The constructor stores the given list by reference,
 * so changes its owner makes through that reference show through this view.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ReadOnlyList implements java.util.List {
    /**
     * Backing list: stored as given, never copied or replaced.
     */
    private final List wrapped;

    public ReadOnlyList(List wrapped) {
        this.wrapped = wrapped;
    }

    // Collection

    public int size() {
        return wrapped.size();
    }

    public boolean isEmpty() {
        return wrapped.isEmpty();
    }

    public boolean contains(Object object) {
        return wrapped.contains(object);
    }

    public Iterator iterator() {
        return wrapped.iterator();
    }

    public Object[] toArray() {
        return wrapped.toArray();
    }

    public Object[] toArray(Object[] array) {
        return wrapped.toArray(array);
    }

    /**
     * Mutators throw a plain RuntimeException, not UnsupportedOperationException, so callers that
     * catch only the latter will not handle it.
     */
    public boolean add(Object object) {
        throw new RuntimeException("Array is read only");
    }

    public boolean remove(Object object) {
        throw new RuntimeException("Array is read only");
    }

    public boolean containsAll(Collection collection) {
        return wrapped.containsAll(collection);
    }

    public boolean addAll(Collection collection) {
        throw new RuntimeException("Array is read only");
    }

    public boolean addAll(int i, Collection collection) {
        throw new RuntimeException("Array is read only");
    }

    public boolean removeAll(Collection collection) {
        throw new RuntimeException("Array is read only");
    }

    public boolean retainAll(Collection collection) {
        throw new RuntimeException("Array is read only");
    }

    public void clear() {
        throw new RuntimeException("Array is read only");
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash come from the wrapped list. So, under the List equals contract, this
        // equals any list holding the same elements in the same order.
        return wrapped.equals(o);
    }

    @Override
    public int hashCode() {
        return wrapped.hashCode();
    }

    // List

    public Object get(int i) {
        // The index is passed straight through, so an out-of-range index raises the wrapped list's
        // IndexOutOfBoundsException.
        return wrapped.get(i);
    }

    /**
     * Index-based writes throw before any bounds check: set(99, x) on a two-item list reports read
     * only rather than an index error.
     */
    public Object set(int i, Object object) {
        throw new RuntimeException("Array is read only");
    }

    public void add(int i, Object object) {
        throw new RuntimeException("Array is read only");
    }

    public Object remove(int i) {
        throw new RuntimeException("Array is read only");
    }

    public int indexOf(Object object) {
        return wrapped.indexOf(object);
    }

    public int lastIndexOf(Object object) {
        return wrapped.lastIndexOf(object);
    }

    public ListIterator listIterator() {
        return wrapped.listIterator();
    }

    public ListIterator listIterator(int i) {
        return wrapped.listIterator(i);
    }

    /**
     * The sub-list is wrapped again so it stays behind this class's throwing mutators. It is
     * backed by the wrapped list; for example, subList(1, 3) of five items gives items 1 and 2.
     */
    public List subList(int i, int i1) {
        return new ReadOnlyList(wrapped.subList(i, i1));
    }

    /**
     * A single instance shared by every caller of empty(), built once over a zero-capacity
     * ArrayList.
     */
    private static ReadOnlyList EMPTY = new ReadOnlyList(new ArrayList(0));
    public static List empty() {
        return EMPTY;
    }
}
