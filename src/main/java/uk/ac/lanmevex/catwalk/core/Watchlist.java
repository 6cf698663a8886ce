package uk.ac.lanmevex.catwalk.core;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * A watchlist instance represents a set of methods not to test.
 */
public class Watchlist {
	
	/**
	 * Observer methods whose results depend on object addresses.
	 */
	private final List<String> memoryBased = Arrays.asList("hashCode", "toString");

	/**
	 * Observer methods whose results depend on random implementation.
	 */
	private final List<String> randomBased = Arrays.asList("random");
	
	/**
	 * Methods whose results may be reflexive.
	 */
	private final List<String> reflexive = Arrays.asList("equals", "compareTo");
	
	/**
	 * String methods whose results may be reflexive.
	 */
	private final List<String> lexical = Arrays.asList("equalsIgnoreCase", "compareToIgnoreCase");
	
	/**
	 * Checks that a method can be included in a certified test script.
	 * @param method		Method in test sequence.
	 * @return				<code>true</code> if the method is not on the watchlist.
	 * @see {@link Watchlist#isMemoryBased(java.lang.reflect.Method)}
	 * @see {@link Watchlist#isRandomBased(java.lang.reflect.Method)}
	 */
	public boolean isTestable(Method method) {
		// Reflexive methods are not excluded here; isReflexive is a separate check.
		return !(isMemoryBased(method) || isRandomBased(method));
	}
	
	/**
	 * Checks that a method is dependent on some object address map.
	 * @param method		Method in test sequence.
	 * @return				<code>true</code> if the method is blacklisted.
	 * @see {@link Watchlist#isTestable(java.lang.reflect.Method)}
	 */
	private boolean isMemoryBased(Method method) {
		// Only the Object versions count; an override reports its own class as declaring class and
		// stays testable.
		if (method.getDeclaringClass() == Object.class && memoryBased.contains(method.getName()))
			return true;
		return false;
	}

	/**
	 * Checks whether the method depends on a random source.
	 * @param method		Method of object in test sequence.
	 * @return				<code>true</code> if the method is from a <code>Random</code> class or named as random.
	 * @see {@link Watchlist#isTestable(java.lang.reflect.Method)}
	 */
	private boolean isRandomBased(Method method) {
		// Every method declared by Random or a subclass is excluded, as is a method named exactly
		// random in any class.
		if (Random.class.isAssignableFrom(method.getDeclaringClass())
				|| randomBased.contains(method.getName()))
			return true;
		return false;
	}
	
	/**
	 * Checks whether the method may return true if self-referenced.
	 * @param method		Method of object in test sequence.
	 * @return				<code>true</code> if the method tests equivalence with identity.
	 */
	public boolean isReflexive(Method method) {
		// equals and compareTo match by name in any class, but the case-insensitive variants only
		// when declared by String.
		if (reflexive.contains(method.getName())
				|| method.getDeclaringClass() == String.class && lexical.contains(method.getName()))
			return true;
		return false;
	}
	
}
