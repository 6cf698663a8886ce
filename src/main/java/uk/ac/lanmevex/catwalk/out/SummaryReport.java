/*
 * Accumulates test statistics across cycles and renders the summary that PrettyPrinter prints.
 * tallyResults adds each cycle footer's counts to the inherited counters, and tallyStatus records
 * whether the run stopped early. Permutation and exhaustive totals are computed on demand from the
 * protocol, with the histogram supplied for the exhaustive count. It is always a final report.
 */
package uk.ac.lanmevex.catwalk.out;

import uk.ac.lanmevex.catwalk.core.Channels;
import uk.ac.lanmevex.catwalk.core.Histogram;
import uk.ac.lanmevex.catwalk.core.Protocol;
import uk.ac.lanmevex.catwalk.core.Settings;
import uk.ac.lanmevex.catwalk.sym.Answer;
import uk.ac.lanmevex.catwalk.sym.Convention;
import uk.ac.lanmevex.catwalk.sym.Modality;
import uk.ac.lanmevex.catwalk.sym.Strategy;

/**
 * Summarises test statistics when the target is finished, or when the user
 * interrupts or aborts the test series early.
 */

public class SummaryReport
extends StatisticReport {

	private Protocol protocol;
	private Histogram histogram;
	private String interrupt;

	public SummaryReport(Protocol protocol, Histogram histogram) {
		this.protocol = protocol;
		this.histogram = histogram;
	}
	
	@Override
	public boolean isFinalReport() {
		return true;
	}
	
	/**
	 * Adds rather than replaces, so each cycle footer must be tallied exactly once or its counts
	 * are doubled.
	 */
	public void tallyResults(CycleFooter report) {
		tests += report.countTests();
		nominal += report.countNominal();
		predicted += report.countPredicted();
		confirmed += report.countConfirmed();
		rejected += report.countRejected();
	}
	
	public void tallyStatus(Channels channels) {
		// A memory interrupt takes precedence over a user interrupt. When neither is set the
		// message is cleared to null.
		if(channels.isMemoryInterrupt()) {
			interrupt = "Memory exhausted: statistics are incomplete.";
		} else if(channels.isUserInterrupt()) {
			interrupt = "Test series aborted: statistics are incomplete.";
		} else {
			interrupt = null;
		}
	}
	
	public long countPermutations() {
		return protocol.countPermutations();
	}
	
	public long countExhaustive() {
		return protocol.countExhaustive(histogram);
	}
	
	/**
	 * The class name appears twice: once in the heading, and again on the indented "Test class"
	 * line.
	 */
	public String getBannerString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("Test summary for the class: ");
		buffer.append(getTestClassString());
		buffer.append("\n\n\tTest class: ");
		buffer.append(getTestClassString());
		buffer.append("\n\tTest method: ");
		buffer.append(getTestStrategyString());
		buffer.append("\n\tTest depth: ");
		buffer.append(protocol.getTestDepth());
		return buffer.toString();
	}
	
	public String getTestClassString() {
		return protocol.getTestClass().getSimpleName();
	}
	
	public String getTestStrategyString() {
		// Gives "static " only under Convention.STATIC, then the strategy and modality names in
		// lower case, separated by a space, so an INSPECTION modality ends the string with
		// "inspection".
		StringBuilder buffer = new StringBuilder();
		Settings settings = protocol.getSettings();
		Convention convention = settings.getConvention();
		Strategy strategy = settings.getStrategy();
		Modality modality = settings.getModality();
		
		if(convention == Convention.STATIC) {
			buffer.append("static ");
		}
		
		buffer.append(strategy.name().toLowerCase());
		buffer.append(' ');
		buffer.append(modality.name().toLowerCase());
		
		return buffer.toString();
	}
	
	public String getPermutationString() {
		return (
			"\tThere were " + formatter.format(countPermutations()) +
			" sequence permutations"
		);
	}
	
	public String getExhaustiveString() {
		return (
			"\tThere were " + formatter.format(countExhaustive()) +
			" exhaustive test cases"
		);
	}
	
	public String getDistinctiveString() {
		return (
			"\tThere were " + formatter.format(countTests()) +
			" selected distinctive tests"
		);
	}
	
	public boolean isInterrupt() {
		// True only after tallyStatus found an interrupt. It is also false if tallyStatus was
		// never called.
		if(interrupt != null) {
			return true;
		}
		return false;
	}
	
	public String getInterruptString() {
		return interrupt;
	}
	
	@Override
	public Answer accept(ReportListener listener) {
		return listener.handleSummary(this);
	}

}
