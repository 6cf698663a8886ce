package uk.ac.lanmevex.catwalk.out;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import uk.ac.lanmevex.catwalk.core.Settings;
import uk.ac.lanmevex.catwalk.sym.Convention;

/**
 * Creates string representations of objects. The formatter has knowledge
 * of all the primitive types and can render exceptions by their type name
 * as well as descriptions for reference objects. Primitive objects are
 * shown in terms of their current values. Reference objects are shown in
 * terms of their class and instance number, together with a list of their
 * field values.
 */
public class Formatter {

	/** The primitive (immutable) declared classes that can appear as values. */
	private static final Set<Class<?>> printable = new HashSet<>(Arrays.asList(
			Class.class, Byte.class, Boolean.class, Character.class,
			Integer.class, Long.class, Short.class, Double.class,
			Float.class, Number.class, String.class, Charset.class,
			Locale.class
	));
	
	/** Objects whose printed value needs special formatting. */
	private static final List<Class<?>> special = Arrays.asList(
			String.class, Character.class, Long.class, Class.class
	);
	
	/** The floating point types. */
	private static final List<Class<?>> floating = Arrays.asList(
			Double.class, double.class, Float.class, float.class
	);
	
	/** Settings supplying the tree depth and field convention. */
	private Settings settings;
	
	/** Bag tracks instance numbers for each type. */
	private Map<Object, Integer> typeBag;
	
	/** Maps each live object to its instance number. */
	private Map<Object, Integer> identityMap;
	
	/** Recursive map contains partially formatted instances (cycles). */
	private Map<Object, Integer> recursiveMap;
	
	/**
	 * Initialise the formatter with the given settings, and allocate
	 * storage for object identity maps.
	 */
	public Formatter(Settings config) {
		settings = config;
		// All three maps compare keys by identity. Objects that override equals or hashCode still
		// get distinct numbers, and their hashCode is never called.
		typeBag = new IdentityHashMap<>();
		identityMap = new IdentityHashMap<>();
		recursiveMap = new IdentityHashMap<>();
	}
	
	/**
	 * Record the argument object together with its instance number so that
	 * subsequently created strings will show the appropriate identity values
	 * in the displayed text.
	 */
	public void logObject(Object object) {
		// if the object is not already logged, then log it
		if (identityMap.get(object) == null) {
			// Numbers count from 1 separately for each class. For example, two logged Points get 1
			// and 2, and the first ArrayList logged after them still gets 1.
			Class<?> type = object.getClass();
			
			Integer ordinal = typeBag.get(type);
			if (ordinal == null) {
				ordinal = 1;
			}
			else {
				ordinal = ordinal + 1;
			}
			
			typeBag.put(type, ordinal);
			identityMap.put(object, ordinal);
		}
	}
	
	/**
	 * Clear the logged instance numbers, so that numbering starts afresh.
	 */
	public void resetLog() {
		// After a reset the next logged object of each class is numbered 1 again. The same object
		// may therefore show a different number than before.
		typeBag.clear();
		identityMap.clear();
	}
	
	/**
	 * Converts an object into a string representation. Primitive, String,
	 * enumeration and class wrapper objects are formatted like constants
	 * and collections are expanded up to the given tree depth.
	 * 
	 * Reference types are displayed as the object type and instance number
	 * followed by a list of their fields, to the limit for nesting
	 * imposed by the tree depth. Cyclic structures are detected and shown
	 * only by their type and instance number.
	 */
	private String format(Object object, int treeDepth) {
		// catch null and void as special cases
		if (object == null) {
			// Null and void.class are checked before getClass, which cannot be called on null.
			return "null";
		}
		else if (object == void.class) {
			return "void";
		}

		// A constant with its own class body is formatted as a constant of its declaring enum.
		Class<?> type = (object instanceof Enum) ? ((Enum<?>) object).getDeclaringClass()
				: object.getClass();
		
		// catch Exception as a basic type
		if (object instanceof Exception) {
			// Exceptions are checked ahead of every other kind, so their fields and cause are
			// never expanded.
			return type.getSimpleName();
		}
		
		// format the object to suit its basic type
		if (isPrintableType(type)) {
			// Arrays count as printable types, so they reach formatArray through formatValue.
			return formatValue(type, object, treeDepth);
		}
		else if (isCollectable(type)) {
			return formatCollect(type, object, treeDepth);
		}
		else {
			return formatObject(type, object, treeDepth);
		}
	}
	
	/**
	 * Format the argument object to the default tree-depth.
	 */
	public String format(Object object) {
		return format(object, settings.getTreeDepth());
	}
	
	/**
	 * Determine whether the argument type is primitive or immutable so that
	 * objects of this type should be printed in terms of their current values.
	 */
	public boolean isPrintableType(Class<?> type) {
		// a type must be primitive, enum, array or a known library type
		if (type.isPrimitive() || type.isEnum()
		 || type.isArray() || printable.contains(type)) {
			// The set is matched on the exact class. A subclass of a listed type, e.g. BigInteger
			// under Number, is not printable and is formatted as an object.
			return true;
		}
		return false;
	}
	
	/**
	 * Determine if the type is a floating point representation. Allows any
	 * NaN and Infinities to be correctly reported.
	 */
	public boolean isFloatingType(Class<?> type) {
		// Both wrapper and primitive classes are listed. Values passed to format are boxed, so
		// only the wrapper entries match there.
		return floating.contains(type);
	}
	
	/**
	 * Determine whether the object is a primitive or may be printed
	 * without its context. The method extends the cases considered in
	 * the {@code isPrintableType} method to null and void.
	 */
	public boolean isPrintable(Object object) {
		// null and void are always printable
		if (object == null || object == void.class) {
			return true;
		}

		// A constant with its own class body is printable, as its declaring enum is.
		return object instanceof Enum || isPrintableType(object.getClass());
	}
	
	/**
	 * Returns true if a type is collectable, i.e. is a collection or map.
	 * Objects of the type are formatted by listing the elements (or maplets)
	 * that are present, instead of listing the field values.
	 */
	private boolean isCollectable(Class<?> type) {
		// Subtypes match through isAssignableFrom, unlike the exact matching of printable types.
		if (Collection.class.isAssignableFrom(type)
		 || Map.class.isAssignableFrom(type)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the fields for a class, including inherited fields. Static
	 * fields are returned under the static convention, instance fields
	 * otherwise. Fields of a subclass appear before those of its superclasses.
	 */
	private List<Field> getFields(Class<?> type) {
		// Static and instance fields are never mixed. The static convention lists only static
		// fields; otherwise only instance fields are listed.
		boolean doStatic = settings.getConvention() == Convention.STATIC;
		List<Field> fields = new ArrayList<>();

		// build up a list of the fields
		for (Field[] fieldsOfType;
				type != Object.class;
				type = type.getSuperclass()) {

			// The walk starts at the object's own class and stops before Object, so subclass
			// fields come first.
			fieldsOfType = type.getDeclaredFields();

			for (Field field : fieldsOfType) {
				boolean isStatic = Modifier.isStatic(field.getModifiers());
				// This lets field.get below read private and inherited fields. Fields of a module
				// that is not open, such as java.base, cannot be made accessible and are left out.
				if (doStatic == isStatic && field.trySetAccessible()) {
					fields.add(field);
				}
			}
		}
		
		return fields;
	}
	
	/**
	 * Converts a reference object into a string representation. The string
	 * contains the type, an instance number and (if there is no cycle) the 
	 * list of the field values that can be reached from the object.
	 * 
	 * The depth is used to constrain the amount of structure used when forming
	 * the representation. For negative depths, the instance number still
	 * appears but the field list is omitted.
	 */
	private String formatObject(Class<?> type, Object object, int treeDepth) {
		// log the object so its instance number will be shown
		logObject(object);
		
		StringBuilder text = new StringBuilder();
		
		// indicate the type together with the instance number
		text.append(type.getSimpleName());
		text.append('#');
		// logObject has just run, so the number is present.
		text.append(identityMap.get(object));
		
		// if the object has no cycles then list all the fields
		if (recursiveMap.get(object) == null) {
			// register the object to prevent cycles (the outermost gets 0)
			recursiveMap.put(object, recursiveMap.size());
			
			// The object is registered before its fields are formatted. A field leading back to it
			// finds the entry and prints only Type#n, which ends the cycle.
			List<Field> fields = getFields(type);

			// print the body, as long as there are fields and the depth is ok
			if (!fields.isEmpty() && treeDepth >= 0) {
				// Each field is formatted one level deeper. At depth 1 an object lists its fields,
				// their objects list theirs, and objects one level further show only Type#n.
				text.append('{');
				
				boolean comma = false;
				
				// list all the fields
				for (Field field : getFields(type)) {
					
					if (comma) { text.append(", "); }

					try {
						// Exceptions from reading a field are swallowed, and no value is written
						// for it.
						Object value = field.get(object);
						text.append(format(value, treeDepth - 1));
						comma = true;
					}
					catch (IllegalAccessException ex) { }
					catch (IllegalArgumentException ex) { }
				}
				
				text.append('}');
			}
			
			// the depth has backtracked to the original level, clean the map
			if (recursiveMap.get(object) == 0) {
				// Only the outermost registration gets 0, so the map is cleared after the whole
				// top-level object is done. Until then, an object reached twice prints its body
				// only the first time.
				recursiveMap.clear();
			}
		}
		
		return text.toString();
	}
	
	/**
	 * Converts an object into a string representation. If the object is
	 * floating, String, Character, Long, class, array or enumerated, then
	 * make a suitable type-specific format transform. Otherwise the object's
	 * own string form is used.
	 */
	private String formatValue(Class<?> type, Object object, int treeDepth) {
		if (floating.contains(type)) {
			// This is checked before the generic path so that NaN and infinities print as named
			// constants.
			return formatFloating(type, object);
		}
		else if (special.contains(type)) {
			return formatSpecial(type, object);
		}
		else if (type.isArray()) {
			return formatArray(type, object, treeDepth);
		}
		else if (type.isEnum()) {
			return formatEnum(type, (Enum<?>)object);
		}
		else {
			// the object should be safe to print as is
			return object.toString();
		}
	}

	/**
	 * Converts a floating point object into a string representation. Names
	 * the constants for Float.NaN, +-Infinity and Double.NaN, +-Infinity,
	 * and adds the f suffix to other Float values.
	 */
	private String formatFloating(Class<?> type, Object floating) {
		// convert Double constants into a string
		if (type == Double.class || type == double.class) {
			Double value = (Double)floating;
			if (value.isNaN()) {
				return "Double.NaN";
			}
			else if (value.isInfinite()) {
				// value is unboxed to compare with the primitive constant, so this compares
				// numeric values.
				if (value == Double.POSITIVE_INFINITY) {
					return "Double.POSITIVE_INFINITY";
				}
				else {
					return "Double.NEGATIVE_INFINITY";
				}
			}
		} else {
			// convert Float constants into a string
			Float value = (Float)floating;
			if (value.isNaN()) {
				return "Float.NaN";
			}
			else if (value.isInfinite()) {
				if (value == Float.POSITIVE_INFINITY) {
					return "Float.POSITIVE_INFINITY";
				}
				else {
					return "Float.NEGATIVE_INFINITY";
				}
			}

			// other Float point objects require the f suffix
			StringBuilder text = new StringBuilder();
			text.append(value);
			// Finite Float values get the suffix, e.g. 1.5f.
			text.append('f');
			return text.toString();
		}
		
		// Finite Double values use their own string with no suffix, e.g. 2.0.
		return floating.toString();
	}

	/**
	 * Convert an object of the argument type into a value that can be
	 * displayed as a string. Constants for strings and character literals
	 * are surrounded by double or single quotation marks.
	 */
	private String formatSpecial(Class<?> type, Object special) {
		StringBuilder text = new StringBuilder();
		if (type == String.class) {
			String string = (String)special;
			// convert newlines to escaped \n symbols
			if (string.contains("\n")) {
				// Only newline, carriage return and tab are escaped. Quotes and backslashes are
				// left as they are.
				string = string.replace("\n", "\\n");
			}
			// convert \r to escaped \r symbols
			if (string.contains("\r")) {
				string = string.replace("\r", "\\r");
			}
			// convert embedded tabs to escaped \t symbols
			if (string.contains("\t")) {
				string = string.replace("\t", "\\t");
			}
			
			text.append('"');
			text.append(string);
			text.append('"');
		}
		// convert characters to character literals
		else if (type == Character.class) {
			char ch = (Character)special;
			text.append('\'');
			if (ch == '\n') {
				text.append("\\n");
			}
			else if (ch == '\r') {
				text.append("\\r");
			}
			else if (ch == '\t') {
				text.append("\\t");
			}
			else {
				text.append(ch);
			}
			text.append('\'');
		}
		// long values require an explicit suffix
		else if (type == Long.class) {
			text.append(special);
			// For example, 42 prints as 42L. Integer, Short and Byte reach toString instead and
			// get no suffix.
			text.append('L');
		}
		// use the simple name for the class object
		else {
			// Class objects reach this branch, e.g. java.util.List prints as List.class.
			text.append(((Class<?>)special).getSimpleName());
			text.append(".class");
		}

		return text.toString();
	}

	/**
	 * Converts an array object into a string representation.
	 * The string is of the form {element0, element1, element2..., etc}
	 * where each of the element values are expanded as strings in turn.
	 */
	private String formatArray(Class<?> type, Object object, int treeDepth) {
		StringBuilder text = new StringBuilder();

		// Arrays allow one level more than objects. At depth -1 the elements are still listed; at
		// -2 and below only {} is shown.
		if (treeDepth >= -1) {
			// begin with the open curly brace
			text.append('{');

			// list the elements as a comma-separated list of values
			for (int i = 0; i < Array.getLength(object); i++) {
				if (i > 0) { text.append(", "); }
				// Array.get boxes primitive elements, so an int[] prints its elements as Integer
				// values without a suffix.
				Object value = Array.get(object, i);
				text.append(format(value, treeDepth - 1));
			}

			// terminate the list with a closing curly brace
			text.append('}');
		} else {
			text.append("{}");
		}
		
		return text.toString();
	}
	
	/**
	 * Converts a enumeration constant into a string representation.
	 * The string is of the form EnumType.name where name is
	 * the string returned by a call to the name() method.
	 */
	private String formatEnum(Class<?> type, Enum<?> value) {
		StringBuilder text = new StringBuilder();
		
		// use the simple name of the enumerated type as prefix
		text.append(type.getSimpleName());
		text.append('.');
		
		// use the name of the enumerated constant
		text.append(value.name());
		
		return text.toString();
	}

	/**
	 * Converts a collection or map object into a string representation. The
	 * string is of the form{element0, element1, element2...} for collections
	 * and {key0=value0, key1=value1...} for maps, to the limit imposed by the
	 * tree depth.
	 * 
	 * The prefix shows the simple name of the collection type followed by
	 * its instance number.
	 */
	private String formatCollect(Class<?> type, Object object, int treeDepth) {
		// log the object so its instance number will be shown
		logObject(object);

		StringBuilder text = new StringBuilder();
		
		// use the simple name of the type as prefix
		text.append(type.getSimpleName());
		
		// append the instance number
		text.append('#');
		// Collections are numbered like objects but never registered in recursiveMap. A collection
		// that contains itself is bounded only by the depth, which ends it in "...".
		text.append(identityMap.get(object));

		// begin with the open curly brace
		text.append("{");
		
		if (Collection.class.isAssignableFrom(type)) {
			text.append(formatElements(type, (Collection<?>)object, treeDepth));
		}
		else {
			text.append(formatMaplets(type, (Map<?, ?>)object, treeDepth));
		}
		
		// terminate the list with a closing curly brace
		text.append("}");

		return text.toString();
	}
	
	/**
	 * Format a collection of elements as a comma-separated list of objects.
	 * The objects are represented in the list as formatted strings, down to
	 * the tree-depth. If the tree-depth is negative then the elements are
	 * shown as ellipsis.
	 */
	private String formatElements(Class<?> type, Collection<?> elements,
			int treeDepth) {
		
		StringBuilder text = new StringBuilder();
		if (treeDepth >= 0) {
			boolean comma = false;
			
			// list the elements as a comma-separated list of values
			for (Object element : elements) {
				if (comma) { text.append(", "); }
				text.append(format(element, treeDepth - 1));
				comma = true;
			}
		} else {
			// At negative depth even an empty collection shows "...".
			text.append("...");
		}
		
		return text.toString();
	}
	
	/**
	 * Format the maplets in a given map as a comma-separated list of maplets.
	 * Each maplet is written as key=value where key and value terms are taken
	 * recursively. If the tree depth is negative then the maplets are
	 * shown as ellipsis. 
	 */
	private String formatMaplets(Class<?> type, Map<?, ?> maplets, int treeDepth) {
		
		StringBuilder text = new StringBuilder();
		if (treeDepth >= 0) {
			boolean comma = false;

			// list the keys as a comma-separated list of maplet assignments
			for (Object key : maplets.keySet()) {

				if (comma) { text.append(", "); }
				text.append(format(key, treeDepth - 1));
				text.append('=');
				// Each key is looked up again with get. Keys and values are formatted at the same
				// depth.
				text.append(format(maplets.get(key), treeDepth - 1));

				comma = true;
			}
		} else {
			text.append("...");
		}
		
		return text.toString();
	}

}
