package uk.ac.lanmevex.catwalk.gen;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * A resetter object remembers and restores the initial static data of a class.
 * This consists of the non-final variables declared as <code>static</code>.
 */
public class ClassResetter {
	
	/**
	 * Class under test.
	 */
	private Class<?> testClass;

	/**
	 * Stored values of mutable fields.
	 */
	private Map<Field, Object> initialValues;
	
	/**
	 * Initialises a resetter object to record the initial values of mutable fields in the test class.
	 * @param testClass			System under test.
	 */
	public ClassResetter(Class<?> testClass) {
		this.testClass = testClass;
		initialValues = new HashMap<Field, Object>();
		inspectFields();
	}
	
	/**
	 * Records the current values of the mutable static fields of the test class and its superclasses.
	 */
	private void inspectFields() {
		// The walk stops before Object; a type whose superclass is null, such as an interface,
		// would throw here.
		for (Class<?> nextClass = testClass; nextClass != Object.class; nextClass = nextClass.getSuperclass())
			for (Field field : nextClass.getDeclaredFields()) {
				boolean isStatic = Modifier.isStatic(field.getModifiers());
				boolean isFinal = Modifier.isFinal(field.getModifiers());
				if (isStatic && ! isFinal) {
					// Needed so private static fields can be read now and written back in reset.
					field.setAccessible(true);
					try {
						// Only the reference is stored, so a mutable object held in a field is
						// restored as the same object, with any changes it received.
						initialValues.put(field, field.get(null));
					} catch (IllegalArgumentException | IllegalAccessException e) {
						// Do nothing.
					}
				}
			}
	}

	/**
	 * Useful inspection method.
	 * @param field			The field to report.
	 * @param value			The field value.
	 */
	private void report(Field field, Object value) {
		System.out.print("Mutable static field: " + field.getName());
		System.out.println(" = " + value.toString());
	}
	
	/**
	 * Resets the mutable fields of the test class.
	 * This restores static variables to the values they had when the resetter was constructed.
	 * Does not affect immutable fields.
	 */
	public void reset() {
		// Fields are restored in HashMap order, and any field that cannot be set is skipped
		// without notice.
		for (Field field : initialValues.keySet())
			try {
				field.set(null, initialValues.get(field));
			} catch (IllegalArgumentException | IllegalAccessException e) {
				// Do nothing.
			}
	}

}
