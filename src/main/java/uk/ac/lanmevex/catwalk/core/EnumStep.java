package uk.ac.lanmevex.catwalk.core;

import uk.ac.lanmevex.catwalk.out.Renderer;

/**
 * A test step that stores an enum constant. An Enum step stores only one enum constant, 
 * such as <tt>Color.RED</tt>. The Java class type that declares the enum constant is also the 
 * return value type for a Java enum. An Enum step is not intended to be executed, so there 
 * is no before state, only an after state.
 * @see TestStep
 */
public class EnumStep extends TestStep {

  /** The context enum object contained within a test step. */
	private Enum<?> value;
	
  ///////////////////////////////////////////////////////////////////////////
  // Constructors
  ///////////////////////////////////////////////////////////////////////////
	
	/**
	 * Creates a test step initialised with an enum constant as its test value. 
	 * @param value an enum constant.
	 */
	public EnumStep(Enum<?> value) {
		super(value.getDeclaringClass());
		this.value = value;
	}
	
  ///////////////////////////////////////////////////////////////////////////
  // Properties
  ///////////////////////////////////////////////////////////////////////////
	
	@Override
	public EnumStep clone() {
		return (EnumStep) super.clone();
	}

	/**
	 * Returns the enum value contained within the test step.
	 * @return the enum value contained within the test step.
	 */
	@Override
	public Enum<?> getValue() {
		return value;
	}

	/**
	 * Returns the enum value as the operator.
	 * @return the enum value as the operator.
	 */
	@Override
	public Enum<?> getOperator() {
		// The constant is its own operator. Histogram registers the same constant as a key for
		// enum classes, so logging finds it.
		return value;
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Methods
	///////////////////////////////////////////////////////////////////////////
	
	/* (non-Javadoc)
	 * @see uk.ac.lanmevex.catwalk.core.TestStep#execute(
	 * java.lang.Object, uk.ac.lanmevex.catwalk.core.StateEncoder)
	 */
	@Override
	public Object execute(Object target, StateEncoder encoder) {
		// The constant is not executed. Only its encoded state is recorded as the after state.
		this.state = encoder.encodeState(value);
		return value;
	}

	/* (non-Javadoc)
	 * @see uk.ac.lanmevex.catwalk.core.TestStep#receive(uk.ac.lanmevex.catwalk.out.Renderer)
	 */
	@Override 
	public void receive(Renderer visitor) {
		visitor.printEnumStep(this);
	}
	
	/* (non-Javadoc)
	 * @see uk.ac.lanmevex.catwalk.core.TestStep#getSignature()
	 */
	@Override
	public String getSignature() {
		// The signature is the declaring enum's simple name; every constant of that enum shares
		// it.
		return getType().getSimpleName();
	}
	
	/* (non-Javadoc)
	 * @see uk.ac.lanmevex.catwalk.core.TestStep#getInvocation()
	 */
	@Override
	public String getInvocation() {
		// The invocation uses toString, which an enum may override.
		return value.toString();
	}
	
	/* (non-Javadoc)
	 * @see uk.ac.lanmevex.catwalk.core.TestStep#getTestName()
	 */
	@Override
	public String getTestName() {
		// name() cannot be overridden, so test names stay the declared identifiers even when
		// toString is customised.
		return value.name();
	}
}
