package uk.ac.lanmevex.catwalk.tool;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and Java source files.
 */
public class JUnitFileFilter extends FileFilter {

    @Override
    public boolean accept(File file) {
        // Folders stay visible, since the chooser is used to pick a package folder.
        return file.isDirectory() || file.getName().endsWith(".java");
    }

    @Override
    public String getDescription() {
        return "JUnit source files (*.java)";
    }
}
