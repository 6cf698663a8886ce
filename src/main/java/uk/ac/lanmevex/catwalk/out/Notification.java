/*
 * Holds a message telling the user that an oracle, input or JUnit file was written, built by the
 * three factory methods from a file name and location. Its query is a fixed yes prompt, and accept
 * passes it to the listener's handleNotification, which returns the answer.
 */
package uk.ac.lanmevex.catwalk.out;

import uk.ac.lanmevex.catwalk.sym.Answer;

/**
 * Notifies the user that an input, oracle or JUnit file was written.
 */
public class Notification extends Question {
	private String message;

	/**
	 * Constructs a new <code>Notification</code>.
	 */
	public Notification(String message) {
		this.message = message;
	}

	public static Notification oracleNote(String file, String location) {
		return new Notification("The oracle file '" + file
				+ "' was written to:\n" + location);
	}

	public static Notification inputNote(String file, String location) {
		return new Notification("The input file '" + file
				+ "' was created in:\n" + location);
	}

	public static Notification junitNote(String file, String location) {
		return new Notification("The JUnit file '" + file
				+ "' was created in:\n" + location);
	}

	@Override
	public String getQueryString() {
		// Every notification uses this same prompt, whatever its message.
		return "OK? (y): ";
	}

	public String getMessageString() {
		return message;
	}

	@Override
	public Answer accept(QuestionListener listener) {
		return listener.handleNotification(this);
	}
}
