package uk.ac.lanmevex.catwalk.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import uk.ac.lanmevex.catwalk.core.WalkerException;

/**
 * Generic modal dialog that retains a reference to its top-level frame and saves its values
 * into the frame's settings when the user presses OK.
 */
@SuppressWarnings("serial")
public abstract class AbstractDialog extends JDialog {
    /** The top-level frame for the tool. */
    protected CatWalkFrame topFrame;

    /**
     * Constructs a new modal dialog.
     * 
     * @param frame
     *                the top-level tool frame
     * @param title
     *                the title of the dialog
     */
    public AbstractDialog(CatWalkFrame frame, String title) {
        super(frame, title, true);
        topFrame = frame;
    }

    /**
     * Stores the values shown in the dialog in the frame's settings.
     * 
     * @throws WalkerException
     *                 if a value cannot be stored
     */
    public abstract void saveSettings() throws WalkerException;

    /**
     * Creates the panel with the OK and Cancel buttons that close the dialog.
     * 
     * @return the exit panel
     */
    protected JPanel createExitDialogPanel() {
        JPanel panel = new JPanel();

        JButton okButton = new JButton("OK");
        okButton.setToolTipText("Keep these values and close the dialog");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                saveAndClose();
            }
        });

        JButton cancelButton = new JButton("Cancel");
        cancelButton.setToolTipText("Close the dialog without keeping these values");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                dispose();
            }
        });

        panel.add(okButton);
        panel.add(cancelButton);
        return panel;
    }

    /**
     * Saves the settings and closes the dialog. A value that cannot be stored is reported as a
     * failure and the dialog stays open, so the user can correct it.
     */
    private void saveAndClose() {
        try {
            saveSettings();
            dispose();
        } catch (WalkerException ex) {
            topFrame.getChannels().send(ex.getFailure(), topFrame.getWalker());
        }
    }
}
