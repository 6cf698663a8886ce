package uk.ac.lanmevex.catwalk.core;

import java.util.ArrayList;
import java.util.List;

import uk.ac.lanmevex.catwalk.gen.Generator;
import uk.ac.lanmevex.catwalk.out.Renderer;
import uk.ac.lanmevex.catwalk.sym.Outcome;
import uk.ac.lanmevex.catwalk.sym.Response;

/**
 * A test sequence is a list of one or more test steps.
 */
public class TestSequence implements Cloneable {
	
	/**
	 * Steps in the test sequence.
	 */
	private List<TestStep> sequence = null;
	
	/**
	 * Target value for the test sequence.
	 */
	private Object target;
	
	/**
	 * Target type for the test sequence.
	 */
	private Class<?> targetType;
	
	/**
	 * Result value from executing the test sequence.
	 */
	private Object result;
	
	/**
	 * Result type from executing the test sequence.
	 */
	private Class<?> resultType;
	
	/**
	 * Serialised response from executing the test sequence.
	 */
	private Response response = null;

	/**
	 * Current status of the test sequence.
	 */
	private Outcome outcome = Outcome.UNCHECKED;
	
	/**
	 * Construct an empty test sequence.
	 * @param size		Initial size of the sequence.
	 */
	public TestSequence(int size) {
		// The size is only the initial capacity of the list; the sequence always starts with no
		// steps.
		sequence = new ArrayList<>(size);
	}
	
	/**
	 * Clone the test sequence object.
	 */
	@Override
	public TestSequence clone() {
		// The copy shares target, result, types and outcome with the original, but gets its own
		// list of cloned steps.
		TestSequence copy = null;
		try {
			copy = (TestSequence)super.clone();
		} catch (CloneNotSupportedException e) {
			// Do nothing.
		}
		// A response describes an execution of the original, so the copy starts without one until
		// respond is called again.
		copy.response = null;
		// Steps are re-added through addTestStep so each clone's owner becomes the copy;
		// targetType is already set and stays as copied.
		copy.sequence = new ArrayList<>(sequence.size());
		for (TestStep testStep : sequence)
			copy.addTestStep(testStep.clone());
		return copy;
	}
	
	/**
	 * Size of the test sequence.
	 * @return		Number of test steps.
	 */
	public int size() {
		return sequence.size();
	}
	
	/**
	 * Append a test step to the sequence.
	 * @param testStep		Test step to append.
	 */
	public void addTestStep(TestStep testStep) {
		// The result type always follows the step appended last, while the target type is fixed by
		// the first step appended.
		sequence.add(testStep);
		testStep.setOwner(this);
		resultType = testStep.getType();
		if (targetType == null)
			targetType = resultType;
	}
	
	/**
	 * Return the list of test steps.
	 * @return		Ordered list of test steps.
	 */
	public List<TestStep> getTestSteps() {
		// This is the live list, so steps added through it skip setOwner and leave the result and
		// target types unchanged.
		return sequence;
	}
	
	/**
	 * Return an individual test step.
	 * @param index		Step index.
	 * @return			Test step.
	 * @throws IndexOutOfBoundsException if <code>index</code> is invalid
	 */
	public TestStep getTestStep(int index) throws IndexOutOfBoundsException {
		return sequence.get(index);
	}

	/**
	 * Return the last test step in the sequence.
	 * @return		Test step.
	 */
	public TestStep getLastStep() {
		// An empty sequence makes the index -1, which throws IndexOutOfBoundsException; the same
		// holds for getState and countParameters.
		int last = sequence.size() - 1;
		return sequence.get(last);
	}
	
	/**
	 * Return the current target value.
	 * @return		Current target.
	 */
	public Object getTarget() {
		return target;
	}
	
	/**
	 * Return the type of the target value.
	 * @return		Target type.
	 */
	public Class<?> getTargetType() {
		return targetType;
	}
	
	/**
	 * Returns the system state produced by the execution.
	 * @return		System state index.
	 */
	public int getState() {
		int last = sequence.size() - 1;
		return sequence.get(last).getState();
	}
	
	/**
	 * Return the result value.
	 * @return		Result value.
	 */
	public Object getResult() {
		return result;
	}
	
	/**
	 * Return the result type.
	 * @return		Result type.
	 */
	public Class<?> getResultType() {
		return resultType;
	}
	
	/**
	 * Return the response from the test execution.
	 * @return		Response to test execution.
	 */
	public Response getResponse() {
		return response;
	}
	
	/**
	 * Count the number of parameters of the last step in the sequence.
	 * @return		Number of parameters.
	 */
	public int countParameters() {
		int last = sequence.size() - 1;
		return sequence.get(last).countParameters();
	}
	
	/**
	 * Returns whether the execution result is not an exception.
	 * @return		<code>true</code> if the result is not an exception.
	 */
	public boolean isNominal() {
		// Only Exception subclasses make this false, so an Error result counts as both nominal and
		// exceptional.
		return !(result instanceof Exception);
	}

	/**
	 * Returns whether the execution has an exceptional result.
	 * @return		<code>true</code> if the result is a throwable.
	 */
	public boolean isExceptional() {
		return result instanceof Throwable;
	}
	
	/**
	 * Return the current test outcome.
	 * @return		Test status.
	 */
	public Outcome getOutcome() {
		return outcome;
	}
	
	/**
	 * Set the status of the test.
	 * @param outcome		Test status.
	 */
	public void setOutcome(Outcome outcome) {
		this.outcome = outcome;
	}
	
	/**
	 * Returns whether the sequence can be included in a test suite.
	 * @return		<code>true</code> if the last test step is testable.
	 */
	public boolean isTestable() {
		return getLastStep().isTestable();
	}
	
	/**
	 * Returns whether the test of sequence displays default behaviours.
	 * @return		<code>true</code> if the last test step is trivial.
	 */
	public boolean isTrivial() {
		return getLastStep().isTrivial();
	}
	
	/**
	 * Returns whether the test sequence has been predicted or confirmed to pass.
	 * @return		<code>true</code> if the sequence can pass some oracle.
	 */
	public boolean isPassing() {
		// An outcome counts as passing or failing only if it is one of these four values.
		if (outcome == Outcome.PREDICTED || outcome == Outcome.CONFIRMED)
			return true;
		return false;
	}
	
	/**
	 * Returns whether the test sequence is unchecked or has been rejected.
	 * @return		<code>true</code> if the sequence is not known to pass.
	 */
	public boolean isFailing() {
		if (outcome == Outcome.UNCHECKED || outcome == Outcome.REJECTED)
			return true;
		return false;
	}
	
	/**
	 * Returns whether the last method typically returns a value.
	 * @return		<code>true</code> if the type of the last method is not void.
	 */
	public boolean hasResult() {
		// Before any step is added resultType is null, which counts as having a result.
		if (resultType != void.class)
			return true;
		return false;
	}
	
	/**
	 * Returns whether the last method creates a new state.
	 * @return		<code>true</code> if the state of the last method changes.
	 */
	public boolean hasEffect() {
		int last = sequence.size() - 1;
		// At least two steps are needed to compare states, so with zero or one step both hasEffect
		// and isUnchanged return false.
		if (last > 0)
			if (sequence.get(last).getState() != sequence.get(last - 1).getState())
				return true;
			else
				return false;
		else
			return false;
	}

	/**
	 * Returns whether the execution results in a boolean predicate testable through
	 * self-referencing assert statement, e.g. {@code x >= y}.
	 * @return			<code>true</code> if the execution result is a primitive or boxed boolean.
	 */
	public boolean isPredicate() {
		if (resultType != boolean.class && resultType != Boolean.class)
			return false;
		return true;
	}

	/**
	 * Returns whether the last method transient (does not modify the object state).
	 * @return		<code>true</code> if the state of the last method does not change.
	 */
	public boolean isUnchanged() {
		int last = sequence.size() - 1;
		if (last > 0)
			if (sequence.get(last).getState() != sequence.get(last - 1).getState())
				return false;
			else
				return true;
		else
			return false;
	}

	/**
	 * Returns whether an object state appears twice in a sequence, i.e. reentrant.
	 * @return		<code>true</code> if the last state occurs earlier in the sequence.
	 */
	public boolean isReentrant() {
		// Only earlier steps are compared, e.g. states 1, 2, 1 give true, while 1, 2, 3 give
		// false.
		int last = sequence.size() - 1;
		if (last > 0) {
			int state = sequence.get(last).getState();
			for (int index = 0; index < last; index++)
				if (sequence.get(index).getState() == state)
					return true;
			return false;
		} else
			return false;
	}

	/**
	 * Populate the parameters with a set of initial values to test the test sequence.
	 * @param generator		Generator to use for each parameter.
	 * @param indices		Initial index for each parameter of the last step.
	 * @throws InstantiationException if a value cannot be created
	 */
	public void populate(Generator generator, int[] indices) throws InstantiationException {
		// Only the last step receives the caller's indices; earlier steps take the generator's own
		// choice. Any step reporting parameters must be a ParamStep or the cast fails.
		int count = 0;
		for (TestStep testStep : sequence) {
			count++;
			if (testStep.countParameters() > 0) {
				ParamStep paramStep = (ParamStep)testStep;
				if (count == sequence.size())
					paramStep.populate(generator, indices);
				else
					paramStep.populate(generator);
			}
		}
	}
	
	/**
	 * Request a parameter definition for each parameter where not defined.
	 * @param generator		Generator to use for each parameter.
	 * @throws InstantiationException if a value cannot be created
	 */
	public void populate(Generator generator) throws InstantiationException {
		for (TestStep testStep : sequence)
			if (testStep.countParameters() > 0) {
				ParamStep paramStep = (ParamStep)testStep;
				paramStep.populate(generator);
			}
	}
	
	/**
	 * Sequentially execute each step in the test sequence and collect the results.
	 * @param encoder		State encoder.
	 */
	public void execute(StateEncoder encoder) {
		// The first non-null result becomes the target passed to every later step, and result ends
		// as the value of the last step. A target set by an earlier execution is kept and reused.
		for (TestStep testStep : sequence) {
			result = testStep.execute(target, encoder);
			if (target == null)
				target = result;
		}
	}
	
	/**
	 * Capture the result of executing the test sequence in a response.
	 * @param encoder		Response encoder.
	 */
	public void respond(ResponseEncoder encoder) {
		response = encoder.encodeResponse(this);
	}

	/**
	 * Print a test sequence to an output channel.
	 * @param visitor		Output visitor.
	 */
	public void receive(Renderer visitor) {
		visitor.printSequence(this);
	}
}
