package uk.ac.lanmevex.catwalk.test;

/**
 * Implements a holder for a number whose type is not known statically.
 * This is to test the usefulness of the data value tests.
 *
 */
public class NumberBox {
    /**
     * Sets an internal number to an object of concrete type integer.
     *
     * @param value the input number
     */
    public void setInteger(Integer value)
    {
        // Integer and Double are both stored as Number; getValue's runtime class shows which
        // setter ran last.
        this.number = value;
    }

    /**
     * Sets an internal number to an object of concrete type double.
     *
     * @param value the input number
     */
    public void setDouble(Double value)
    {
        this.number = value;
    }

    /**
     * Gets the stored number.
     *
     * @return the stored number
     */
    public Number getValue()
    {
        // Null before any setter runs, or after a setter is given null.
        return this.number;
    }

    /**
     * The partially abstract internal number type
     */
    private Number number = null;
}
