/*
 * Prints test sequences like PrettyPrinter, except that the result line shows only the formatted
 * value, for example "\t==> 42", with no response or outcome, followed by a blank line.
 */
package uk.ac.lanmevex.catwalk.out;

import uk.ac.lanmevex.catwalk.core.Settings;
import uk.ac.lanmevex.catwalk.core.TestSequence;
import uk.ac.lanmevex.catwalk.core.TestStep;

/**
 * Format query results as text.
 */

public class QueryPrinter
extends PrettyPrinter {
	
	public QueryPrinter(Settings settings) {
		super(settings);
	}

	@Override
	public void printSequence(TestSequence sequence) {
		resetLog();
		for(TestStep testStep : sequence.getTestSteps()) {
			testStep.receive(this);
		}
		
		Object result = sequence.getResult();
		print("\t==> ");
		printObject(result);
		println("\n");
	}
	
}
