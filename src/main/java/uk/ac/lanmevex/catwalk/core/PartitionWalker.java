package uk.ac.lanmevex.catwalk.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import uk.ac.lanmevex.catwalk.out.CycleFooter;
import uk.ac.lanmevex.catwalk.out.CycleHeader;
import uk.ac.lanmevex.catwalk.out.Failure;
import uk.ac.lanmevex.catwalk.out.HistogramReport;
import uk.ac.lanmevex.catwalk.out.PartitionReport;
import uk.ac.lanmevex.catwalk.out.SummaryReport;
import uk.ac.lanmevex.catwalk.out.Warning;
import uk.ac.lanmevex.catwalk.sym.Status;
import uk.ac.lanmevex.catwalk.sym.Strategy;

/**
 * Explores the input partitions of the class under test, cycle by cycle up to the test depth.
 * Each cycle extends the sequences that the strategy kept from the cycle before by each method,
 * and publishes the partitions found, the cycle statistics, a histogram and a summary.
 * 
 * @see Walker
 * @see Settings
 */
public class PartitionWalker extends Walker {

	/** The index of the cycle being explored. */
	private int cycleIndex;
	/** The states reached by the sequences kept so far, for the metamorphic strategy. */
	private Set<Integer> keptStates;
	/** The algebra whose primitive constructors the algebraic strategy keeps. */
	private Algebra algebra;

  ///////////////////////////////////////////////////////////////////////////
  // Constructor
  ///////////////////////////////////////////////////////////////////////////

	/**
	 * Creates a partition exploring walker that shares the components of another walker.
	 * @param walker the existing walker.
	 */
	public PartitionWalker(Walker walker) {
		super(walker);
	}

  ///////////////////////////////////////////////////////////////////////////
  // Methods
  ///////////////////////////////////////////////////////////////////////////

	/**
	 * Executes a test series, from the constructions up to the test depth.
	 * @throws WalkerException if the class cannot be executed or an input cannot be generated
	 */
	public void executeTestSeries() throws WalkerException {
		if (settings.getStrategy() == Strategy.ALGEBRAIC)
			algebra = new AlgebraWalker(this).discoverAlgebra();
		startSeries();
		keptStates = new HashSet<>();
		Histogram histogram = new Histogram(inspector);
		SummaryReport summary = new SummaryReport(inspector.getProtocol(), histogram);
		List<TestSequence> frontier = new ArrayList<>();
		for (cycleIndex = 0; cycleIndex <= settings.getTestDepth(); cycleIndex++) {
			channels.send(new CycleHeader(cycleIndex), this);
			List<TestSequence> candidates = createCandidates(cycleIndex, frontier);
			TestCycle testCycle = new TestCycle();
			frontier = new ArrayList<>();
			try {
				for (TestSequence candidate : candidates) {
					// A user interrupt ends the cycle at the next partition.
					if (channels.isUserInterrupt())
						break;
					TestPartition partition = executePartition(candidate);
					histogram.logFrequency(partition.getTestStep(), partition.size());
					channels.send(new PartitionReport(partition), this);
					testCycle.addPartition(partition);
				}
				for (TestSequence exemplar : testCycle.getTestSequences())
					if (exemplar.isNominal() && isSelected(exemplar))
						frontier.add(exemplar);
			} catch (OutOfMemoryError ex) {
				frontier = new ArrayList<>();
				channels.send(Status.MEMORY, this);
				channels.send(Warning.testMemory(cycleIndex), this);
			}
			CycleFooter footer = new CycleFooter(cycleIndex, testCycle);
			channels.send(footer, this);
			summary.tallyResults(footer);
			if (channels.isUserInterrupt()) {
				channels.send(Warning.testAbort(cycleIndex), this);
				break;
			}
			if (channels.isMemoryInterrupt())
				break;
		}
		channels.send(new HistogramReport(histogram), this);
		summary.tallyStatus(channels);
		channels.send(summary, this);
	}

	/**
	 * Executes the samples of a test sequence and keeps an exemplar for each response.
	 * @param sequence the unexecuted test sequence.
	 * @return the test partition.
	 * @throws WalkerException if an input cannot be generated
	 */
	protected TestPartition executePartition(TestSequence sequence) throws WalkerException {
		try {
			return samplePartition(sequence, cycleIndex);
		} catch (InstantiationException ex) {
			throw new WalkerException(Failure.badTestInst(ex.getMessage()));
		}
	}

	/**
	 * Returns whether the strategy keeps a nominal exemplar to extend in the next cycle.
	 * @param exemplar the executed test sequence.
	 * @return <code>true</code> if the exemplar is kept.
	 */
	private boolean isSelected(TestSequence exemplar) {
		switch (settings.getStrategy()) {
		case EXHAUSTIVE:
			return true;
		case MUTATING:
			// A construction always counts as a change of state.
			return exemplar.size() == 1 || exemplar.hasEffect();
		case METAMORPHIC:
			return keptStates.add(exemplar.getState());
		default:
			return algebra.getConstructors().contains(exemplar.getLastStep().getOperator());
		}
	}
}
