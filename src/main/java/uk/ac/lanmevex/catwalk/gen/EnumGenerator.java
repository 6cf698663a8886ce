package uk.ac.lanmevex.catwalk.gen;

/**
 * Covers the cast of an enum constant to T.
 */
@SuppressWarnings("unchecked")

/**
 * An enumerated type generator produces instances of enumerated types, including Java constants.
 */
public class EnumGenerator extends SlaveGenerator {
	
	/**
	 * Restricts the generator to assigning the constant values for the enumerated type.
	 * Index zero yields {@code null} unless trivial tests are skipped.
	 * @param type			Enumerated type.
	 * @param index			Index in the constant list.
	 * @return				Constant object.
	 * @throws InstantiationException if type does not have enumerated constants
	 */
	@Override
	public <T> T getValue(Class<T> type, int index) throws InstantiationException {
		// When trivial tests are skipped every index shifts up by one, so index 0 never yields
		// null.
		if (skipTrivialTests())
			index++;
		if (index == 0)
			return null;
		Object[] values = type.getEnumConstants();
		if (values == null)
			throw new InstantiationException("Type is not an enumerated type: " + type.getSimpleName());
		// With three constants, indices 1 to 3 give them in order and index 4 wraps to the first;
		// an enum with no constants throws ArithmeticException.
		return (T) values[(index - 1) % values.length];
	}
	
	/**
	 * Determine whether the class type is an enumerated type and this generator can produce a term.
	 * @param type			Class object.
	 * @return				<code>true</code> if the type is enumerated type.
	 */
	@Override
	public <T> boolean canCreate(Class<T> type) {
		return type.isEnum();
	}

}
