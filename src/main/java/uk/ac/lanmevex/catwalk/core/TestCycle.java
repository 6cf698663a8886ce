package uk.ac.lanmevex.catwalk.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A test cycle holds the test sequences of one length that a test series kept.
 */
public class TestCycle {

	/**
	 * Test sequences of the cycle.
	 */
	private List<TestSequence> sequences = new ArrayList<>();

	/**
	 * Count the test sequences.
	 * @return		Number of test sequences.
	 */
	public int size() {
		return sequences.size();
	}

	/**
	 * Whether the cycle holds no test sequence.
	 * @return		<code>true</code> if the cycle is empty.
	 */
	public boolean isEmpty() {
		return sequences.isEmpty();
	}

	/**
	 * Return the test sequences.
	 * @return		Ordered list of test sequences.
	 */
	public List<TestSequence> getTestSequences() {
		return sequences;
	}

	/**
	 * Add the test sequences of a partition.
	 * @param partition		Executed test partition.
	 */
	public void addPartition(TestPartition partition) {
		sequences.addAll(partition.getTestSequences());
	}
}
