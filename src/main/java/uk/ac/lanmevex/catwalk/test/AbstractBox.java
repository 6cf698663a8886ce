package uk.ac.lanmevex.catwalk.test;

// SUMMARY: a box for fetching a figure whose class is not known statically
/**
 * Implements a holder for an object whose class is not known statically.
 *
 * This is to test the usefulness of the data value and method call tests.
 *
 */
public class AbstractBox {

    /**
     * Sets an internal figure to a specific instance.
     *
     * @param figure the input figure
     * @return the input
     */
    public AbstractFigure setFigure(AbstractFigure figure)
    {
        // Keeps the given reference, not a copy, and accepts null.
        this.figure = figure;
        return figure;
    }

    /**
     * Gets the internal figure.
     *
     * @return the internal figure
     */
    public AbstractFigure getFigure()
    {
        // Null until setFigure is called; the value may be any AbstractFigure subclass.
        return figure;
    }

    /**
     * The internal figure.
     */
    private AbstractFigure figure;
}
