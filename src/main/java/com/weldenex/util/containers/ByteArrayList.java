/*
 * Growable list of primitive bytes backed by an array. Live elements are myArray[0..mySize);
 * inserts call ensureCapacity first and removals shift later bytes left. setHi and setLo treat a
 * byte as two 4-bit halves and replace one half in place.
 */
package com.weldenex.util.containers;

import java.io.Serializable;
import java.util.RandomAccess;

public class ByteArrayList
		implements RandomAccess, Cloneable, Serializable {

	private byte[] myArray;
	private int mySize = 0;


	public ByteArrayList(int capacity) {
		if (capacity < 0)
			throw new IllegalArgumentException("Illegal Capacity: " +
					capacity);
		this.myArray = new byte[capacity];
	}

	/**
	 * Constructs an empty list with an initital capacity of ten.
	 */
	public ByteArrayList() {
		this(10);
	}

	public int size() {
		return mySize;
	}

	public boolean isEmpty() {
		return mySize == 0;
	}


	public boolean contains(byte elem) {
		return indexOf(elem) >= 0;
	}

	public byte[] toArray() {
		// Copies only the live prefix, so the result has exactly size() bytes and shares no
		// storage with the list.
		byte[] result = new byte[mySize];
		System.arraycopy(myArray, 0, result, 0, mySize);
		return result;
	}

	public boolean add(byte o) {
		ensureCapacity(mySize + 1);
		myArray[mySize++] = o;
		return true;
	}

	public void ensureCapacity(int minCapacity) {
		int oldCapacity = myArray.length;
		if (minCapacity > oldCapacity) {
			byte oldData[] = myArray;
			// E.g. a full 10-byte array grows to 16; if a bulk add needs 40, 40 is used instead.
			int newCapacity = (oldCapacity * 3) / 2 + 1;
			if (newCapacity < minCapacity)
				newCapacity = minCapacity;
			myArray = new byte[newCapacity];
			System.arraycopy(oldData, 0, myArray, 0, mySize);
		}
	}

	public boolean remove(int o) {

		for (int index = 0; index < mySize; index++)
			if (o == myArray[index]) {
				fastRemove(index);
				return true;
			}
		return false;
	}

	private void fastRemove(int index) {

		// Shifts later bytes left over index; the stale copy in the old last slot lies past mySize
		// and is ignored.
		int numMoved = mySize - index - 1;
		if (numMoved > 0)
			System.arraycopy(myArray, index + 1, myArray, index,
					numMoved);
		mySize--;
	}


	public boolean addAll(byte[] c) {
		int numNew = c.length;
		ensureCapacity(mySize + numNew);
		System.arraycopy(c, 0, myArray, mySize, numNew);
		mySize += numNew;
		// False only when c is empty, which leaves the list unchanged.
		return numNew != 0;
	}


	public boolean addAll(int index, byte[] c) {
		if (index > mySize || index < 0)
			throw new IndexOutOfBoundsException(
					"Index: " + index + ", Size: " + mySize);

		int numNew = c.length;
		ensureCapacity(mySize + numNew);

		// Opens a gap at index by moving the tail right numNew slots, then fills it from c; an
		// index equal to size just appends.
		int numMoved = mySize - index;
		if (numMoved > 0)
			System.arraycopy(myArray, index, myArray, index + numNew,
					numMoved);

		System.arraycopy(c, 0, myArray, index, numNew);
		mySize += numNew;
		return numNew != 0;
	}

	public void clear() {
		// Capacity and old bytes remain; later adds overwrite them.
		mySize = 0;
	}


	private void RangeCheck(int index) {
		if (index >= mySize)
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + mySize);
	}

	public byte get(int index) {
		RangeCheck(index);
		return myArray[index];
	}


	public byte set(int index, byte element) {
		RangeCheck(index);

		byte oldValue = myArray[index];
		myArray[index] = element;
		return oldValue;
	}

	public byte setHi(int index, byte element) {
		RangeCheck(index);

		byte oldValue = myArray[index];
		// Keeps the low 4 bits and shifts element into the high 4, e.g. old 0x35 with element 0x7
		// becomes 0x75; the full old byte is returned.
		myArray[index] = (byte) ((oldValue & 0xF) | (byte) (element << 4));
		return oldValue;
	}

	public byte setLo(int index, byte element) {
		RangeCheck(index);

		byte oldValue = myArray[index];
		// Keeps the high 4 bits and ORs element into the low 4, e.g. old 0x35 with element 0x9
		// becomes 0x39.
		myArray[index] = (byte) ((oldValue & 0xF0) | element);
		return oldValue;
	}

	public void add(int index, byte element) {
		if (index > mySize || index < 0)
			throw new IndexOutOfBoundsException(
					"Index: " + index + ", Size: " + mySize);

		ensureCapacity(mySize + 1);
		System.arraycopy(myArray, index, myArray, index + 1,
				mySize - index);
		myArray[index] = element;
		mySize++;
	}

	public byte removeAt(int index) {
		RangeCheck(index);

		byte oldValue = myArray[index];

		int numMoved = mySize - index - 1;
		if (numMoved > 0)
			System.arraycopy(myArray, index + 1, myArray, index,
					numMoved);
		mySize--;

		return oldValue;
	}


	public int indexOf(byte elem) {

		for (int i = 0; i < mySize; i++)
			if (elem == myArray[i])
				return i;
		return -1;
	}


	public int lastIndexOf(byte elem) {
		for (int i = mySize - 1; i >= 0; i--)
			if (elem == myArray[i])
				return i;
		return -1;
	}


}
