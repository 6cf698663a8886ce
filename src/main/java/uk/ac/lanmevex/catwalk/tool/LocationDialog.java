package uk.ac.lanmevex.catwalk.tool;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;

import uk.ac.lanmevex.catwalk.core.WalkerException;

/**
 * The dialog box for choosing loading and saving locations.
 * 
 */
@SuppressWarnings("serial")
public class LocationDialog extends AbstractDialog {

  /* Preferred dialog box dimensions */
  private static final int DIALOG_WIDTH = 320;
  /**
   * Minimum size for the dialog. pack() may still make it larger to fit the panels.
   */
  private static final int DIALOG_HEIGHT = 280;
  
  /* Custom panels for dialog contents */
  private OracleSaverPanel oraclePanel;
  private JUnitSaverPanel junitPanel;
  
  /**
   * Creates a new {@code LocationDialog}.
   * @param frame the CatWalkFrame that initialised the dialog box.
   */
  public LocationDialog(CatWalkFrame frame) {
    super(frame, "CatWalk File Locations");
    // Closing the window disposes of the dialog.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    
    getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    setMinimumSize(new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));
    setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
    setLocationRelativeTo(frame);
    
    /* Add each panel to the dialog box */
    add(oraclePanel = new OracleSaverPanel(frame));
    add(Box.createVerticalStrut(10));
    add(junitPanel = new JUnitSaverPanel(frame));
    add(Box.createVerticalStrut(10));
    // Stacked top to bottom: oracle panel, JUnit panel, then the exit buttons, with 10-pixel gaps.
    add(createExitDialogPanel());

    pack();
  }
  
  @Override
  public void saveSettings() throws WalkerException {
    // Oracle settings are stored first. If the JUnit panel then throws, the oracle directory is
    // already saved.
    oraclePanel.saveSettings();
    junitPanel.saveSettings();
  }
}
