package uk.ac.lanmevex.catwalk.tool;

import java.io.File;

import javax.swing.JFileChooser;

import uk.ac.lanmevex.catwalk.core.Channels;
import uk.ac.lanmevex.catwalk.core.Walker;
import uk.ac.lanmevex.catwalk.out.Warning;

/**
 * Panel class that enables computation and tasking via file selection.
 */
public abstract class FileFinderPanel extends AbstractPanel {
    /**
     * Flag to indicate that a background scan of the file system has completed.
     */
    private static boolean scanComplete = FileFinderPanel.preloadFileChooser();

    /**
     * Background scan to eliminate blocking when initially accessing
     * {@link JFileChooser}.
     * 
     * @return whether the scan has completed yet.
     */
    private static boolean preloadFileChooser() {
        // Building a first JFileChooser on a separate thread takes the slow initial file-system
        // scan off the caller's path.
        Thread scanThread = new Thread() {
            public void run() {
                new JFileChooser();
                FileFinderPanel.scanComplete = true;
            }
        };

        scanThread.start();

        // The flag may still be false here. The thread sets it once construction finishes.
        return scanComplete;
    }
    
    /**
     * Constructs a new panel with file finding.
     * @param frame the top-level tool frame
     */
    public FileFinderPanel(CatWalkFrame frame) {
        super(frame);
    }

    /**
     * Returns a properly initialised file chooser object.
     * 
     * @param dir the initial directory for searching
     * @return the file chooser
     */
    protected JFileChooser getFileChooser(File dir) {
        // Until the background scan has finished, callers get null and a warning instead of a
        // chooser, so they must handle null.
        if (scanComplete)
            return new JFileChooser(dir);

        Channels channels = topFrame.getChannels();
        Walker walker = topFrame.getWalker();
        channels.send(Warning.scanningDrives(), walker);
        
        return null;
    }
}
