/*
 * Carries a Question fired by a Walker to the user interface. getSource narrows the EventObject
 * source back to Walker through a cast.
 */
package uk.ac.lanmevex.catwalk.out;

import java.util.EventObject;

import uk.ac.lanmevex.catwalk.core.Walker;

/**
 * Encodes the firing of a question to the user interface.
 */

public class QuestionEvent
extends EventObject {
	
	private static final long serialVersionUID = 1L;
	
	private Question question;
	
	public QuestionEvent(Walker source, Question question) {
		super(source);
		this.question = question;
	}
	
	@Override
	public Walker getSource() {
		return (Walker) super.getSource();
	}
	
	public Question getQuestion() {
		return question;
	}
	
}
