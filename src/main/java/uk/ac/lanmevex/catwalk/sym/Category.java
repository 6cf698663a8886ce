package uk.ac.lanmevex.catwalk.sym;

/**
 * A plain constant set with no fields; values() returns them in declaration order.
 */
public enum Category {

	/** Constructors */
	CONSTRUCTOR,
	/** Transformers */
	TRANSFORMER,
	/** Observers */
	OBSERVER

}
