package uk.ac.lanmevex.catwalk.sym;

/**
 * The four different kinds of stopping conditions for the tester.
 */
public enum Status {

    /** Nominal stopping condition. */
    NOMINAL,

    /** Memory exhaustion. */
    MEMORY,

    /** Interruption. */
    ABORT,

    /** Error condition. */
    ERROR

}
