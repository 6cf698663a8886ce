package uk.ac.lanmevex.catwalk.out;

import uk.ac.lanmevex.catwalk.core.TestCycle;
import uk.ac.lanmevex.catwalk.core.TestSequence;
import uk.ac.lanmevex.catwalk.sym.Answer;

/**
 * Stores the test results for an entire test cycle. A summary of the
 * test cycle is formed, keeping a tally of the predicted, confirmed,
 * rejected and nominal tests.
 */
public class CycleFooter extends StatisticReport {

	/** The index of this test cycle. */
	private int cycleIndex;
	
	/** Access to the test sequences of this cycle. */
	private TestCycle testCycle;
	
	/**
	 * Create a test cycle footer with the given cycle number. Each test
	 * sequence is tallied and prediction statistics are formed in the process.
	 */
	public CycleFooter(int cycleIndex, TestCycle testCycle) {
		
		this.cycleIndex = cycleIndex;
		this.testCycle = testCycle;

		// The total comes from the cycle size, not from the tallies. A test whose outcome is none
		// of the three is counted here only.
		tests = testCycle.size();
		
		for (TestSequence test : testCycle.getTestSequences()) {
			// Nominal is counted apart from the outcome, so one test can add to both nominal and
			// an outcome tally.
			if (test.isNominal()) {
				nominal++;
			}
	
			switch (test.getOutcome()) {
				case PREDICTED: predicted++; break;
				case CONFIRMED: confirmed++; break;
				case REJECTED: rejected++; break;
				default: break;
			}
		}
	}
	
	/** Obtain the test sequences for this cycle. */
	public TestCycle getTestCycle() {
		return testCycle;
	}
	
	/** The index of this test cycle. */
	public int getCycleIndex() {
		return cycleIndex;
	}
	
	/** Create a one-line banner telling how many tests ran in this cycle. */
	public String getBannerString() {
		// Emptiness is tested on the cycle itself rather than on the tally.
		if (testCycle.isEmpty()) {
			return "There were no test sequences in this cycle.";
		}
		else {
			return "There were " + countTests()
				 + " test sequences in this cycle.";
		}
	}
	
	// visitor acceptance method
	@Override
	public Answer accept(ReportListener visitor) {
		return visitor.handleFooter(this);
	}

}
