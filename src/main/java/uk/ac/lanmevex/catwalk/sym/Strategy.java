package uk.ac.lanmevex.catwalk.sym;

/**
 * The four tester sampling strategies.
 *
 */
public enum Strategy {


    /** Exhaustive testing. */
    EXHAUSTIVE,
        /** Individual testing. */
    MUTATING,

    /** Restricted equality testing. */
    ALGEBRAIC,

    /** Metamorphic testing. */
    METAMORPHIC,
}
