/*
 * Lets the user pick the root source directory and the package name under which generated JUnit
 * files are saved, and writes both back to the shared Settings. The constructor fills the two
 * fields from Settings. Both Browse buttons go through actionPerformed to one chooser routine,
 * which turns the chosen folder's path, relative to the root, into a dotted package name. Browsing
 * changes only the panel; saveSettings must be called to commit the held directory and the package
 * field's text.
 */
package uk.ac.lanmevex.catwalk.tool;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import uk.ac.lanmevex.catwalk.core.Settings;
import uk.ac.lanmevex.catwalk.core.WalkerException;
import uk.ac.lanmevex.catwalk.out.Failure;

/**
 * A panel for selecting and saving JUnit test file locations.
 * 
 */
@SuppressWarnings("serial")
public class JUnitSaverPanel extends FileFinderPanel implements ActionListener {

  /**
   * Root directory held by the panel; browsing replaces it, but only saveSettings commits it.
   */
  private File directory;
  
  private JTextField directoryField;
  private JTextField packageField;
  private JButton directoryButton;
  private JButton packageButton;  
  
  /**
   * Creates a new panel for choosing JUnit file save locations.
   * @param frame the top frame for the application.
   */
  public JUnitSaverPanel(CatWalkFrame frame) {
    super(frame);
    directory = null;

    Settings settings = topFrame.getSettings();
    directory = settings.getJunitDirectory();
    
    setLayout(new GridLayout(4, 1));
    setBorder(BorderFactory.createTitledBorder("JUnit Files"));
    
    directoryField = new JTextField();
    directoryField.setText(directory.getAbsolutePath());
    directoryField.setEditable(false);
    directoryField.setToolTipText("The root source directory for JUnit files");
    
    directoryButton = new JButton("Browse");
    directoryButton.setToolTipText("Browse to select the root source directory");
    directoryButton.addActionListener(this);
    
    JPanel rootPanel = new JPanel();
    rootPanel.setLayout(new BoxLayout(rootPanel, BoxLayout.X_AXIS));
    rootPanel.add(directoryField);
    rootPanel.add(directoryButton);
    add(new JLabel(" Source Location: "));
    add(rootPanel);
    
    packageField = new JTextField();
    packageField.setText(settings.getJunitPackage());
    // Editable, so a package name typed by hand reaches saveSettings without passing through the
    // browse logic.
    packageField.setEditable(true);
    packageField.setToolTipText("The package name for generated JUnit files");
    
    packageButton = new JButton("Browse");
    packageButton.setToolTipText("Browse to select the desired JUnit package");
    packageButton.addActionListener(this);
    
    JPanel namePanel = new JPanel();
    namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.X_AXIS));
    namePanel.add(packageField);
    namePanel.add(packageButton);
    add(new JLabel(" Package Name: "));
    add(namePanel);    
  }
  
  @Override
  public void actionPerformed(ActionEvent event) {
    Object source = event.getSource();
    if (source == directoryButton) {
      browseForFolder(true);
    } else if (source == packageButton) {
      browseForFolder(false);
    }
  }  
  
  private void browseForFolder(boolean isRoot){
    // The chooser opens at the current root; a null chooser from the inherited helper ends the
    // browse with nothing changed.
    JFileChooser chooser = getFileChooser(directory);
    if (chooser == null) {
      return;
    }
    chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    chooser.setFileFilter(new JUnitFileFilter());
    int result = chooser.showOpenDialog(topFrame);
    if (result == JFileChooser.APPROVE_OPTION) {
      File selected = chooser.getSelectedFile();
      // A chosen file stands for its containing folder, so the package is always taken from a
      // folder path.
      if (selected.isFile()) {
        selected = selected.getParentFile();
      }
      // The package button keeps the current root unless none is held yet, in which case the
      // selection becomes the root.
      if ((directory == null) || isRoot) {
        directory = selected;
      }
      
      String dirName = directory.getAbsolutePath();
      String pkgName = selected.getAbsolutePath();
      // Example: root /src/test with selection /src/test/org/demo gives org/demo, shown as
      // org.demo. A selection equal to the root, or outside it, gives an empty package. Appending
      // the separator stops /src/testing from matching the root /src/test.
      if (pkgName.equals(dirName)) {
        pkgName = "";
      } else if (pkgName.startsWith(dirName + File.separator)) {
        pkgName = pkgName.substring(dirName.length() + 1);
      } else {
        pkgName = "";
      }
      
      directoryField.setText(dirName);
      packageField.setText(pkgName.replace(File.separatorChar, '.'));
    }
  }  
 
  public void saveSettings() {
    Settings settings = topFrame.getSettings();
    try {
      settings.setJunitDirectory(directory);
      settings.setJunitPackage(packageField.getText());
    } catch (IllegalArgumentException ex) {
      // Values rejected by Settings come out as a WalkerException that carries a bad-package
      // failure with the original message.
      throw new WalkerException(Failure.badPackage(ex.getMessage()));
    }
  }
}
