/*
 * Lets the user choose the directory used for loading and saving test oracle files, and writes it
 * back to Settings. The constructor fills the read-only field from the stored directory. The
 * single Browse button calls browseForOracle, which updates both the held directory and the field,
 * and saveSettings commits that directory.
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

/**
 * A panel for loading and saving oracle file locations.
 * 
 */
@SuppressWarnings("serial")
public class OracleSaverPanel extends FileFinderPanel implements ActionListener {

  private JTextField rootField;
  /**
   * Oracle directory held until saveSettings commits it; the field only displays it.
   */
  private File directory;

  /**
   * Creates a new panel for loading and saving test oracle files.
   * @param frame the top frame for the application.
   */
  public OracleSaverPanel(CatWalkFrame frame) {
    super(frame);
    directory = null;
    
    Settings settings = topFrame.getSettings();
    directory = settings.getOracleDirectory();
    
    setLayout(new GridLayout(2, 1));
    setBorder(BorderFactory.createTitledBorder("Oracle Files"));
    
    rootField = new JTextField();
    rootField.setText(directory.getAbsolutePath());
    rootField.setEditable(false);
    rootField.setToolTipText("The directory for loading and saving test oracles");
    
    JButton rootButton = new JButton("Browse");
    rootButton.setToolTipText("Browse to select the test oracle directory");
    rootButton.addActionListener(this);
    
    JPanel rootPanel = new JPanel();
    rootPanel.setLayout(new BoxLayout(rootPanel, BoxLayout.X_AXIS));
    rootPanel.add(rootField);
    rootPanel.add(rootButton);
    add(new JLabel(" Location: "));
    add(rootPanel);
  }
  
  @Override
  public void actionPerformed(ActionEvent event) {
    // No check on the event source is made, since only the Browse button registers this listener
    // in this panel.
    browseForOracle();
  }  
  
  private void browseForOracle(){
    JFileChooser chooser = getFileChooser(directory);
    // A null chooser from the inherited helper leaves the directory and field unchanged.
    if (chooser == null) {
      return;
    }
    
    chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    chooser.setFileFilter(new OracleFileFilter());
    int result = chooser.showOpenDialog(this);
    if (result == JFileChooser.APPROVE_OPTION) {
      File selected = chooser.getSelectedFile();
      // If a file is chosen, the folder the chooser was showing is kept instead, so picking a file
      // still yields a folder.
      if (selected.isDirectory()) {
        directory = selected;
      } else {
        directory = chooser.getCurrentDirectory();
      }
      String dirName = directory.getAbsolutePath();
      
      rootField.setText(dirName);
    }
  }  
  
  public void saveSettings() {
    Settings settings = topFrame.getSettings();
    settings.setOracleDirectory(directory);
  }
}
