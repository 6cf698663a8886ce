package uk.ac.lanmevex.catwalk.core;

import java.util.ArrayList;
import java.util.List;

import uk.ac.lanmevex.catwalk.out.Renderer;

/**
 * A test suite is a group of test partitions.
 */
public class TestSuite {
	
	/**
	 * Parent system metadata.
	 */
	private ClassInspector inspector;
	
	/**
	 * Modifiable partitions.
	 */
	private ArrayList<TestPartition> partitions;
	
	/**
	 * Construct a test suite.
	 * @param inspector		Parent system metadata.
	 */
	public TestSuite(ClassInspector inspector) {
		this.inspector = inspector;
		partitions = new ArrayList<>();
	}
	
	/**
	 * Whether the suite includes any partitions.
	 * @return		<code>true</code> if the suite is empty.
	 */
	public boolean isEmpty() {
		return partitions.isEmpty();
	}

	/**
	 * Count the number of tests in all partitions.
	 * @return		Number of tests.
	 */
	public int countTests() {
		// Sums partition sizes, so an empty suite and a suite of empty partitions both give zero.
		int count = 0;
		for (TestPartition partition : partitions)
			count += partition.size();
		return count;
	}
	
	/**
	 * Count the number of partitions.
	 * @return		Number of partitions.
	 */
	public int countPartitions() {
		return partitions.size();
	}
	
	/**
	 * Include a new partition in the suite.
	 * @param partition		New partition.
	 */
	public void addPartition(TestPartition partition) {
		partitions.add(partition);
	}
	
	/**
	 * Get the list of partitions to run the tests.
	 * @return		List of partitions.
	 */
	public List<TestPartition> getPartitions() {
		// This is the live list, so partitions added or removed through it change the suite
		// directly.
		return partitions;
	}
	
	/**
	 * Return the system under test.
	 * @return			SUT class object.
	 */
	public Class<?> getTestClass() {
		return inspector.getTestClass();
	}
	
	/**
	 * Returns whether the test class has a <code>reset()</code> method.
	 * @return			<code>true</code> if a static reset is found.
	 */
	public boolean hasStaticReset() {
		// Answered by the inspector that was given at construction; the suite keeps no copy of its
		// own.
		return inspector.hasStaticReset();
	}
	
	/**
	 * Print a test suite to an output channel.
	 * @param visitor		Output visitor.
	 */
	public void receive(Renderer visitor) {
		visitor.printTestSuite(this);
	}
}
