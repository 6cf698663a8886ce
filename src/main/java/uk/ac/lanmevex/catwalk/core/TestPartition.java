package uk.ac.lanmevex.catwalk.core;

import java.util.ArrayList;
import java.util.List;

import uk.ac.lanmevex.catwalk.out.Renderer;

/**
 * A test partition holds the exemplars of one operation after one prefix: at most one test
 * sequence for each response, in the order found.
 */
public class TestPartition {

	/**
	 * Operation under test.
	 */
	private TestStep testStep;

	/**
	 * Index of the test cycle.
	 */
	private int cycleIndex;

	/**
	 * Exemplar sequences.
	 */
	private List<TestSequence> sequences = new ArrayList<>();

	/**
	 * Construct an empty test partition.
	 * @param testStep		Operation under test.
	 * @param cycleIndex	Index of the test cycle.
	 */
	public TestPartition(TestStep testStep, int cycleIndex) {
		this.testStep = testStep;
		this.cycleIndex = cycleIndex;
	}

	/**
	 * Return the operation under test.
	 * @return		Test step.
	 */
	public TestStep getTestStep() {
		return testStep;
	}

	/**
	 * Return the index of the test cycle.
	 * @return		Cycle index.
	 */
	public int getCycleIndex() {
		return cycleIndex;
	}

	/**
	 * Count the exemplars.
	 * @return		Number of test sequences.
	 */
	public int size() {
		return sequences.size();
	}

	/**
	 * Return the exemplars.
	 * @return		Ordered list of test sequences.
	 */
	public List<TestSequence> getTestSequences() {
		return sequences;
	}

	/**
	 * Keep an executed test sequence if its response is new to the partition.
	 * @param sequence		Executed test sequence.
	 * @return				<code>true</code> if the sequence was kept.
	 */
	public boolean addTestSequence(TestSequence sequence) {
		for (TestSequence exemplar : sequences)
			if (exemplar.getResponse() == sequence.getResponse())
				return false;
		sequences.add(sequence);
		return true;
	}

	/**
	 * Print a test partition to an output channel.
	 * @param visitor		Output visitor.
	 */
	public void receive(Renderer visitor) {
		visitor.printPartition(this);
	}
}
