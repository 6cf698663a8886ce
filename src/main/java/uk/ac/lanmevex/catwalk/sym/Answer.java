package uk.ac.lanmevex.catwalk.sym;

/**
 * The various kinds of possible answers to a question.
 */
public enum Answer {
    /**
     * Four answers; any switch over Answer must cover each of them.
     */
    YES, NO, QUIT, OK
}
