package uk.ac.lanmevex.catwalk.sym;

/**
 * The different kinds of test outcomes.
 */
public enum Outcome {

    /** Predicted outcome that is exhibited. */
    PREDICTED,

    /** Predicted outcome that is not exhibited. */
    CONFIRMED,

    /** Unpredicted outcome that is exhibited. */
    REJECTED,

    /** Untraceable testing result. */
    UNCHECKED;

    /**
     * Returns a lowercase string for this outcome value.
     * 
     * @return This value converted to a lowercase string
     */
    @Override
    public String toString() {
        // PREDICTED prints as "predicted". Pass name(), not toString(), to valueOf, since valueOf
        // needs the uppercase form.
        return super.toString().toLowerCase();
    }
}
