package uk.ac.lanmevex.catwalk.out;

import uk.ac.lanmevex.catwalk.core.TestSequence;
import uk.ac.lanmevex.catwalk.sym.Answer;

/**
 * A confirmation question asks the user to confirm a test sequence. The user
 * may answer yes, no or quit.
 */
public class Confirmation extends Question {

	/** The test sequence to be confirmed. */
	private TestSequence sequence;
	
	public Confirmation(TestSequence sequence) {
		this.sequence = sequence;
	}
	
	@Override
	public String getQueryString() {
		// The console reads only the first character of the reply, in either case. An empty reply
		// counts as y.
		return "Confirm? (y|n|q): ";
	}
	
	public TestSequence getTestSequence() {
		return sequence;
	}
	
	// visitor acceptance method
	@Override
	public Answer accept(QuestionListener visitor) {
		return visitor.handleConfirmation(this);
	}
	
}
