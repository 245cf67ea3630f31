/*
 * Growable list of primitive ints backed by an array, avoiding boxing. Live elements are
 * myArray[0..mySize); every insert calls ensureCapacity before writing, and removals shift the
 * tail left with System.arraycopy.
 */
package com.weldenex.util.containers;

import java.io.Serializable;
import java.util.RandomAccess;

public class IntArrayList
		implements RandomAccess, Cloneable, Serializable {

	private int[] myArray;
	private int mySize = 0;


	public IntArrayList(int capacity) {
		if (capacity < 0)
			throw new IllegalArgumentException("Illegal Capacity: " +
					capacity);
		// Zero capacity is accepted; the first add grows it to one slot.
		this.myArray = new int[capacity];
	}

	/**
	 * Constructs an empty list with an initital capacity of ten.
	 */
	public IntArrayList() {
		this(10);
	}

	public int size() {
		return mySize;
	}

	public boolean isEmpty() {
		return mySize == 0;
	}


	public boolean contains(int elem) {
		return indexOf(elem) >= 0;
	}

	public int[] toArray() {
		int[] result = new int[mySize];
		System.arraycopy(myArray, 0, result, 0, mySize);
		return result;
	}

	public boolean add(int o) {
		ensureCapacity(mySize + 1);
		myArray[mySize++] = o;
		return true;
	}

	public void ensureCapacity(int minCapacity) {
		int oldCapacity = myArray.length;
		if (minCapacity > oldCapacity) {
			int oldData[] = myArray;
			// Growth is about one and a half times plus one, e.g. 10 becomes 16 and 16 becomes 25;
			// a bulk add needing more gets exactly minCapacity.
			int newCapacity = (oldCapacity * 3) / 2 + 1;
			if (newCapacity < minCapacity)
				newCapacity = minCapacity;
			myArray = new int[newCapacity];
			System.arraycopy(oldData, 0, myArray, 0, mySize);
		}
	}

	/**
	 * Matches by value and removes only the first occurrence, e.g. remove(4) turns [4, 7, 4] into
	 * [7, 4]; removeAt removes by position.
	 */
	public boolean remove(int o) {

		for (int index = 0; index < mySize; index++)
			if (o == myArray[index]) {
				fastRemove(index);
				return true;
			}
		return false;
	}

	private void fastRemove(int index) {

		int numMoved = mySize - index - 1;
		if (numMoved > 0)
			System.arraycopy(myArray, index + 1, myArray, index,
					numMoved);
		mySize--;
	}


	/**
	 * Returns false only for an empty array, which leaves the list unchanged.
	 */
	public boolean addAll(int[] c) {
		int numNew = c.length;
		ensureCapacity(mySize + numNew);
		System.arraycopy(c, 0, myArray, mySize, numNew);
		mySize += numNew;
		return numNew != 0;
	}


	public boolean addAll(int index, int[] c) {
		if (index > mySize || index < 0)
			throw new IndexOutOfBoundsException(
					"Index: " + index + ", Size: " + mySize);

		int numNew = c.length;
		ensureCapacity(mySize + numNew);

		// Opens a gap of numNew slots at index by moving the tail right, then copies c into it; an
		// index equal to size appends.
		int numMoved = mySize - index;
		if (numMoved > 0)
			System.arraycopy(myArray, index, myArray, index + numNew,
					numMoved);

		System.arraycopy(c, 0, myArray, index, numNew);
		mySize += numNew;
		return numNew != 0;
	}

	/**
	 * Resets the count only; capacity stays and stale ints are overwritten by later adds.
	 */
	public void clear() {
		mySize = 0;
	}


	private void RangeCheck(int index) {
		if (index >= mySize)
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + mySize);
	}

	public int get(int index) {
		RangeCheck(index);
		return myArray[index];
	}


	public int set(int index, int element) {
		RangeCheck(index);

		int oldValue = myArray[index];
		myArray[index] = element;
		return oldValue;
	}

	public void add(int index, int element) {
		if (index > mySize || index < 0)
			throw new IndexOutOfBoundsException(
					"Index: " + index + ", Size: " + mySize);

		ensureCapacity(mySize + 1);
		System.arraycopy(myArray, index, myArray, index + 1,
				mySize - index);
		myArray[index] = element;
		mySize++;
	}

	public int removeAt(int index) {
		RangeCheck(index);

		// Returns the removed value; each later element moves down one index.
		int oldValue = myArray[index];

		int numMoved = mySize - index - 1;
		if (numMoved > 0)
			System.arraycopy(myArray, index + 1, myArray, index,
					numMoved);
		mySize--;

		return oldValue;
	}


	public int indexOf(int elem) {

		for (int i = 0; i < mySize; i++)
			if (elem == myArray[i])
				return i;
		return -1;
	}


	/**
	 * Searches from the end, so with duplicates the highest index wins; returns -1 when absent.
	 */
	public int lastIndexOf(int elem) {
		for (int i = mySize - 1; i >= 0; i--)
			if (elem == myArray[i])
				return i;
		return -1;
	}

}
