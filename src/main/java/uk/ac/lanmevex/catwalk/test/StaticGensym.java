package uk.ac.lanmevex.catwalk.test;

/**
 * Implements a static symbol generator, for testing CatWalk.
 * 
 */
public class StaticGensym {
    /**
     * Generates a fresh symbol with the default prefix foo.
     *
     * @return A freshly generated symbol string
     */
    public static String gensym()
    {
        return gensym("foo");
    }

    /**
     * Generates a fresh symbol with the given prefix.
     *
     * @param prefix  The name of the string prefix to generate
     * @return A freshly generated symbol string
     * @exception NullPointerException If the prefix is null
     */
    public static String gensym(String prefix)
    {
        if (prefix == null) {
            throw new NullPointerException("null prefix string");
        }
        // The counter is class-wide and never reset, so calls take the next number whatever the
        // prefix: bar1, then foo2.
        counter++;
        return (prefix + counter);
    }

    /**
     * An internal usage counter.
     */
    private static int counter = 0;
}
