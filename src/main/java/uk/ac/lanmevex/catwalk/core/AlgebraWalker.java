package uk.ac.lanmevex.catwalk.core;

import java.lang.reflect.Executable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import uk.ac.lanmevex.catwalk.out.Failure;
import uk.ac.lanmevex.catwalk.out.Warning;
import uk.ac.lanmevex.catwalk.sym.Status;

/**
 * Probes the class under test to discover its algebra. Sequences are explored from the
 * constructions up to the probe depth, extending only those that reached a state never seen
 * before. An operation that reached a new state is a primitive constructor; a method that only
 * changed the state to known states is a transformer; a method that never changed the state is
 * an observer.
 * @see Algebra
 */
public class AlgebraWalker extends Walker {

	/** The discovered primitive constructors. */
	private List<Object> constructors = new ArrayList<>();
	/** The discovered transformers. */
	private List<Executable> transformers = new ArrayList<>();
	/** The discovered observers. */
	private List<Method> observers = new ArrayList<>();

  ///////////////////////////////////////////////////////////////////////////
  // Constructor
  ///////////////////////////////////////////////////////////////////////////

	/**
	 * Creates an algebra walker that shares the components of another walker.
	 * @param walker the existing walker.
	 */
	public AlgebraWalker(Walker walker) {
		super(walker);
	}

  ///////////////////////////////////////////////////////////////////////////
  // Properties
  ///////////////////////////////////////////////////////////////////////////

	/**
	 * @return the primitive constructors: constructors, methods, constants or the class.
	 */
	public List<Object> getConstructors() {
		return constructors;
	}

	/**
	 * @return the transformers.
	 */
	public List<Executable> getTransformers() {
		return transformers;
	}

	/**
	 * @return the observers.
	 */
	public List<Method> getObservers() {
		return observers;
	}

  ///////////////////////////////////////////////////////////////////////////
  // Methods
  ///////////////////////////////////////////////////////////////////////////

	/**
	 * Probes the class under test, cycle by cycle up to the probe depth, and sorts its
	 * operations into primitive constructors, transformers and observers.
	 * @return the discovered algebra.
	 * @throws WalkerException if the class cannot be executed or an input cannot be generated
	 */
	public Algebra discoverAlgebra() throws WalkerException {
		startSeries();
		Set<Integer> reached = new HashSet<>();
		Set<Object> primitives = new HashSet<>();
		Set<Object> mutators = new HashSet<>();
		List<TestSequence> frontier = new ArrayList<>();
		for (int cycle = 0; cycle <= settings.getProbeDepth(); cycle++) {
			if (channels.isUserInterrupt()) {
				channels.send(Warning.probeAbort(cycle), this);
				break;
			}
			List<TestSequence> candidates = createCandidates(cycle, frontier);
			frontier = new ArrayList<>();
			try {
				for (TestSequence candidate : candidates)
					for (TestSequence exemplar : samplePartition(candidate, cycle).getTestSequences()) {
						// Only nominal executions count; a new end state marks a primitive.
						if (! exemplar.isNominal())
							continue;
						Object operator = exemplar.getLastStep().getOperator();
						if (exemplar.hasEffect())
							mutators.add(operator);
						if (reached.add(exemplar.getState())) {
							primitives.add(operator);
							frontier.add(exemplar);
						}
					}
			} catch (InstantiationException ex) {
				throw new WalkerException(Failure.badProbeInst(ex.getMessage()));
			} catch (OutOfMemoryError ex) {
				frontier = null;
				channels.send(Status.MEMORY, this);
				channels.send(Warning.probeMemory(cycle), this);
				break;
			}
		}
		// The lists keep the order of the protocol.
		for (TestSequence construction : createConstructions()) {
			Object operator = construction.getLastStep().getOperator();
			if (primitives.contains(operator))
				constructors.add(operator);
			else if (operator instanceof Executable)
				transformers.add((Executable) operator);
		}
		for (Method method : inspector.getMethods()) {
			if (primitives.contains(method))
				constructors.add(method);
			else if (mutators.contains(method))
				transformers.add(method);
			else
				observers.add(method);
		}
		return new Algebra(this);
	}
}
