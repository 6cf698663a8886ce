package uk.ac.lanmevex.catwalk.core;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

import uk.ac.lanmevex.catwalk.out.Visualiser;

/*
 * Datatype representing the public protocol of the class under test, as found by a
 * ClassInspector: its enum constants, its public constructors and its public methods.
 */
public class Protocol extends Analysis {

	/*
	 * The inspector that discovered the protocol.
	 */
	private ClassInspector inspector;
	/*
	 * The enum constants of the class under test.
	 */
	private List<Enum<?>> constants;
	/*
	 * The public constructors of the class under test.
	 */
	private List<Constructor<?>> constructors;
	/*
	 * The public methods of the class under test.
	 */
	private List<Method> methods;

	/**
	 * Constructor based on an existing inspector.
	 * @param inspector The inspector that discovered the protocol.
	 */
	public Protocol(ClassInspector inspector) {
		super(inspector.getSettings());
		this.inspector = inspector;
		constants = inspector.getConstants();
		constructors = inspector.getConstructors();
		methods = inspector.getMethods();
	}

	/**
	 * @return The list of enum constants.
	 */
	public List<Enum<?>> getConstants() {
		return constants;
	}

	/**
	 * @return The enum constant count.
	 */
	public int countConstants() {
		return constants.size();
	}

	/**
	 * @return The list of public constructors.
	 */
	public List<Constructor<?>> getConstructors() {
		return constructors;
	}

	/**
	 * @return The public constructor count.
	 */
	public int countConstructors() {
		return constructors.size();
	}

	/**
	 * @return The list of public methods.
	 */
	public List<Method> getMethods() {
		return methods;
	}

	/**
	 * @return The public method count.
	 */
	public int countMethods() {
		return methods.size();
	}

	/**
	 * @return Whether the class is tested under the static convention.
	 */
	public boolean classIsStatic() {
		return inspector.classIsStatic();
	}

	/**
	 * @return The test depth used in exploration.
	 */
	public int getTestDepth() {
		return settings.getTestDepth();
	}

	/**
	 * Counts the operation sequences of length 0 to the test depth after each construction.
	 * @return The number of sequence permutations.
	 */
	public long countPermutations() {
		return countSequences(countConstructions(), methods.size());
	}

	/**
	 * Counts the sequences as {@link #countPermutations()} does, where each operation counts
	 * once for each input partition that the histogram found for it.
	 * @param histogram The histogram of an exploration.
	 * @return The number of exhaustive test cases.
	 */
	public long countExhaustive(Histogram histogram) {
		long constructions = 0;
		long operations = 0;
		for (Object operation : histogram.getOperations()) {
			int variants = Math.max(1, histogram.getPartitions(operation));
			if (operation instanceof Method)
				operations += variants;
			else
				constructions += variants;
		}
		return countSequences(constructions, operations);
	}

	/*
	 * The number of constructions: one under the static convention, else one per constant of
	 * an enum, else one per constructor.
	 */
	private long countConstructions() {
		if (classIsStatic())
			return 1;
		if (getTestClass().isEnum())
			return constants.size();
		return constructors.size();
	}

	/*
	 * The sum of c * m^k, for k from 0 to the test depth.
	 */
	private long countSequences(long constructions, long operations) {
		long total = 0;
		long paths = constructions;
		for (int k = 0; k <= getTestDepth(); k++) {
			total += paths;
			paths *= operations;
		}
		return total;
	}

	/**
	 * Asks the visualiser to print this protocol.
	 */
	public void receive(Visualiser visualiser) {
		visualiser.printProtocol(this);
	}

}
