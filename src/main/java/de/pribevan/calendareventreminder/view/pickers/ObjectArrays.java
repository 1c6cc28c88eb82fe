package de.pribevan.calendareventreminder.view.pickers;

import java.lang.reflect.Array;

/**
 * Static utility methods pertaining to object arrays.
 */
class ObjectArrays
{
	/**
	 * Creates a new array with the component type of {@code reference} that holds the elements of
	 * {@code reference} from index {@code from} up to, but not including, index {@code length}.
	 * Positions beyond the end of {@code reference} stay {@code null}.
	 * <p/>
	 * @param reference the reference array, from which to copy elements
	 * @param from the from index, inclusive, starting with {@code 0}
	 * @param length the end index, exclusive
	 * @return a newly created array containing the same type and elements as {@code reference}
	 * @throws IllegalArgumentException if {@code from > length}
	 * @throws ArrayIndexOutOfBoundsException if {@code from < 0} or {@code from > reference.length}
	 */
	public static Object[] copyOfRange(Object[] reference, int from, int length)
	{
		int originalLength = reference.length;
		if (from > length)
		{
			throw new IllegalArgumentException();
		}
		if (from < 0 || from > originalLength)
		{
			throw new ArrayIndexOutOfBoundsException();
		}
		// Example: a reference of length 3, from 1 and length 5 give a 4-element array. Its first
		// two slots hold reference[1] and reference[2]; the last two stay null.
		final int rangeLength = length - from;
		final int copyLength = Math.min(rangeLength, originalLength - from);
		// Uses the component type, so a String[] yields a String[] copy rather than an Object[].
		final Object[] copy = (Object[]) Array.newInstance(reference.getClass().getComponentType(), rangeLength);
		System.arraycopy(reference, from, copy, 0, copyLength);
		return copy;
	}
}
