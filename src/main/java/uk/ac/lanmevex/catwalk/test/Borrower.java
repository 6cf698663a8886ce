package uk.ac.lanmevex.catwalk.test;

/**
 * The immutable Borrower class holds a capitalised name.
 *
 */
public class Borrower {
    /**
     * Constructs a capitalised instance of the given name.
     *
     * @param name the input name
     * @exception NullPointerException if the name is null
     * @exception IllegalArgumentException if the name is not alphabetic
     */
    public Borrower(String name) {
        if (name == null) {
            throw new NullPointerException("null name");
        }
        // The whole name must be one or more ASCII letters, so empty strings, spaces, digits and
        // accented letters are refused.
        if (!name.matches("[a-zA-Z]+")) {
            throw new IllegalArgumentException("unsuitable name");
        }
        // Runs after validation, so charAt(0) always exists.
        this.setName(name);
    }

    /**
     * Returns the name of the borrower.
     *
     * @return The borrower's name
     */
    public String getName() {
        return this.name;
    }

    /**
     * Tests whether this borrower is equal to another object.
     * Equality defers to underlying reference type.
     *
     * @return Whether the objects are the same borrower
     */
    @Override
    public boolean equals(Object target) {
        if (target instanceof Borrower) {
            Borrower person = (Borrower) target;
            // Compares the capitalised names, so "xyz" and "Xyz" make equal borrowers.
            return this.name.equals(person.name);
        } else {
            return false;
        }
    }

    /**
     * Gives a hash code for use in hash tables.
     * Code is that of the underlying reference type.
     *
     * @return A hashcode for this borrower
     */
    @Override
    public int hashCode() {
        // Uses the same name as equals, so equal borrowers hash equally; the name is never null
        // after construction.
        return (this.name == null) ? 0 : this.name.hashCode();
    }

    /**
     * Sets a name to be stored in the person object
     * with the initial letter capitalised
     *
     * @param name the input name
     */
    private void setName(String name) {
        // Only the first letter is raised and the rest keeps its case, so "xyZ" becomes "XyZ".
        this.name =
                Character.toUpperCase(name.charAt(0)) +
                name.substring(1);
    }

    /**
     * The name of the borrower.
     */
    private String name;
}
