package uk.ac.lanmevex.catwalk.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import uk.ac.lanmevex.catwalk.gen.Generator;
import uk.ac.lanmevex.catwalk.out.Failure;
import uk.ac.lanmevex.catwalk.out.Renderer;

/**
 * A test step that invokes a Java method and stores the method result. An Invoke step stores the 
 * Java method invoked, such as <tt>size()</tt>, and its result. It uses Java reflection to 
 * invoke a Java method.
 * @see ParamStep
 * @see Watchlist
 */
public class InvokeStep extends ParamStep {

  /** The predefined watchlist. */
	private static final Watchlist watchlist = new Watchlist();

  /** The method for execution through Java reflection. */
	private Method method;

  ///////////////////////////////////////////////////////////////////////////
  // Constructor
  ///////////////////////////////////////////////////////////////////////////
	
	/**
	 * Creates a test step initialised with a method invocation. 
	 * @param method a Java method.
	 */
	public InvokeStep(Method method) {
		super(method);
		this.method = method;
	}
	
  ///////////////////////////////////////////////////////////////////////////
  // Properties
  ///////////////////////////////////////////////////////////////////////////
	
	@Override
	public InvokeStep clone() {
		return (InvokeStep) super.clone();
	}
	
	@Override
	public Method getOperator() {
		return method;
	}
	
	@Override
	public boolean isReflexive() {
		// The watchlist is static, so every InvokeStep shares one instance.
		return watchlist.isReflexive(method);
	}
	
	@Override
	public boolean isTestable() {
		return watchlist.isTestable(method);
	}
	
  ///////////////////////////////////////////////////////////////////////////
  // Methods
  ///////////////////////////////////////////////////////////////////////////
	
	/**
	 * Fills the parameter array using the indices of an operation. If a new operation requires 
	 * a reflexive parameter, then a reflexive value is stored. 
	 * @param generator the value generator.
	 * @param indices the indices of an operation.
	 * @throws InstantiationException if a value cannot be generated.
	 */
	@Override
	public void populate(Generator generator, int[] indices) throws InstantiationException {
		// For a reflexive method, a parameter that can accept the target type gets a value of that
		// type instead. For example, a parameter declared Object on a Widget receives a generated
		// Widget.
		if (watchlist.isReflexive(method)) {
			Class<?> selfType = owner.getTargetType();

			for (int i = 0; i < parameterTypes.length; i++) {
			  // The indices are stored so that populate(generator) can later rebuild the same
			  // arguments.
			  parameterIndices[i] = indices[i];
				Class<?> argType = parameterTypes[i];
				int index = indices[i];
				
				if (argType.isAssignableFrom(selfType)) {
				  parameterValues[i] = generator.getValue(selfType, index);
				} else {
				  parameterValues[i] = generator.getValue(argType, index);
				}
			}
			
		} else {
			super.populate(generator, indices);
		}
	}
	
	/**
	 * Fills the parameter array using the stored parameter indices. If the operation requires 
	 * a reflexive parameter, then a reflexive value is stored. 
	 * @param generator the value generator.
	 * @throws InstantiationException if a value cannot be generated.
	 */
	@Override
	public void populate(Generator generator) throws InstantiationException {
		if (watchlist.isReflexive(method)) {
			Class<?> selfType = owner.getTargetType();

			for (int i = 0; i < parameterTypes.length; i++) {
				Class<?> argType = parameterTypes[i];
				// Reuses the indices stored by the first populate call.
				int index = parameterIndices[i];
				
				if (argType.isAssignableFrom(selfType)) {
				  parameterValues[i] = generator.getValue(selfType, index);
				} else {
				  parameterValues[i] = generator.getValue(argType, index);
				}
			}
			
		} else {
			super.populate(generator);
		}
	}
	
  /**
   * Executes the test step. Invokes the Java method contained in the test step using Java 
   * reflection, passing the source object of a message and the stored parameter values. The 
   * source object is then encoded and stored in state. If the invocation of the method results 
   * in an exception, then the exception thrown is stored instead. If the method is called with 
   * arguments not matching its signature, cannot be accessed, or has a null target, then a 
   * {@link WalkerException} is thrown.
   * @param target the source object of a message.
   * @param encoder the state encoder of an object.
   * @return the invocation result.
   */
	@Override
	public Object execute(Object target, StateEncoder encoder) {
		try {
			// State is the target's state after the call, not the result's.
			value = method.invoke(target, parameterValues);
			state = encoder.encodeState(target);
			
			// We don't know if the method has a void return type or if it returned null
			if (value == null && type == Void.TYPE) {
				// A void method becomes Void.TYPE when the step's type is Void.TYPE, so a null
				// value then always means a real null return.
				value = Void.TYPE;
			}
 
		} catch (InvocationTargetException ex) {
			// An exception has been thrown
			value = ex.getCause();
			// Unlike a constructor, the target still exists after the method throws, so its state
			// is recorded.
			state = encoder.encodeState(target);
			
		} catch (IllegalArgumentException ex) {
			debugInvokeStep(target);
			ex.printStackTrace();
			
			// A step whose call threw stores the exception as its value. An Exception arriving as
			// the receiver is therefore reported as a bad target rather than as mismatched
			// arguments.
			if (target instanceof Exception) {
			  throw new WalkerException(Failure.badTarget(this));
			} else {
			  throw new WalkerException(Failure.methodArgs(this));
			}
			
		} catch (IllegalAccessException ex) {
			debugInvokeStep(target);
			ex.printStackTrace();
			throw new WalkerException(Failure.methodAccess(this));
			
		} catch (NullPointerException ex) {
			debugInvokeStep(target);
			ex.printStackTrace();
			// Method.invoke throws NullPointerException for a null target on an instance method.
			throw new WalkerException(Failure.nullTarget(this));
		}
		return value;
	}

	/* (non-Javadoc)
	 * @see uk.ac.lanmevex.catwalk.core.TestStep#receive(uk.ac.lanmevex.catwalk.out.Renderer)
	 */
	@Override 
	public void receive(Renderer visitor) {
		visitor.printInvokeStep(this);
	}
	
	/* (non-Javadoc)
	 * @see uk.ac.lanmevex.catwalk.core.TestStep#getSignature()
	 */
	@Override
	public String getSignature() {
		StringBuilder buffer = new StringBuilder();
		// For example "put(Object, Object)", using simple type names.
		buffer.append(method.getName());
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
		buffer.append(method.getName());
		buffer.append('(');
		
		// Values are appended with their string forms, for example "add(3)".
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
		// The method name is prefixed to the parameter part built by the superclass.
		return new StringBuilder(method.getName()).append(paramString).toString();
	}
	
	/**
	 * Displays debugging information for a method invocation with invalid arguments.
	 * @param target the source object of a message.
	 */
	private void debugInvokeStep(Object target) {
		String targName = (target == null)? "null" : target.getClass().getName();
		String methName = method.getName();
		Class<?>[] paramTypes = getParameterTypes();
		Object[] paramValues = getParameterValues();
		
		System.out.println(new StringBuilder("target = ").append(targName).toString());
		System.out.println(new StringBuilder("method = ").append(methName).toString());
		System.out.print("argTypes = (");
		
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
