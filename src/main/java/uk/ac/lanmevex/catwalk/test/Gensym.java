package uk.ac.lanmevex.catwalk.test;

/**
 * Implements a class with a non-static symbol generator, to test CatWalk.
 *
 */
public class Gensym {
    /**
     * Generates a fresh symbol with the default prefix foo.
     *
     * @return A freshly generated symbol string
     */
    public String gensym()
    {
        return this.gensym("foo");
    }

    /**
     * Generates a fresh symbol with the given prefix.
     *
     * @return A freshly generated symbol string
     */
    public String gensym(String prefix)
    {
        if (prefix == null) {
            throw new NullPointerException("null prefix string");
        }
        // The counter is static, so all instances share one sequence: foo1 first, then foo2 from
        // any instance.
        counter++;
        return (prefix + counter);
    }

    /**
     * An internal usage counter.
     */
    private static int counter = 0;
}
