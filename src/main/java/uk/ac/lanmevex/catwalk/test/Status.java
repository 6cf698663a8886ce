/*
 * Holds the three states BankAccount moves between through open, close, deposit and withdraw.
 */
package uk.ac.lanmevex.catwalk.test;

public enum Status {
    CLOSED, EMPTY, ACTIVE
}
