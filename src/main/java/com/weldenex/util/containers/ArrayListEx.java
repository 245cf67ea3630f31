/*
 * ArrayList that also hands out a ReadOnlyList built on itself and can filter its elements by
 * runtime type.
 */
package com.weldenex.util.containers;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.ReadOnlyList;

public class ArrayListEx extends ArrayList {
    private ReadOnlyList myRO = new ReadOnlyList(this);

    public ArrayListEx(int i) {
        super(i);
    }

    public ArrayListEx() {
    }

    public ArrayListEx(Collection o) {
        super(o);
    }


    public List getReadOnlyList() {
        return myRO;
    }

    public Object[] getElementsOfType(Class type) {
        List list = new ArrayList();
        for (int i = 0; i < myRO.size(); i++) {
            if (type.isAssignableFrom(myRO.get(i).getClass()))
                list.add(myRO.get(i));
        }
        // Elements whose runtime class is type or a subtype are kept in list order; the array is
        // created with type as its component type, so it can be cast to, e.g., String[].
        return list.toArray((Object[]) Array.newInstance(type, list.size()));
    }

}
