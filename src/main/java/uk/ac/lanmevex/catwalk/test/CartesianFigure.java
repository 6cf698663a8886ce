package uk.ac.lanmevex.catwalk.test;

/**
 * The interface to a Cartesian figure, defining a boundary in the Cartesian plane.
 *
 */
public interface CartesianFigure {

    /**
     * Move the figure to a new position.
     *
     * @param x the new x co-ordinate
     * @param y the new y co-ordinate
     */
    public void moveTo(int x, int y);

    /**
     * Get x co-ordinate of the figure position.
     *
     * @return the figure x co-ordinate
     */
    public int getX();

    /**
     * Get y co-ordinate of the figure position.
     *
     * @return the figure y co-ordinate
     */
    public int getY();

    /**
     * Get area bounded by the figure.
     *
     * @return the figure area
     */
    public abstract double getArea();

    /**
     * Get boundary length of the figure
     *
     * @return the figure perimeter
     */
    public abstract double getPerimeter();
}
