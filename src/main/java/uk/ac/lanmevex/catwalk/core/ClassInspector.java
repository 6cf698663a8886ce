package uk.ac.lanmevex.catwalk.core;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.ac.lanmevex.catwalk.out.Failure;
import uk.ac.lanmevex.catwalk.sym.Convention;

/**
 * Inspects a Java class under test and collects results into a protocol for test generation. The
 * most important work of the class inspector is to find the set of methods that the Java class
 * under test declares. This includes methods that are inherited from superclasses or interfaces.
 * For example, all Java classes extend the class <code>Object</code>, so if the class being tested
 * implements <code>equals</code>, for example, it finds the <code>equals</code> method inherited
 * from <code>Object</code>.
 * @see Settings
 * @see Protocol
 */
public class ClassInspector {

	/** The package and class specification holder for the class under test. */
	private Settings settings;
	/** The enumeration constants declared by an enum class. */
	private List<Enum<?>> constants;
	/** The method constructors for a normal Java class. */
	private List<Constructor<?>> constructors;
	/** The methods declared by the Java class under test. */
	private List<Method> methods;
	/** The metric for comparing methods by name and signature. */
	private Compare compare;
	/** The initial values of the static fields. */
	private Map<Field,Object> initialValues;
	
	///////////////////////////////////////////////////////////////////////////
	// Constructor
	///////////////////////////////////////////////////////////////////////////
	
	/**
	 * Creates an inspector for the class under test.
	 * @param settings the package and class specification.
	 */
	public ClassInspector(Settings settings) {
		// The lists start empty and immutable, so the getters never return null before
		// discoverProtocol runs. A list stays empty when its inspect step does not apply, for
		// example constants for a class that is not an enum.
		constants    = Collections.emptyList();
		constructors = Collections.emptyList();
		methods      = Collections.emptyList();
		compare      = new Compare();
		this.settings		 = settings;
		this.initialValues = new HashMap<Field,Object>();
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Test class modifiers
	///////////////////////////////////////////////////////////////////////////
	
	/**
	 * Checks if the class under test is an interface.
	 * @return <code>true</code> if the class under test is an interface; <code>false</code> 
	 * otherwise.
	 */
	public boolean classIsInterface() {
		return Modifier.isInterface(getTestClass().getModifiers());
	}
	
  /**
   * Checks if the class under test is abstract.
   * @return <code>true</code> if the class under test is abstract; <code>false</code>
   * otherwise.
   */
  public boolean classIsAbstract() {
  	return Modifier.isAbstract(getTestClass().getModifiers());
  }
	
  /**
   * Checks if the class under test is an enum.
   * @return <code>true</code> if the class under test is an enum; <code>false</code>
   * otherwise.
   */
  public boolean classIsEnum() {
  	return getTestClass().isEnum();
  }
	
  /**
   * Checks if the class under test is private.
   * @return <code>true</code> if the class under test is private; <code>false</code>
   * otherwise.
   */
  public boolean classIsPrivate() {
  	// Any class that is not public answers true here: package-private, protected and private
  	// nested classes alike.
  	return ! Modifier.isPublic(getTestClass().getModifiers());
  }
  
  /**
   * Checks if the class under test contains only static methods.
   * @return <code>true</code> if the class under test contains only static methods;
   * <code>false</code> otherwise.
   */
  public boolean classIsStatic() {
  	// This depends only on the convention setting, not on the methods the class actually declares.
  	if (settings.getConvention() == Convention.STATIC) {
  		return true;
  	}
  	return false;
  }
  
  ///////////////////////////////////////////////////////////////////////////
  // Static reset
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Checks whether the static fields of the class can be reset.
   * @return <code>true</code> if there is an initial value for at least one static field;
   * <code>false</code> otherwise.
   */
  public boolean hasStaticReset() {
  	return ! initialValues.isEmpty();
  }
  
  /**
   * Resets each static field to its initial value.
   */
  public void doStaticReset() {
  	// Writes back the values captured by inspectFields. A field whose write fails is skipped and
  	// keeps its current value. Only the stored reference is restored, so an object that was
  	// changed in place stays changed.
  	for (Field field : initialValues.keySet()) {
  		try {
  			field.set(null, initialValues.get(field));
  		} catch (IllegalArgumentException ex) {
  			// Ignore this field
  		} catch (IllegalAccessException ex) {
  			// Ignore this field
  		}
  	}
  }
  
	///////////////////////////////////////////////////////////////////////////
	// Property access
	///////////////////////////////////////////////////////////////////////////
	
	/**
	 * Returns the settings specification. 
	 * @return the settings specification for the class under test.
	 */
	public Settings getSettings() {
		return settings;
	}
	
	/**
	 * Returns the class under test. 
	 * @return the class under test.
	 */
	public Class<?> getTestClass() {
		return settings.getTestClass();
	}
	
	/**
	 * Returns the maximum number of method calls for a test sequence.
	 * @return the test depth.
	 */
	public int getTestDepth() {
		return settings.getTestDepth();
	}
	
	/**
	 * Returns the enum constants declared by the class under test. 
	 * @return the enum constants; empty, if the class is not an enum type.
	 */
	public List<Enum<?>> getConstants() {		
		return constants;		
	}		

	/**
	 * Returns the method constructors defined by the class under test.
	 * @return the constructors; empty, if the class is an interface or an enum type.
	 */
	public List<Constructor<?>> getConstructors() {
		return constructors;
	}
	
	/**
	 * Returns the methods declared by the class under test. 
	 * @return the methods.
	 */
	public List<Method> getMethods() {
		return methods;
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Methods
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Inspects and returns the class under test.
	 * @return the protocol of the class under test.
	 */
	public Protocol discoverProtocol() {
		// Static fields are captured before the other inspections. A VerifyError raised while
		// reflecting over a class that fails verification is reported as a walker failure with the
		// class name.
		try {
			inspectFields();
			inspectConstants();
			inspectConstructors();
			inspectMethods();
			return new Protocol(this);
			
		} catch (VerifyError ex) {
			ex.printStackTrace();
			throw new WalkerException(Failure.badVerify(getTestClass().getName()));
		}
	}

	/**
	 * Returns the protocol of the class under test. 
	 * @return the protocol of the class under test.
	 */
	public Protocol getProtocol() {
		// Builds a protocol from the lists as they stand, without inspecting again; before
		// discoverProtocol those lists are empty.
		return new Protocol(this);
	}

	/**
	 * Collect the fields declared by the class under test. 
	 */
	private void inspectFields() {
		// Cleared so that a repeated discovery does not keep snapshots from an earlier run.
		this.initialValues.clear();
		Class<?> cls = getTestClass();
		
		// Loop through all superclasses except for Object
		while (cls != null && cls != Object.class) {
			// Process the fields of the superclass
			Field[] array = cls.getDeclaredFields();
			// getDeclaredFields includes private fields, so each superclass up to Object
			// contributes all of its own static fields.
			for (Field field : array) {
				int modifiers = field.getModifiers();
				boolean isStatic = Modifier.isStatic(modifiers);
				boolean isFinal  = Modifier.isFinal(modifiers);
				// Static final fields are skipped because Field.set cannot write them, so they
				// could never be reset.
				if (isStatic && ! isFinal) {
					// Needed to read non-public fields here and to write them back in
					// doStaticReset.
					field.setAccessible(true);
					try {
						// Reading a static field initialises its class first, so the snapshot
						// holds the values left after static initialisers run.
						this.initialValues.put(field, field.get(null)); 
					} catch (IllegalArgumentException ex) {
						// Ignore this field
					} catch (IllegalAccessException ex) {
						// Ignore this field
					}
				}
			}
			cls = cls.getSuperclass();
		}	
	}
	
	/**
	 * Collects the literal enum constants declared by the class under test. 
	 */
	@SuppressWarnings("unchecked")
	private void inspectConstants() {
		// getEnumConstants returns null for a class that is not an enum, which leaves constants as
		// the empty list.
		Enum<?>[] array = (Enum<?>[]) getTestClass().getEnumConstants();
		if (array != null) {
			this.constants = Arrays.asList(array);
		}
	}
	
	/**
	 * Collects the constructors declared by the class under test. 
	 */
	private void inspectConstructors() throws SecurityException {
		// Under the STATIC convention no instances are built, so constructors stays empty.
		// getConstructors returns public constructors only.
		if (settings.getConvention() != Convention.STATIC) {
			Constructor<?>[] array = getTestClass().getConstructors();
			// Reflection gives no fixed order, so sorting keeps the generated tests the same from
			// run to run.
			Arrays.sort(array, compare);
			this.constructors = Arrays.asList(array);	
		}
	}

	/**
	 * Collects the methods declared by the class under test. 
	 */
	private void inspectMethods() throws SecurityException {
		// Interfaces and Object itself are checked before the convention. Under NORMAL, Object
		// would lose every one of its methods to the declaring-class filter.
		if (classIsInterface()) {
			inspectInterfaceMethods();
			
		} else if (getTestClass() == Object.class) {
			inspectCompleteMethods();
			
		} else {
			switch (settings.getConvention()) {
			case STATIC: inspectStaticMethods(); break;
			case NORMAL: inspectNormalMethods(); break;
			case CUSTOM: inspectCustomMethods(); break;
			// Any other convention collects every public non-bridge method.
			default: inspectCompleteMethods(); break;
			}
		}
	}
	
	/**
	 * Collects the public methods declared by an interface, excluding any static methods. 
	 * Inherited interface methods are also collected.
	 */
	private void inspectInterfaceMethods() {
		
		// Treat static class as a special case
		if (settings.getConvention() != Convention.STATIC) {
			// For an interface, getMethods includes inherited superinterface methods but not the
			// methods of Object.
			Method[] array = getTestClass().getMethods();
			Arrays.sort(array, compare);
			
			this.methods = new ArrayList<Method>(array.length);
			for (Method method : array) {
				// Bridge methods are dropped so each generic method appears once, under its
				// declared signature.
				if (! Modifier.isStatic(method.getModifiers()) && ! method.isBridge()) {
					methods.add(method);
				}
			}
			
		} else {
			// Under the STATIC convention an interface contributes only its static methods.
			inspectStaticMethods();
		}
	}
	
	/**
	 * Collects the static methods declared by a static class. Inherited static methods are 
	 * also collected.
	 */
	private void inspectStaticMethods() throws SecurityException {
		// Examine methods declared by the test class and all of its super classes
		Method[] array = getTestClass().getMethods();
		Arrays.sort(array, compare);
		
		this.methods = new ArrayList<Method>();
		for (Method method : array) {
			// getMethods also returns public static methods inherited from superclasses.
			if (Modifier.isStatic(method.getModifiers())) {
				methods.add(method);
			}
		}
	}
	
	/**
	 * Collects the public methods declared by a normal class, excluding the standard 
	 * Object methods. Inherited methods are also collected. 
	 */
	private void inspectNormalMethods() throws SecurityException {
		// Examine methods declared by the test class and all of its super classes
		Method[] array = getTestClass().getMethods();
		Arrays.sort(array, compare);
		
		// The public methods of any class include the nine public methods of Object, which this
		// filter drops. That keeps the capacity non-negative, and it is only a size hint.
		this.methods = new ArrayList<Method>(array.length - 9);
		for (Method method : array) {
			// An override of an Object method declared lower down is kept, because its declaring
			// class is no longer Object. Inherited default methods are dropped. A class's own
			// override of a default method is kept, because it is not itself a default method.
			if (method.getDeclaringClass() != Object.class &&
					! Modifier.isStatic(method.getModifiers()) && ! method.isDefault() &&
					! method.isBridge()) {
				methods.add(method);
			}
		}
	}
	
	/**
	 * Collects the public methods and selected Object methods declared by a normal class. 
	 * Inherited methods are also collected. 
	 */
	private void inspectCustomMethods() throws SecurityException {
		// List of selected Object methods
		List<String> selected = Arrays.asList("equals", "hashCode", "getClass", "toString");
		
		// Examine methods declared by the test class and all of its super classes
		Method[] array = getTestClass().getMethods();
		Arrays.sort(array, compare);
		
		// Four of Object's nine public methods are kept and five are dropped: notify, notifyAll
		// and the three wait overloads.
		this.methods = new ArrayList<Method>(array.length - 5);
		for (Method method : array) {
			if (method.getDeclaringClass() == Object.class) {
				// The match is by name alone, so every overload with a selected name would pass.
				if (selected.contains(method.getName())) {
					methods.add(method);
				}
			} else {
				if (! Modifier.isStatic(method.getModifiers()) && ! method.isDefault() &&
						! method.isBridge()) {
					methods.add(method);
				}
			}
		}
	}
	
	/**
	 * Collects all of the public methods declared by a class, including the standard 
	 * Object methods but excluding bridge methods. Inherited methods are also collected. 
	 * Static methods are included. 
	 */
	private void inspectCompleteMethods() throws SecurityException {
		// Examine methods declared by the test class and all of its super classes
		Method[] array = getTestClass().getMethods();
		Arrays.sort(array, compare);
		
		// This list keeps static methods, default methods and Object methods.
		this.methods = new ArrayList<Method>(array.length);
		for (Method method : array) {
			if (! method.isBridge()) {
				methods.add(method);
			}
		}
	}
}
