package uk.ac.lanmevex.catwalk.core;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import uk.ac.lanmevex.catwalk.out.Visualiser;

/**
 * The coverage report. 
 */
public class Histogram extends Analysis {
	
	/** The length of the frequency partition. */
	private static int LENGTH = 20;
	/** The frequency partition. */
	private int[] frequency;
	/** The number of parameter partitions. */
	private Map<Object, Integer> partitions;

	///////////////////////////////////////////////////////////////////////////
	// Constructors
	///////////////////////////////////////////////////////////////////////////
	
	/**
	 * Creates a histogram that initialises the class under test as the operator set. 
	 * @param inspector the class inspector.
	 */
	public Histogram(ClassInspector inspector) {
		super(inspector.getSettings());
		this.frequency  = new int[LENGTH];
		this.partitions = new LinkedHashMap<Object, Integer>();
		
		// Keys are the enum constants, or the public constructors, or the class itself for a
		// STATIC test, followed by the methods. LinkedHashMap keeps this order for the report.
		if (! inspector.classIsStatic()) {
			if (inspector.classIsEnum()) {
				for (Enum<?> constant : inspector.getConstants()) {
					partitions.put(constant, 0);
				}
				
			} else {
				for (Constructor<?> constructor : inspector.getConstructors()) {
					partitions.put(constructor, 0);
				}
			}
		} else {
			// Log the class type as the surrogate constructor
			partitions.put(inspector.getTestClass(), 0);
		}
		
		for (Method method : inspector.getMethods()) {
			partitions.put(method, 0);
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// Methods
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Logs the test step that produced the longest test sequence. If the test sequence length 
	 * exceeds the largest value previously, then the partition size is stored for the test 
	 * operator.  
	 * @param testStep the before test step.
	 * @param partitionSize the number of parameter partitions.
	 */
	public void logFrequency(TestStep testStep, int partitionSize) {
		// partitionSize must lie in 0 to 19, the length of frequency. The operator must be one of
		// the keys registered in the constructor, or unboxing its missing count fails.
		frequency[partitionSize]++;
		Object operator = testStep.getOperator();
		// Only the largest size seen for each operator is kept.
		if (partitionSize > partitions.get(operator)) {
			partitions.put(operator, partitionSize);
		}
	}
	
	/**
	 * Returns the set of operators of a class under test.
	 * @return the set of operators.
	 */
	public Set<Object> getOperations() {
		return partitions.keySet();
	}
	
	/**
	 * Returns the largest number of parameter partitions for a test operation.
	 * @param operation the test operation.
	 * @return the largest number of parameter partitions.
	 */
	public int getPartitions(Object operation) {
		// The operation must be a registered key, or unboxing a missing count fails.
		return partitions.get(operation);
	}
	
	/**
	 * Returns the frequency partition. Example: <code>[ 1 1 2 3 5 ]</code>
	 * @return the coverage report.
	 */
	public List<Integer> getFrequency() {
		// Determine the highest non-zero partition
		int last = LENGTH-1;
		// The scan stops at index 0 even when every count is zero.
		while (last > 0 && frequency[last] == 0) {
			last--;
		}
		
		// Create a list large enough to accommodate each partition upto the last
		List<Integer> result = new ArrayList<Integer>(last);
		// Index 0 is never reported. For frequency [4, 2, 0, 1, 0, ...], last is 3 and the result
		// is [2, 0, 1]; with no counts above index 0 the list is empty.
		for (int i = 1; i <= last; i++) {
			result.add(frequency[i]);
		}
		return result;
	}

	/**
	 * Accepts a visualiser that prints this histogram.
	 * @param visualiser the visualiser.
	 */
	public void receive(Visualiser visualiser) {
		visualiser.printHistogram(this);
	}
}
