package uk.ac.lanmevex.catwalk.out;

import uk.ac.lanmevex.catwalk.core.Histogram;
import uk.ac.lanmevex.catwalk.sym.Answer;

/**
 * Reports a histogram for an algebra.
 * The report can be used for visualisation of the algebra.
 */
public class HistogramReport extends Report {

	/** The histogram to report. */
	private Histogram histogram;
	
	public HistogramReport(Histogram histogram) {
		this.histogram = histogram;
	}
	
	public Histogram getHistogram() {
		return histogram;
	}

	// visitor acceptance method
	@Override
	public Answer accept(ReportListener visitor) {
		// The listener's histogram handler decides how the report is shown, and its answer is
		// returned unchanged.
		return visitor.handleHistogram(this);
	}
	
}
