package uk.ac.lanmevex.catwalk.out;

import uk.ac.lanmevex.catwalk.sym.Answer;

/**
 * A test cycle header is displayed before a cycle of testing.
 * The header displays the path length that will next be explored.
 */
public class CycleHeader extends Report {

	/** The index of this test cycle. */
	private int cycleIndex;
	
	public CycleHeader(int cycleIndex) {
		this.cycleIndex = cycleIndex;
	}
	
	/** The index of this test cycle. */
	public int getCycleIndex() {
		return cycleIndex;
	}
	
	/** Create a one-line banner indicating the cycle to be investigated. */
	public String getBannerString() {
		// Cycle 0 explores constructions only. From then on the index is the path length, e.g.
		// cycle 3 explores paths of length 3.
		if (cycleIndex == 0) {
			return "Exploring all constructions:";
		}
		else {
			return "Exploring all paths of length: " + cycleIndex;
		}
	}
	
	// visitor acceptance method
	@Override
	public Answer accept(ReportListener visitor) {
		return visitor.handleHeader(this);
	}


}
