package uk.ac.lanmevex.catwalk.tool;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import uk.ac.lanmevex.catwalk.core.Settings;
import uk.ac.lanmevex.catwalk.core.WalkerException;
import uk.ac.lanmevex.catwalk.out.Failure;
import uk.ac.lanmevex.catwalk.sym.Sampling;

/**
 * Dialog for entering a custom {@link Settings} object into the tool.
 */
public class ConfigureDialog extends AbstractDialog {
    /** The default width for the dialog. */
    private static final int DIALOG_WIDTH = 320;

    /** The default height for the dialog. */
    private static final int DIALOG_HEIGHT = 260;

    /** GUI widget to select a sampling method. */
    private JComboBox<Object> samplingBox;

    /** GUI widget to choose the number of inputs to test. */
    private JSpinner inputSpinner;

    /** GUI widget to choose the tree depth to compare states. */
    private JSpinner treeSpinner;

    /** GUI widget to choose the probe depth for sequences. */
    private JSpinner probeSpinner;

    /** GUI widget to choose the maximum number of result groups. */
    private JSpinner resultSpinner;

    /** GUI widget to choose the maximum number of exception groups. */
    private JSpinner failureSpinner;

    /** GUI widget to choose the minimum regularity. */
    private JSpinner regularSpinner;

    /** GUI widget to choose whether to perform trivial tests. */
    private JCheckBox trivialCheckBox;

    /**
     * Constructs a new configuration dialog.
     * 
     * @param frame
     *                the parent frame
     */
    public ConfigureDialog(CatWalkFrame frame) {
        super(frame, "CatWalk Custom Configuration");

        // Closing discards the dialog, so a fresh one must be built each time. It then rereads the
        // current settings.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setMinimumSize(new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));
        setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        setLocationRelativeTo(frame);

        add(createCustomSettingsPanel());
        add(Box.createVerticalStrut(10));
        add(createExitDialogPanel());

        // Packing sizes the dialog to its two panels but never below 320 by 260.
        pack();
    }

    /**
     * Creates the panel for custom configuration.
     * 
     * @return the custom configuration panel
     */
    private JPanel createCustomSettingsPanel() {
        // Each widget starts from the frame's current settings. If a stored value lies outside its
        // spinner's bounds, the SpinnerNumberModel constructor throws IllegalArgumentException and
        // the dialog is not built.
        Settings s = topFrame.getSettings();
        // There are eight label and widget pairs, so adding a setting means raising the row count.
        JPanel panel = new JPanel(new GridLayout(8, 2));

        panel.setBorder(BorderFactory.createTitledBorder("Configuration"));

        panel.add(new JLabel(" Sampling: "));
        // The box is typed to Object, so saveSettings must cast the selection back to Sampling.
        samplingBox = new JComboBox<Object>(Sampling.values());
        samplingBox.setSelectedItem(s.getSampling());
        samplingBox.setToolTipText("Select the input-space sampling method");
        panel.add(samplingBox);

        panel.add(new JLabel(" Max Inputs: "));
        // Max Inputs accepts 1 to 50 in steps of 1. The other spinners are tighter, for example 0
        // to 5 for tree depth.
        inputSpinner = new JSpinner(new SpinnerNumberModel(s.getMaxInputs(), 1,
                50, 1));
        inputSpinner
                .setToolTipText("Select the maximum range of different test inputs");
        panel.add(inputSpinner);

        panel.add(new JLabel(" Tree Depth: "));
        treeSpinner = new JSpinner(new SpinnerNumberModel(s.getTreeDepth(), 0,
                5, 1));
        treeSpinner
                .setToolTipText("Select the object tree-depth for state comparison");
        panel.add(treeSpinner);

        panel.add(new JLabel(" Probe Depth: "));
        probeSpinner = new JSpinner(new SpinnerNumberModel(s.getProbeDepth(),
                0, 20, 1));
        probeSpinner
                .setToolTipText("Select the maximum length of probe sequences");
        panel.add(probeSpinner);

        panel.add(new JLabel(" Max Results: "));
        resultSpinner = new JSpinner(new SpinnerNumberModel(s.getMaxResults(),
                1, 5, 1));
        resultSpinner
                .setToolTipText("Select the maximum number of distinguishable results");
        panel.add(resultSpinner);

        panel.add(new JLabel(" Max Failures: "));
        failureSpinner = new JSpinner(new SpinnerNumberModel(s.getMaxFailures(),
                1, 5, 1));
        failureSpinner
                .setToolTipText("Select the maximum number of distinguishable exceptions");
        panel.add(failureSpinner);

        panel.add(new JLabel(" Min Regularity: "));
        regularSpinner = new JSpinner(new SpinnerNumberModel(s
                .getMinRegularity(), 1, 5, 1));
        regularSpinner
                .setToolTipText("Select the threshold for judging equivalent input responses");
        panel.add(regularSpinner);

        panel.add(new JLabel(" Trivial Testing: "));
        trivialCheckBox = new JCheckBox("allow null values", s.hasTrivialTests());
        trivialCheckBox
                .setToolTipText("Tick to allow trivial tests with null arguments");
        panel.add(trivialCheckBox);

        return panel;
    }

    @Override
    public void saveSettings() throws WalkerException {
        Settings s = topFrame.getSettings();
        Object obj = null;

        // Sampling is read apart from the numbers, so a bad selection reports an enum failure
        // rather than an integer failure.
        try {
            obj = samplingBox.getSelectedItem();
            s.setSampling((Sampling) obj);
        } catch (ClassCastException cce) {
            throw new WalkerException(Failure.badEnum(obj));
        }

        // The obj variable always holds the last value read, so a failed cast reports the exact
        // value that was not an Integer. Setters run one at a time, so any values written before a
        // failing cast stay applied to the settings.
        try {
            obj = treeSpinner.getValue();
            s.setTreeDepth((Integer) obj);
            obj = probeSpinner.getValue();
            s.setProbeDepth((Integer) obj);
            obj = inputSpinner.getValue();
            s.setMaxInputs((Integer) obj);
            obj = resultSpinner.getValue();
            s.setMaxResults((Integer) obj);
            obj = failureSpinner.getValue();
            s.setMaxFailures((Integer) obj);
            obj = regularSpinner.getValue();
            s.setMinRegularity((Integer) obj);

            boolean allowTrivial = trivialCheckBox.isSelected();
            s.setTrivialTests(allowTrivial);
        } catch (ClassCastException cce) {
            throw new WalkerException(Failure.badInt(obj));
        }
    }
}
