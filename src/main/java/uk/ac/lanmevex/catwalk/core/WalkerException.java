package uk.ac.lanmevex.catwalk.core;

import uk.ac.lanmevex.catwalk.out.Failure;

/**
 * A walker exception object is the exceptional return from walker construction.
 */
public class WalkerException extends RuntimeException {
	
	/**
	 * Encapsulated failure message.
	 */
	private Failure failure;
	
	/**
	 * Construct a walker exception containing a message object.
	 * @param failure		Failure message.
	 */
	public WalkerException(Failure failure) {
		// The failure's message becomes the exception message, so getMessage and getFailure agree;
		// a null failure throws here.
		super(failure.getMessageString());
		this.failure = failure;
	}
	
	/**
	 * Returns a failure object associated with the exception.
	 * @return			Error message.
	 */
	public Failure getFailure() {
		return failure;
	}
}
