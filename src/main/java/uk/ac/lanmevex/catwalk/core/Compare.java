package uk.ac.lanmevex.catwalk.core;

import java.lang.reflect.Executable;
import java.util.Comparator;

/**
 * Implements a metric for comparing method constructors by name and signature.
 */
public class Compare implements Comparator<Executable> {
	
	/**
	 * Compares two method constructors, by name and signature.
	 * @param one a method.
	 * @param two a method.
	 * @return <code>0</code> if the methods have the same name and signature;
	 * <code>n < 0</code> if the first method is less than the second; 
	 * <code>n > 0</code> otherwise.
	 */
	@Override
	public int compare(Executable one, Executable two) {
		// Names are compared first. Ties, such as overloads or constructors (whose name is the
		// class name), are settled by the full toString. That string holds the modifiers, the
		// declaring class and the parameter types, so the result is 0 only for identical
		// signatures.
		int n = one.getName().compareTo(two.getName());
		if (n != 0) {
			return n;
		}
		return one.toString().compareTo(two.toString());
	}
}
