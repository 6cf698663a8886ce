package uk.ac.lanmevex.catwalk.out;

import uk.ac.lanmevex.catwalk.sym.Answer;

/**
 * Asks a question of the user interface.
 */

public abstract class Question {
	
	/**
	 * Returns false unless a subclass overrides it to mark a final question.
	 */
	public boolean isFinalQuestion() {
		return false;
	}
	
	public abstract String getQueryString();
	
	public abstract Answer accept(QuestionListener listener);
	
}
