/*
 * Listeners receive questions through respond, which lets the question pick its handler by calling
 * accept with this listener. Each question subclass therefore routes to exactly one of the four
 * handle methods.
 */
package uk.ac.lanmevex.catwalk.out;

import java.util.EventListener;

import uk.ac.lanmevex.catwalk.sym.Answer;

/**
 * Responds to questions from the test engine.
 */

public interface QuestionListener
extends EventListener {
	
	public default Answer respond(QuestionEvent event) {
		Question question = event.getQuestion();
		return question.accept(this);
	}
	
	public Answer handleConfirmation(Confirmation confirmation);
	
	public Answer handleNotification(Notification notification);
	
	public Answer handleWarning(Warning warning);
	
	public Answer handleFailure(Failure failure);
	
}
