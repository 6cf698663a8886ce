package uk.ac.lanmevex.catwalk.tool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import uk.ac.lanmevex.catwalk.core.CatWalker;
import uk.ac.lanmevex.catwalk.core.Channels;
import uk.ac.lanmevex.catwalk.core.Settings;
import uk.ac.lanmevex.catwalk.core.Walker;
import uk.ac.lanmevex.catwalk.core.WalkerException;
import uk.ac.lanmevex.catwalk.out.Failure;
import uk.ac.lanmevex.catwalk.out.Warning;
import uk.ac.lanmevex.catwalk.sym.Convention;
import uk.ac.lanmevex.catwalk.sym.Modality;
import uk.ac.lanmevex.catwalk.sym.Status;
import uk.ac.lanmevex.catwalk.sym.Strategy;

/**
 * The top-level window of the tool. The user chooses the class to test and how to test it,
 * runs the walk on a thread of its own, and reads each report in a tab of its own.
 */
@SuppressWarnings("serial")
public class CatWalkFrame extends JFrame implements ActionListener {
    /** The default width for the frame. */
    private static final int FRAME_WIDTH = 800;

    /** The default height for the frame. */
    private static final int FRAME_HEIGHT = 600;

    /** The walker for every run; its settings and channels are shared with the dialogs. */
    private CatWalker walker;

    /** GUI widget to enter the root folder of the compiled classes. */
    private JTextField directoryField;

    /** GUI widget to browse for the root folder of the compiled classes. */
    private JButton browseButton;

    /** GUI widget to enter the qualified name of the test class. */
    private JTextField classField;

    /** GUI widget to select the testing mode. */
    private JComboBox<Modality> modalityBox;

    /** GUI widget to select the strategy for extending sequences. */
    private JComboBox<Strategy> strategyBox;

    /** GUI widget to select the convention for choosing methods. */
    private JComboBox<Convention> conventionBox;

    /** GUI widget to choose the length of test sequences. */
    private JSpinner depthSpinner;

    /** GUI widget to start a run. */
    private JButton runButton;

    /** GUI widget to stop a run. */
    private JButton abortButton;

    /** GUI widget to open the configuration dialog. */
    private JButton configureButton;

    /** GUI widget to open the file locations dialog. */
    private JButton locationButton;

    /** The tabs holding the output of the last run. */
    private JTabbedPane outputPane;

    /**
     * Opens the tool's window.
     * 
     * @param args
     *                not used
     */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> new CatWalkFrame().setVisible(true));
    }

    /**
     * Constructs the tool's window, with a walker whose reports and questions are shown here.
     */
    public CatWalkFrame() {
        super("CatWalk");

        // The walker must exist before the listeners, which read its settings.
        walker = new CatWalker();
        Channels channels = walker.getChannels();
        channels.setReportListener(new ReportPublisher(this));
        channels.setQuestionListener(new QuestionMaster(this));

        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setPreferredSize(new Dimension(FRAME_WIDTH, FRAME_HEIGHT));

        JPanel controlPanel = new JPanel();
        controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.Y_AXIS));
        controlPanel.add(createClassPanel());
        controlPanel.add(createOptionPanel());
        controlPanel.add(createButtonPanel());

        outputPane = new JTabbedPane();
        add(controlPanel, BorderLayout.NORTH);
        add(outputPane, BorderLayout.CENTER);

        pack();
        setLocationRelativeTo(null);
    }

    /**
     * Creates the panel for choosing the test class.
     * 
     * @return the test class panel
     */
    private JPanel createClassPanel() {
        Settings s = walker.getSettings();
        // Labels, fields and buttons each sit in a column of two rows, so the fields line up.
        JPanel labels = new JPanel(new GridLayout(2, 1));
        JPanel fields = new JPanel(new GridLayout(2, 1));
        JPanel buttons = new JPanel(new GridLayout(2, 1));

        labels.add(new JLabel(" Class Directory: "));
        directoryField = new JTextField(s.getTestClassDirectory().getPath());
        directoryField.setName("classDirectory");
        directoryField.setToolTipText("The root folder of the compiled classes, above their packages");
        fields.add(directoryField);
        browseButton = new JButton("Browse");
        browseButton.setToolTipText("Browse to select the root folder of the compiled classes");
        browseButton.addActionListener(this);
        buttons.add(browseButton);

        labels.add(new JLabel(" Class Name: "));
        classField = new JTextField();
        classField.setName("className");
        classField.setToolTipText("The qualified name of the class to test");
        fields.add(classField);
        buttons.add(new JPanel());

        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createTitledBorder("Test Class"));
        panel.add(labels, BorderLayout.WEST);
        panel.add(fields, BorderLayout.CENTER);
        panel.add(buttons, BorderLayout.EAST);
        return panel;
    }

    /**
     * Creates the panel for choosing how to test the class.
     * 
     * @return the test option panel
     */
    private JPanel createOptionPanel() {
        Settings s = walker.getSettings();
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.setBorder(BorderFactory.createTitledBorder("Test Options"));

        panel.add(new JLabel("Modality: "));
        modalityBox = new JComboBox<Modality>(Modality.values());
        modalityBox.setName("modality");
        modalityBox.setSelectedItem(s.getModality());
        modalityBox.setToolTipText("Select the testing mode");
        panel.add(modalityBox);

        panel.add(new JLabel(" Strategy: "));
        strategyBox = new JComboBox<Strategy>(Strategy.values());
        strategyBox.setName("strategy");
        strategyBox.setSelectedItem(s.getStrategy());
        strategyBox.setToolTipText("Select the strategy for extending test sequences");
        panel.add(strategyBox);

        panel.add(new JLabel(" Convention: "));
        conventionBox = new JComboBox<Convention>(Convention.values());
        conventionBox.setName("convention");
        conventionBox.setSelectedItem(s.getConvention());
        conventionBox.setToolTipText("Select the convention for choosing the methods to test");
        panel.add(conventionBox);

        panel.add(new JLabel(" Test Depth: "));
        depthSpinner = new JSpinner(new SpinnerNumberModel(s.getTestDepth(), 0, 20, 1));
        depthSpinner.setName("testDepth");
        depthSpinner.setToolTipText("Select the maximum length of test sequences");
        panel.add(depthSpinner);

        return panel;
    }

    /**
     * Creates the panel of buttons that run and configure the tool.
     * 
     * @return the button panel
     */
    private JPanel createButtonPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        runButton = new JButton("Run");
        runButton.setToolTipText("Test the class with these options");
        abortButton = new JButton("Abort");
        abortButton.setToolTipText("Stop the running test series");
        configureButton = new JButton("Configure...");
        configureButton.setToolTipText("Change the limits of probing and testing");
        locationButton = new JButton("Locations...");
        locationButton.setToolTipText("Change where oracle and JUnit files are kept");

        for (JButton button : new JButton[] { runButton, abortButton, configureButton, locationButton }) {
            button.addActionListener(this);
            panel.add(button);
        }
        // Nothing is running yet, so there is nothing to abort.
        abortButton.setEnabled(false);
        return panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source == runButton) {
            runTests();
        } else if (source == abortButton) {
            // The walker sees the status between cycles, and then sends its own warning and summary.
            walker.getChannels().send(Status.ABORT, walker);
        } else if (source == configureButton) {
            new ConfigureDialog(this).setVisible(true);
        } else if (source == locationButton) {
            new LocationDialog(this).setVisible(true);
        } else if (source == browseButton) {
            browseForDirectory();
        }
    }

    /**
     * Lets the user pick the root folder of the compiled classes.
     */
    private void browseForDirectory() {
        JFileChooser chooser = new JFileChooser(new File(directoryField.getText().trim()));
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            directoryField.setText(chooser.getSelectedFile().getPath());
        }
    }

    /**
     * Stores the user's choices, loads the test class and starts the walk on a new thread.
     */
    private void runTests() {
        Settings settings = walker.getSettings();
        Channels channels = walker.getChannels();

        settings.setTestClassDirectory(new File(directoryField.getText().trim()));
        settings.setModality((Modality) modalityBox.getSelectedItem());
        settings.setStrategy((Strategy) strategyBox.getSelectedItem());
        settings.setConvention((Convention) conventionBox.getSelectedItem());
        try {
            // A depth typed but not yet entered still counts; a bad one leaves the last good value.
            depthSpinner.commitEdit();
        } catch (ParseException ex) {
            // The spinner keeps its last good value.
        }
        settings.setTestDepth((Integer) depthSpinner.getValue());

        try {
            settings.loadTestClass(classField.getText());
        } catch (WalkerException ex) {
            // Nothing was started, so the failure is the whole run.
            channels.send(ex.getFailure(), walker);
            return;
        }

        outputPane.removeAll();
        setRunning(true);
        Thread walkerThread = new Thread(() -> {
            try {
                walker.run();
            } catch (OutOfMemoryError err) {
                channels.send(Status.MEMORY, walker);
                channels.send(Failure.memory(), walker);
            }
        }, "CatWalk walker");
        walkerThread.start();
    }

    /**
     * Turns the controls on or off while a walk is running.
     * 
     * @param running
     *                whether a walk is running
     */
    private void setRunning(boolean running) {
        runButton.setEnabled(!running);
        abortButton.setEnabled(running);
        configureButton.setEnabled(!running);
        locationButton.setEnabled(!running);
    }

    /**
     * Returns the settings of the walker.
     * 
     * @return the settings
     */
    public Settings getSettings() {
        return walker.getSettings();
    }

    /**
     * Returns the channels of the walker.
     * 
     * @return the channels
     */
    public Channels getChannels() {
        return walker.getChannels();
    }

    /**
     * Returns the walker that runs the tests.
     * 
     * @return the walker
     */
    public Walker getWalker() {
        return walker;
    }

    /**
     * Shows some output in a new tab, which is brought to the front. May be called from the
     * walker's thread: the tab is made on the event dispatch thread.
     * 
     * @param title
     *                the title of the tab
     * @param content
     *                the text to show
     */
    public void addOutput(String title, String content) {
        SwingUtilities.invokeLater(() -> {
            JTextArea area = new JTextArea(content);
            area.setEditable(false);
            area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
            area.setCaretPosition(0);
            try {
                outputPane.addTab(title, new JScrollPane(area));
                outputPane.setSelectedIndex(outputPane.getTabCount() - 1);
            } catch (IndexOutOfBoundsException ex) {
                // The tabbed pane can still fault on a race between threads; the run goes on.
                walker.getChannels().send(Warning.tabThread(), walker);
            }
        });
    }

    /**
     * Puts the controls back on when a walk has ended, so the user can run again. May be called
     * from the walker's thread.
     */
    public void finishedTests() {
        // Queued behind any tabs still to be added, so the output is complete when Run returns.
        SwingUtilities.invokeLater(() -> setRunning(false));
    }
}
