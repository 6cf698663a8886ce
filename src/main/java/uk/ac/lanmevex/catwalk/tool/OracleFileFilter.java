package uk.ac.lanmevex.catwalk.tool;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and test oracle files.
 */
public class OracleFileFilter extends FileFilter {

    @Override
    public boolean accept(File file) {
        // Folders stay visible so that the user can move through the file system.
        return file.isDirectory() || file.getName().endsWith(".oracle");
    }

    @Override
    public String getDescription() {
        return "Test oracle files (*.oracle)";
    }
}
