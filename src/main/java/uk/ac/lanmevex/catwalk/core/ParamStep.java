package uk.ac.lanmevex.catwalk.core;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Method;

import uk.ac.lanmevex.catwalk.gen.Generator;

/**
 * A test step that calls an operation with parameters: a constructor or a method. A Param step
 * stores the parameter types of the operation, the values generated for them, the indices those
 * values were generated from, and the value that the call returned.
 * @see CreateStep
 * @see InvokeStep
 */
public abstract class ParamStep extends TestStep {

  /** The parameter types of the operation. */
	protected Class<?>[] parameterTypes;
  /** The generated parameter values. */
	protected Object[] parameterValues;
  /** The generator indices of the parameter values. */
	protected int[] parameterIndices;
  /** The value returned, or the exception thrown, by the operation. */
	protected Object value = null;

  ///////////////////////////////////////////////////////////////////////////
  // Constructor
  ///////////////////////////////////////////////////////////////////////////

	/**
	 * Creates a test step for an operation. The step type is the declaring class of a
	 * constructor, or the return type of a method.
	 * @param operation a Java constructor or method.
	 */
	protected ParamStep(Executable operation) {
		super((operation instanceof Constructor)
				? operation.getDeclaringClass()
				: ((Method) operation).getReturnType());
		parameterTypes = operation.getParameterTypes();
		parameterValues = new Object[parameterTypes.length];
		parameterIndices = new int[parameterTypes.length];
	}

  ///////////////////////////////////////////////////////////////////////////
  // Properties
  ///////////////////////////////////////////////////////////////////////////

	@Override
	public ParamStep clone() {
		// The arrays are copied, so that the copy can be populated without changing the original.
		ParamStep copy = (ParamStep) super.clone();
		copy.parameterTypes = parameterTypes.clone();
		copy.parameterValues = parameterValues.clone();
		copy.parameterIndices = parameterIndices.clone();
		return copy;
	}

	@Override
	public Object getValue() {
		return value;
	}

	/**
	 * @return the parameter types of the operation.
	 */
	public Class<?>[] getParameterTypes() {
		return parameterTypes;
	}

	/**
	 * @return the generated parameter values.
	 */
	public Object[] getParameterValues() {
		return parameterValues;
	}

	/**
	 * @return the generator indices of the parameter values.
	 */
	public int[] getParameterIndices() {
		return parameterIndices;
	}

	@Override
	public int countParameters() {
		return parameterTypes.length;
	}

	/**
	 * Returns whether a parameter takes a value of the target type.
	 * @return <code>false</code>, unless an invoked method may compare the target with itself.
	 */
	public boolean isReflexive() {
		return false;
	}

	/**
	 * Returns whether the step was called with a null argument.
	 * @return <code>true</code> if any parameter value is null.
	 */
	@Override
	public boolean isTrivial() {
		for (Object parameter : parameterValues)
			if (parameter == null)
				return true;
		return false;
	}

	/**
	 * @return <code>true</code> if the operation does not return void.
	 */
	public boolean hasResult() {
		return type != void.class;
	}

	/**
	 * @return <code>true</code> if the value is not an exception.
	 */
	public boolean isNominal() {
		return !(value instanceof Exception);
	}

	/**
	 * @return <code>true</code> if the value is a throwable.
	 */
	public boolean isExceptional() {
		return value instanceof Throwable;
	}

  ///////////////////////////////////////////////////////////////////////////
  // Methods
  ///////////////////////////////////////////////////////////////////////////

	/**
	 * Fills the parameter array with values generated at the given indices, and keeps the
	 * indices.
	 * @param generator the value generator.
	 * @param indices the indices of the parameter values.
	 * @throws InstantiationException if a value cannot be generated.
	 */
	public void populate(Generator generator, int[] indices) throws InstantiationException {
		for (int i = 0; i < parameterTypes.length; i++)
			parameterIndices[i] = indices[i];
		populate(generator);
	}

	/**
	 * Fills the parameter array again from the stored parameter indices.
	 * @param generator the value generator.
	 * @throws InstantiationException if a value cannot be generated.
	 */
	public void populate(Generator generator) throws InstantiationException {
		for (int i = 0; i < parameterTypes.length; i++)
			parameterValues[i] = generator.getValue(parameterTypes[i], parameterIndices[i]);
	}

	/* (non-Javadoc)
	 * @see uk.ac.lanmevex.catwalk.core.TestStep#getTestName()
	 */
	@Override
	public String getTestName() {
		// Each parameter type adds its simple name, so that overloads get different names; an
		// array type such as int[] is written intAr.
		StringBuilder buffer = new StringBuilder();
		for (Class<?> parameterType : parameterTypes) {
			buffer.append('_');
			buffer.append(parameterType.getSimpleName().replace("[]", "Ar"));
		}
		return buffer.toString();
	}
}
