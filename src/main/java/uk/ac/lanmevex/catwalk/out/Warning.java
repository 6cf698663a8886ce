package uk.ac.lanmevex.catwalk.out;

import uk.ac.lanmevex.catwalk.sym.Answer;

/**
 * Encodes a warning for display to the user.
 */
public class Warning extends Question {
    /**
     * Returns a warning for use when the tester runs out of memory.
     * 
     * @param cycle
     *            The cycle which triggered the warning
     * @return The message to be used in the decision dialog
     */
    public static Warning testMemory(int cycle) {
        // The cycle number is appended as decimal text, and each "\n" starts a new line in the
        // dialog message.
        return new Warning("Ran out of memory in test cycle: " + cycle
                + ". \nThe test series was aborted and" + "\ntest statistics are incomplete.");
    }

    /**
     * Returns a warning for use when the tester is interrupted.
     * 
     * @param cycle
     *            The cycle in which the tester was interrupted
     * @return The message to be used in the decision dialog
     */
    public static Warning testAbort(int cycle) {
        return new Warning("Testing interrupted in cycle: " + cycle
                + ". \nthe test series was aborted and" + "\ntest statistics are incomplete.");
    }

    /**
     * Returns a warning for use when the analyst runs out of memory.
     * 
     * @param cycle
     *            The cycle which triggered the warning
     * @return The message to be used in the decision dialog
     */
    public static Warning probeMemory(int cycle) {
        // Unlike the tester warnings, this message advises a smaller probe depth rather than
        // reporting incomplete statistics.
        return new Warning("Ran out of memory in probe cycle: " + cycle
                + ". \nSuggest you decrease the probe depth" + "\nwhen analysing the algebra of this class.");
    }

    /**
     * Returns a warning for use when the analyst is interrupted.
     * 
     * @param cycle
     *            The cycle in which the analyst was interrupted
     * @return The message to be used in the decision dialog
     */
    public static Warning probeAbort(int cycle) {
        return new Warning("Probing interrupted in cycle: " + cycle
                + ". \nthe probe series was aborted and" + "\nalgebraic analysis is incomplete.");
    }

    /**
     * Returns a warning for use when an oracle file cannot be written to disk.
     * 
     * @param file
     *            The file which cannot be written
     * @param path
     *            The file path to the oracle file
     * @return The message to be used in the decision dialog
     */
    public static Warning oracleWrite(String file, String path) {
        // The file name is quoted and the path goes on its own line. A null argument is printed as
        // "null" by string concatenation, not rejected.
        return new Warning("The oracle file '" + file
                + "' cannot be written to:" + "\n" + path);
    }

    /**
     * Returns a warning for use when an oracle file cannot be read from disk.
     * 
     * @param file
     *            The file which cannot be read
     * @param path
     *            The file path to the oracle file
     * @return The message to be used in the decision dialog
     */
    public static Warning oracleRead(String file, String path) {
        return new Warning("The oracle file '" + file
                + "' cannot be read from:" + "\n" + path);
    }

    /**
     * Returns a warning for use when a JUnit source file cannot be written to
     * disk.
     * 
     * @param file
     *            The file which cannot be written
     * @param path
     *            The file path to the JUnit source file
     * @return The message to be used in the decision dialog
     */
    public static Warning junitWrite(String file, String path) {
        return new Warning("The JUnit file '" + file
                + "' cannot be written to:" + "\n" + path);
    }

    /**
     * Returns a warning for use when a CatWalk input file cannot be read from
     * disk.
     * 
     * @param file
     *            The file which cannot be read
     * @param path
     *            The file path to the CatWalk input file
     * @return The message to be used in the decision dialog
     */
    public static Warning inputRead(String file, String path) {
        return new Warning("The input file '" + file
                + "' cannot be read from:" + "\n" + path);
    }

    /**
     * Returns a warning for use when the browser cannot scan a mapped network
     * drive.
     * 
     * @return The message to be used in the decision dialog
     */
    public static Warning scanningDrives() {
        // Takes no arguments, so the text is always the same.
        return new Warning("Still scanning mapped network drives..." + "\n"
                + "Some are disconnected; please retry" + "\n"
                + "after network scan has aborted.");
    }

    /**
     * Returns a warning for use when JTabbedPane raises an
     * out-of-bounds exception.
     * 
     * @return The message to be used in the decision dialog
     */
    public static Warning tabThread() {
        // Fixed text reporting a handled JTabbedPane out-of-bounds exception; the failing
        // operation is not retried here.
        return new Warning("Handled an internal Java Swing fault." + "\n"
                + "JTabbedPane raised an out-of-bounds" + "\n"
                + "exception, caused by a thread race.");
    }

    /**
     * Constructs a warning question.
     * 
     * @param message
     *            The query string
     */
    public Warning(String message) {
        // The message is stored without checks, so a null message is kept as null.
        this.message = message;
    }

    /**
     * Returns the string for use in the question dialog.
     * 
     * @return The query string
     */
    @Override
    public String getQueryString() {
        // Every warning shares this one fixed prompt; only the message text differs between
        // warnings.
        return "OK? (y): ";
    }

    /**
     * Returns the message for use in the decision dialog.
     * 
     * @return The message string
     */
    public String getMessageString() {
        return this.message;
    }
    /**
     * Evaluates the question by forwarding to a question manager.
     * @param manager  The associated question manager
     * @return The answer given to the question
     */
    @Override
    public Answer accept(QuestionListener manager) {
        // The manager chooses the Answer; this class never produces one itself.
        return manager.handleWarning(this);
    }

    /**
     * Set only in the constructor and never changed afterwards.
     */
    private String message;
}
