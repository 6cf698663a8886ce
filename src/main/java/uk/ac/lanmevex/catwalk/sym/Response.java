/*
 * Lists the kinds of response values as constants, among them five numbered results, five numbered
 * effects and five numbered failures.
 */
package uk.ac.lanmevex.catwalk.sym;

/**
 * The different kinds of response values.
 */
public enum Response {
    TRIVIAL,
    EXPLORED,
    REVERTED,
    UNCHANGED,
    POSITIVE,
    NEGATIVE,
    RESULT1,
    RESULT2,
    RESULT3,
    RESULT4,
    RESULT5,
    EFFECT1,
    EFFECT2,
    EFFECT3,
    EFFECT4,
    EFFECT5,
    FAILURE1,
    FAILURE2,
    FAILURE3,
    FAILURE4,
    FAILURE5,
}
