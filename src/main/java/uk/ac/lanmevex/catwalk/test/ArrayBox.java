package uk.ac.lanmevex.catwalk.test;

// SUMMARY: stores an array, to test array problems
/**
 * Implements a holder for an array.
 *
 * This is to test whether CatWalk handles arrays correctly.
 *
 */
public class ArrayBox {

    /**
     * Creates a parcel holding a specific array.
     *
     * @param array the array to store
     */
    public ArrayBox(int[] array)
    {
        // Keeps the caller's array, not a copy, so writes through either reference are shared.
        this.array = array;
    }

    /**
     * Sets the value at a specific index.
     *
     * @param index the supplied location
     * @param value the supplied value
     */
    public void setValue(int index, int value)
        throws ArrayIndexOutOfBoundsException
    {
        // An index outside 0..length-1 throws ArrayIndexOutOfBoundsException from the access
        // itself. A null array throws NullPointerException.
        array[index] = value;
    }

    /**
     * Gets the value at a specific index.
     *
     * @param index the requested location
     * @return the stored value
     */
    public int getValue(int index)
        throws ArrayIndexOutOfBoundsException
    {
        return array[index];
    }

    /**
     * The internal box array.
     */
    private int[] array;
}
