package uk.ac.lanmevex.catwalk.test;

/**
 * Implements an abstract figure class for testing.
 *
 */
public abstract class AbstractFigure implements CartesianFigure {


    /**
     * moveTo is overridable, so a subclass override runs here, before that subclass's own fields
     * are initialised.
     */
    public AbstractFigure()
    {
        // set default reference point
        this.moveTo(0, 0);
    }

    // OVERRIDE: drive the figure to the given co-ordinate
    @Override
    public void moveTo(int x, int y)
    {
        // Any int is accepted, with no range check.
        xloc = x;
        yloc = y;
    }

    // OVERRIDE: get the x co-ordinate of the reference point
    @Override
    public int getX()
    {
        return xloc;
    }

    // OVERRIDE: get the y co-ordinate of the reference point
    @Override
    public int getY()
    {
        return yloc;
    }

    // ABSTRACT: find area enclosed by the figure
    @Override
    public abstract double getArea();

    // ABSTRACT: find the perimeter of the enclosing hull
    @Override
    public abstract double getPerimeter();

    /**
     * The x location of the reference point.
     */
    private int xloc;

    /**
     * The y location of the reference point.
     */
    private int yloc;
}
