package uk.ac.lanmevex.catwalk.gen;

import java.lang.reflect.Array;

/**
 * An array generator produces arrays of known length and elements.
 * Java provides a reflective method for generating arrays.
 * Note that numeric multidimensional arrays are a special case of objects (Object[]).
 */
public class ArrayGenerator extends SlaveGenerator {

	@SuppressWarnings("unchecked")

	/**
	 * Produces an array of the given array type, populated with generated values of the base type.
	 * The length of the array is always equal to the element index.
	 * @param arrayType		Base array type.
	 * @param elemIndex		Element index.
	 * @return				Generated value of the array type.
	 * @throws InstantiationException if the elements cannot be generated
	 */
	private <T> T createArray(Class<T> arrayType, int elemIndex) throws InstantiationException {
		// The index is both the length and the index of every element: index 3 gives three
		// elements each made with index 3. Index 0 gives an empty array, not null, and a negative
		// index throws NegativeArraySizeException.
		Class<?> elemType = arrayType.getComponentType();
		Object array = Array.newInstance(elemType, elemIndex);
		for (int count = 0; count < elemIndex; count++) {
			// Multidimensional types recurse through the root, e.g. int[][] with index 2 gives a 2
			// by 2 array.
			Object elem = root.getValue(elemType, elemIndex);
			Array.set(array, count, elem);
		}
		return (T) array;
	}
	
	/**
	 * Generates an array of the given type.
	 * Calls the root generator to initialise the elements.
	 * @param type			Array type of some sort.
	 * @param index			Element index.
	 * @return				New array object of the given type, filled with generated values.
	 * @throws InstantiationException if type is not an array
	 */
	@Override
	public <T> T getValue(Class<T> type, int index) throws InstantiationException  {
		if (! type.isArray())
			throw new InstantiationException("Type is not an array type: " + type.getSimpleName());
		return createArray(type, index);
	}
	
	/**
	 * Determine whether the class type is an array type and this generator can produce a term.
	 * @param type			Class object.
	 * @return				<code>true</code> if the type is array type.
	 */
	@Override
	public <T> boolean canCreate(Class<T> type) {
		return type.isArray();
	}

}
