/*
 * Holds raw test counters and derives the rest from them, along with text lines for each figure.
 * Exceptional is tests minus nominal, passing is predicted plus confirmed, and failing is tests
 * minus passing, so rejected and unchecked tests both count as failing. With 10 tests, 7 nominal,
 * 4 predicted and 2 confirmed, the report gives 3 exceptional, 6 passing and 4 failing.
 */
package uk.ac.lanmevex.catwalk.out;

import java.text.DecimalFormat;

/**
 * Reports on test execution.
 */

public abstract class StatisticReport
extends Report {
	
	/**
	 * Shared by every report. It groups digits in threes with the locale's separator, so 1234567
	 * prints as "1,234,567" in an English locale.
	 */
	protected static DecimalFormat formatter = new DecimalFormat("###,###");
	
	protected int tests;
	protected int nominal;
	protected int predicted;
	protected int confirmed;
	protected int rejected;
	
	public int countTests() {
		return tests;
	}
	
	public int countNominal() {
		return nominal;
	}
	
	public int countExceptional() {
		return tests - nominal;
	}
	
	public int countPassing() {
		return predicted + confirmed;
	}
	
	public int countFailing() {
		return tests - countPassing();
	}
	
	public int countPredicted() {
		return predicted;
	}
	
	public int countConfirmed() {
		return confirmed;
	}
	
	public int countRejected() {
		return rejected;
	}
	
	public String getNominalString() {
		return (
			"\t" + formatter.format(countNominal()) +
			" tests executed nominally"
		);
	}
	
	public String getExceptionalString() {
		return (
			"\t" + formatter.format(countExceptional()) +
			" tests raised exceptions"
		);
	}
	
	public String getPassingString() {
		return (
			"\t" + formatter.format(countPassing()) +
			" tests were passed in total"
		);
	}
	
	public String getFailingString() {
		return (
			"\t" + formatter.format(countFailing()) +
				" tests were failed or unchecked"
		);
	}
	
	
	public String getPredictedString() {
		return (
			"\t" + formatter.format(countPredicted()) +
			" tests were passed by an oracle"
		);
	}
	
	public String getConfirmedString() {
		return (
			"\t" + formatter.format(countConfirmed()) +
			" tests were confirmed manually"
		);
	}
	
	public String getRejectedString() {
		return (
			"\t" + formatter.format(countRejected()) +
			" tests were rejected manually"
		);
	}

}
