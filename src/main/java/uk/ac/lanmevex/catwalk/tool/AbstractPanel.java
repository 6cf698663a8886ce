package uk.ac.lanmevex.catwalk.tool;

import javax.swing.JPanel;

/**
 * Generic panel class that retains a reference to its top-level frame.
 */
public abstract class AbstractPanel extends JPanel {
    /** The top-level frame for the tool. */
    protected CatWalkFrame topFrame;

    /**
     * Constructs a new abstract panel.
     * 
     * @param frame
     *                the top-level tool frame
     */
    public AbstractPanel(CatWalkFrame frame) {
        // Subclasses reach the shared channels and walker through this frame reference.
        topFrame = frame;
    }
}
