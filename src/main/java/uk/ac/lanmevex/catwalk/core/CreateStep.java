package uk.ac.lanmevex.catwalk.core;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import uk.ac.lanmevex.catwalk.out.Failure;
import uk.ac.lanmevex.catwalk.out.Renderer;

/**
 * A test step that creates and stores the result of a constructor invocation. A Create step 
 * stores the constructor invoked to construct an object, such as <tt>new Widget()</tt>, and 
 * its result. The Java class type that declares the constructor is also the return value 
 * type for a Java object created by a Create step. A Create step uses Java reflection to 
 * execute a test step. 
 * @see ParamStep
 */
public class CreateStep extends ParamStep {

  /** The constructor for execution through Java reflection. */
	private Constructor<?> constructor;
	
  ///////////////////////////////////////////////////////////////////////////
  // Constructor
  ///////////////////////////////////////////////////////////////////////////
	
	/**
	 * Creates a test step initialised with a constructor invocation. 
	 * @param constructor a Java constructor.
	 */
	public CreateStep(Constructor<?> constructor) {
		super(constructor);
		this.constructor = constructor;
	}

	///////////////////////////////////////////////////////////////////////////
	// Properties
	///////////////////////////////////////////////////////////////////////////
	
	@Override
	public CreateStep clone() {
		return (CreateStep) super.clone();
	}
	
	@Override
	public Constructor<?> getOperator() {
		return constructor;
	}
	
  ///////////////////////////////////////////////////////////////////////////
  // Methods
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Executes the test step. Instantiates the Java class contained in the test step by invoking 
   * its constructor using Java reflection, supplying the stored parameter values. If the 
   * constructor throws an exception, then the exception is stored as the value. If it is 
   * called with arguments not matching its parameter types, or cannot be accessed or 
   * instantiated, then a {@link WalkerException} is thrown.
   * @param target the source object of a message.
   * @param encoder the state encoder of an object.
   * @return the value of a constructor invocation.
   */
	@Override
	public Object execute(Object target, StateEncoder encoder) {
		try {
			// State is encoded only when construction succeeds.
			value = constructor.newInstance(parameterValues);
			state = encoder.encodeState(value);
			
		} catch (InvocationTargetException ex) {
			// An exception has been thrown
			value = ex.getCause();
			
		} catch (IllegalArgumentException ex) {
			debugCreateStep(target);
			ex.printStackTrace();
			// Mismatched arguments abort the walk with a failure rather than being recorded as a
			// test result.
			throw new WalkerException(Failure.constrArgs(this));
			
		} catch (InstantiationException ex) {
			debugCreateStep(target);
			ex.printStackTrace();
			// This is raised, for example, when the class is abstract. It is reported the same way
			// as an access failure.
			throw new WalkerException(Failure.constrAccess(this));
			
		} catch (IllegalAccessException ex) {
			debugCreateStep(target);
			ex.printStackTrace();
			throw new WalkerException(Failure.constrAccess(this));
		}
		return value;
	}

	/* (non-Javadoc)
	 * @see uk.ac.lanmevex.catwalk.core.TestStep#receive(uk.ac.lanmevex.catwalk.out.Renderer)
	 */
	@Override 
	public void receive(Renderer visitor) {
		visitor.printCreateStep(this);
	}
	
	/* (non-Javadoc)
	 * @see uk.ac.lanmevex.catwalk.core.TestStep#getSignature()
	 */
	@Override
	public String getSignature() {
		StringBuilder buffer = new StringBuilder();
		// For example "Widget(int, String)", using simple type names.
		buffer.append(getType().getSimpleName());
		buffer.append('(');
		
		for (int i = 0 ; i < parameterTypes.length; i++) {
			if (i > 0) {
				buffer.append(", ");
			}
			buffer.append(parameterTypes[i].getSimpleName());
		}
		buffer.append(')');
		return buffer.toString();
	}
	
	/* (non-Javadoc)
	 * @see uk.ac.lanmevex.catwalk.core.TestStep#getInvocation()
	 */
	@Override
	public String getInvocation() {
		StringBuilder buffer = new StringBuilder();
		buffer.append(getType().getSimpleName());
		buffer.append('(');
		
		// Each value is appended with its string form, so a String argument abc appears unquoted:
		// "Widget(abc)".
		for (int i = 0 ; i < parameterValues.length; i++) {
			if (i > 0) {
				buffer.append(", ");
			}
			buffer.append(parameterValues[i]);
		}
		buffer.append(')');
		return buffer.toString();
	}
	
	/* (non-Javadoc)
	 * @see uk.ac.lanmevex.catwalk.core.TestStep#getTestName()
	 */
	@Override
	public String getTestName() {
		String paramString = super.getTestName();
		// The class name is prefixed to the parameter part built by the superclass.
		return new StringBuilder(getType().getSimpleName()).append(paramString).toString();
	}
	
	/**
	 * Displays debugging information for a constructor invocation with invalid arguments.
	 * @param target the source object of a message.
	 */
	private void debugCreateStep(Object target) {
		String targName = (target == null)? "null" : target.getClass().getName();
		String constrName = constructor.getName();
		Class<?>[] paramTypes = getParameterTypes();
		Object[] paramValues = getParameterValues();
		
		System.out.println(new StringBuilder("target = ").append(targName).toString());
		System.out.println(new StringBuilder("method = ").append(constrName).toString());
		System.out.print("argTypes = (");
		
		// Each entry is followed by ", ", for example "argTypes = (int, java.lang.String, )".
		for (int i = 0; i < countParameters(); i++) {
			System.out.print(new StringBuilder(paramTypes[i].getName()).append(", ").toString());
		}
		System.out.println(")");
		System.out.print("argValues = (");
		
		for (int i = 0; i < countParameters(); i++) {
			String argType = (paramValues[i] == null)? "null" : paramValues[i].getClass().getName();
			System.out.print(new StringBuilder(argType).append(" ").append(paramValues[i])
					 .append(", ").toString());
		}
		System.out.println(")");
	}
}
