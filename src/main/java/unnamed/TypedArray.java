/*
 * Holds an object array whose runtime component type records the element type, and filters the
 * elements by class.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class TypedArray extends ObjectHolder.Impl {
	public TypedArray(Collection c, Class type) {
		// The array is built with the runtime component type, so getComponentType later reports
		// type rather than Object.
		setObjects(c.toArray((Object[])Array.newInstance(type, c.size())));
	}

	public TypedArray(Object[] elements) {
		super(elements);
	}

	public final boolean acceptsType(Class type) {
		// True when values of type fit the array's component type. For example, a String array
		// accepts String but not Object.
		return getComponentType().isAssignableFrom(type);
	}

	public Class getComponentType() {
		// Read from the array's runtime class, so an array created as Object[] reports Object even
		// when all its elements are narrower.
		return getElements().getClass().getComponentType();
	}

	public final Object[] getElements() {
		return super.getObjects();
	}

	@Override
	public String toString() {
		return getComponentType().getName() + ":" + Arrays.asList(getElements());
	}

	public boolean hasInstanceOf(Class type) {
		Object[] elements = getElements();
		for (int i = 0; i < elements.length; i++) {
			Object element = elements[i];
			// getClass is called on each element, so every element must be non-null.
			if (type.isAssignableFrom(element.getClass())) {
				return true;
			}
		}
		return false;
	}

	public Object[] getInstancesOf(Class type) {
		List result = new ArrayList();
		Object[] elements = getElements();
		for (int i = 0; i < elements.length; i++) {
			Object element = elements[i];
			if (type.isAssignableFrom(element.getClass())) {
				result.add(element);
			}
		}
		// The result array has type as its component type, so it can be cast to that array type.
		// No matches give a zero-length array.
		return result.toArray((Object[])Array.newInstance(type, result.size()));
	}

	public Class getElementType() {
		return getComponentType();
	}
}
