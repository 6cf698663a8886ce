package uk.ac.lanmevex.catwalk.out;

import uk.ac.lanmevex.catwalk.sym.Answer;

/**
 * The base class for diagnostic reporting events.
 */

public abstract class Report {

	/**
	 * Returns false unless a subclass overrides it. SummaryReport always returns true.
	 */
	public boolean isFinalReport() {
		return false;
	}
	
	public abstract Answer accept(ReportListener listener);
	
}
