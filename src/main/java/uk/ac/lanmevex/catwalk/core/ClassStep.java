package uk.ac.lanmevex.catwalk.core;

import uk.ac.lanmevex.catwalk.out.Renderer;

/**
 * A test step that creates a test sequence over a Java Class object. A Class step stores only one 
 * value: a Java class type, such as <tt>Widget.class</tt>, intended for targeted testing. 
 * A Class step is not intended to be executed, so there is no before state, only an after
 * state.
 * @see TestStep
 */
public class ClassStep extends TestStep {
	
  /** The class object contained within a test step. */
	private Class<?> value;

	///////////////////////////////////////////////////////////////////////////
  // Constructor
  ///////////////////////////////////////////////////////////////////////////
	
	/**
	 * Creates a test step initialised with a Java class as its test value. 
	 * @param value a Java class.
	 */
	public ClassStep(Class<?> value) {
		// value.getClass() is always Class, so the step's type is Class, not the class it holds.
		super(value.getClass());
		this.value = value;
	}
	
  ///////////////////////////////////////////////////////////////////////////
  // Properties
  ///////////////////////////////////////////////////////////////////////////
	
	@Override
	public ClassStep clone() {
		return (ClassStep) super.clone();
	}
	
	@Override
	public Class<?> getValue() {
		return value;
	}
	
	@Override
	public Class<?> getOperator() {
		// The held class is also the operator. This matches the key Histogram registers for the
		// class of a STATIC test.
		return value;
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Methods
	///////////////////////////////////////////////////////////////////////////
	
	/* (non-Javadoc)
	 * @see uk.ac.lanmevex.catwalk.core.TestStep#execute(java.lang.Object, 
	 * uk.ac.lanmevex.catwalk.core.StateEncoder)
	 */
	@Override
	public Object execute(Object target, StateEncoder encoder) {
		// Nothing is invoked; the step only records an after state for the class object.
		this.state = encoder.encodeState(value);
		return value;
	}

	/* (non-Javadoc)
	 * @see uk.ac.lanmevex.catwalk.core.TestStep#receive(uk.ac.lanmevex.catwalk.out.Renderer)
	 */
	@Override 
	public void receive(Renderer visitor) {
		visitor.printClassStep(this);
	}
	
	/* (non-Javadoc)
	 * @see uk.ac.lanmevex.catwalk.core.TestStep#getSignature()
	 */
	@Override
	public String getSignature() {
		// For Widget.class this gives "Class<Widget>".
		StringBuilder buffer = new StringBuilder();
		buffer.append(type.getSimpleName());
		buffer.append('<');
		buffer.append(value.getSimpleName());
		buffer.append('>');
		return buffer.toString();
	}
	
	/* (non-Javadoc)
	 * @see uk.ac.lanmevex.catwalk.core.TestStep#getInvocation()
	 */
	@Override
	public String getInvocation() {
		// Renders as a class literal, for example "Widget.class".
		return new StringBuilder(value.getSimpleName()).append(".class").toString();
	}
	
	/* (non-Javadoc)
	 * @see uk.ac.lanmevex.catwalk.core.TestStep#getTestName()
	 */
	@Override
	public String getTestName() {
		return value.getSimpleName();
	}
}
