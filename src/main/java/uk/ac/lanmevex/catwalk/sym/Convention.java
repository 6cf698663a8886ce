package uk.ac.lanmevex.catwalk.sym;

/**
 * The four available specification conventions.
 *
 */
public enum Convention {


    /** Static   */
    STATIC,
    /** Default  */
    NORMAL,
    /** Selected */
    CUSTOM,
    /** Complete analysis convention */
    COMPLETE
}
