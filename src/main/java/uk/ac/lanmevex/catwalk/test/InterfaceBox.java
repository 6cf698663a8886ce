package uk.ac.lanmevex.catwalk.test;

/**
 * Implements a holder for an object whose class is named by an interface.
 * This is to test the usefulness of the data value and method call tests.
 */
public class InterfaceBox {
    /**
     * Sets an internal figure to a specific instance.
     *
     * @param figure the input figure
     * @return the input figure as the return type
     */
    public CartesianFigure setFigure(CartesianFigure figure)
    {
        // Stores any CartesianFigure implementation, including null, and returns the same
        // reference.
        this.figure = figure;
        return figure;
    }
    
    /**
     * Gets the internal figure.
     *
     * @return the internal figure
     */
    public CartesianFigure getFigure()
    {
        // Null until setFigure is called; the concrete class is known only at run time.
        return figure;
    }

    /**
     * The internal interface typed reference
     */
    private CartesianFigure figure;
}
