package uk.ac.lanmevex.catwalk.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.ac.lanmevex.catwalk.core.Settings;
import uk.ac.lanmevex.catwalk.sym.Modality;
import uk.ac.lanmevex.catwalk.sym.Sampling;
import uk.ac.lanmevex.catwalk.sym.Status;
import uk.ac.lanmevex.catwalk.sym.Strategy;

/**
 * Drives the real window and its dialogs, as a user would, through the jobs of the tool.
 * Needs a display (Xvfb when headless).
 */
public class CatWalkFrameTest {

    private static final String STACK = "uk.ac.lanmevex.catwalk.test.BoundedStack";
    private static final String ACCOUNT = "uk.ac.lanmevex.catwalk.test.BankAccount";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private CatWalkFrame frame;

    /** Every "title: message" shown in a dialog during the last walk, in order. */
    private List<String> dialogs = new ArrayList<String>();

    @Before
    public void openFrame() throws Exception {
        frame = onEdt(() -> {
            CatWalkFrame f = new CatWalkFrame();
            f.setVisible(true);
            return f;
        });
        // Oracle and JUnit files go to a scratch folder, not the working directory.
        frame.getSettings().setOracleDirectory(folder.getRoot());
        frame.getSettings().setJunitDirectory(folder.getRoot());
    }

    @After
    public void closeFrame() throws Exception {
        frame.getChannels().send(Status.ABORT, frame.getWalker());
        onEdt(() -> {
            for (Window window : Window.getWindows())
                window.dispose();
            return null;
        });
    }

    @Test(timeout = 120000)
    public void runShowsEachModalityAsTabsAndOffersRunAgain() throws Exception {
        List<String> analysis = Arrays.asList("Protocol Analysis", "Algebraic Analysis");
        List<String> series = Arrays.asList("Protocol Analysis", "Algebraic Analysis",
                "Test Cycle #0", "Test Cycle #1", "Test Cycle #2", "Test Cycle #3",
                "Histogram Analysis", "Test Summary");

        run(STACK, Modality.INSPECTION, 3);
        assertEquals(analysis.subList(0, 1), finishWalk("Yes", null));
        run(STACK, Modality.SIMULATION, 3);
        assertEquals(analysis, finishWalk("Yes", null));
        for (Modality modality : new Modality[] { Modality.EXPLORATION, Modality.VALIDATION,
                Modality.GENERATION }) {
            run(STACK, modality, 3);
            assertEquals(modality.toString(), series, finishWalk("Yes", lastNotice(modality)));
            assertTrue(tabText("Test Summary").contains("BoundedStack"));
        }
    }

    @Test(timeout = 120000)
    public void validationAsksQueriesAndGenerationNamesItsFile() throws Exception {
        run(STACK, Modality.VALIDATION, 1);
        // Answers Yes, then No, then Cancel: Cancel quits, so nothing more is asked.
        answer("CatWalk Query", "Yes");
        answer("CatWalk Query", "No");
        answer("CatWalk Query", "Cancel");
        finishWalk("Yes", "oracle file");
        assertFalse(dialogs.toString(), dialogs.toString().contains("CatWalk Query"));
        String oracle = new String(Files.readAllBytes(new File(folder.getRoot(),
                "BoundedStack.oracle").toPath()));
        assertTrue(oracle, oracle.contains("\tconfirmed") && oracle.contains("\trejected"));

        run(STACK, Modality.GENERATION, 1);
        finishWalk("Yes", "JUnit file");
        String notice = dialogs.get(dialogs.size() - 1);
        assertTrue(notice,
                notice.startsWith("CatWalk Notice: The JUnit file 'BoundedStackTester.java'"));
        assertTrue(new File(folder.getRoot(),
                "uk/ac/lanmevex/catwalk/test/BoundedStackTester.java").isFile());
    }

    @Test(timeout = 120000)
    public void abortStopsALongExploration() throws Exception {
        // Deeper than the depth 5 a user would try, so the walk is surely still going on when
        // Abort is pressed, however slow the machine.
        run(ACCOUNT, Modality.EXPLORATION, Strategy.EXHAUSTIVE, 7);
        while (!tabTitles().contains("Test Cycle #1"))
            Thread.sleep(20);
        press("Abort");
        finishWalk("Yes", null);
        assertEquals(1, dialogs.size());
        assertTrue(dialogs.get(0),
                dialogs.get(0).startsWith("CatWalk Warning: Testing interrupted in cycle: "));
        assertTrue(tabText("Test Summary").contains("aborted"));
        assertTrue(onEdt(() -> button("Run").isEnabled() && !button("Abort").isEnabled()));
    }

    @Test(timeout = 60000)
    public void dialogsStoreTheirValuesInTheSettings() throws Exception {
        Settings settings = frame.getWalker().getSettings();
        press("Configure...");
        JDialog configure = waitForDialog("CatWalk Custom Configuration");
        onEdt(() -> {
            for (JSpinner spinner : all(configure, JSpinner.class))
                spinner.setValue(spinner.getNextValue());
            ((JComboBox<?>) all(configure, JComboBox.class).get(0)).setSelectedItem(Sampling.LINEAR);
            all(configure, JCheckBox.class).get(0).setSelected(false);
            return null;
        });
        click(configure, "OK");
        waitUntilClosed(configure);
        assertEquals(Sampling.LINEAR, settings.getSampling());
        assertEquals(11, settings.getMaxInputs());
        assertEquals(2, settings.getTreeDepth());
        assertEquals(4, settings.getProbeDepth());
        assertEquals(4, settings.getMaxResults());
        assertEquals(4, settings.getMaxFailures());
        assertEquals(4, settings.getMinRegularity());
        assertFalse(settings.hasTrivialTests());

        press("Locations...");
        JDialog locations = waitForDialog("CatWalk File Locations");
        // The dialog shows the scratch folder; OK must store it back over this change.
        settings.setOracleDirectory(new File("elsewhere"));
        settings.setJunitDirectory(new File("elsewhere"));
        JTextField pkg = onEdt(() -> all(locations, JTextField.class).stream()
                .filter(JTextField::isEditable).findFirst().get());
        onEdt(() -> { pkg.setText("a..b"); return null; });
        click(locations, "OK");
        assertEquals("CatWalk Error: Illegal Java package name: a..b", answer("CatWalk Error", "OK"));
        assertTrue(locations.isShowing());
        onEdt(() -> { pkg.setText("gen.tests"); return null; });
        click(locations, "OK");
        waitUntilClosed(locations);
        assertEquals("gen.tests", settings.getJunitPackage());
        assertEquals(folder.getRoot(), settings.getOracleDirectory());
        assertEquals(folder.getRoot(), settings.getJunitDirectory());
    }

    @Test(timeout = 30000)
    public void runReportsAMissingOrWrongClassName() throws Exception {
        run("", Modality.EXPLORATION, 3);
        assertEquals("CatWalk Error: No test class was specified", answer("CatWalk Error", "OK"));
        run("no.such.Klass", Modality.EXPLORATION, 3);
        assertEquals("CatWalk Error: Unable to load the test class:\nno.such.Klass",
                answer("CatWalk Error", "OK"));
        assertTrue(onEdt(() -> button("Run").isEnabled()));
        assertTrue(tabTitles().isEmpty());
    }

    /** Fills in the class and the options, and presses Run. */
    private void run(String className, Modality modality, Strategy strategy, int depth)
            throws Exception {
        onEdt(() -> {
            ((JTextField) named("classDirectory")).setText("target/classes");
            ((JTextField) named("className")).setText(className);
            ((JComboBox<?>) named("modality")).setSelectedItem(modality);
            ((JComboBox<?>) named("strategy")).setSelectedItem(strategy);
            ((JSpinner) named("testDepth")).setValue(depth);
            return null;
        });
        press("Run");
    }

    private void run(String className, Modality modality, int depth) throws Exception {
        run(className, modality, Strategy.ALGEBRAIC, depth);
    }

    /** The notice that ends a walk of this modality. */
    private static String lastNotice(Modality modality) {
        return modality == Modality.VALIDATION ? "oracle file"
                : modality == Modality.GENERATION ? "JUnit file" : null;
    }

    /**
     * Answers the dialogs of a walk (queries with the given button, others with OK) until Run is
     * offered again and, if given, a notice with this text has been shown.
     * @return the titles of the output tabs
     */
    private List<String> finishWalk(String queryButton, String lastNotice) throws Exception {
        dialogs.clear();
        while (true) {
            JDialog dialog = showingDialog(d -> d.getTitle().startsWith("CatWalk "));
            if (dialog != null) {
                answer(dialog.getTitle(), dialog.getTitle().equals("CatWalk Query") ? queryButton : "OK");
            } else if (onEdt(() -> button("Run").isEnabled()) && (lastNotice == null
                    || dialogs.stream().anyMatch(s -> s.startsWith("CatWalk Notice") && s.contains(lastNotice)))) {
                return tabTitles();
            }
            Thread.sleep(20);
        }
    }

    /** Waits for a message dialog, presses one of its buttons, and returns "title: message". */
    private String answer(String title, String buttonText) throws Exception {
        JDialog dialog = waitForDialog(title);
        // JOptionPane clears its value when its shown event is handled, which the showing
        // thread posts just after the dialog shows: a click handled before it would be lost.
        Thread.sleep(100);
        onEdt(() -> null);
        JOptionPane pane = onEdt(() -> all(dialog, JOptionPane.class).get(0));
        String shown = title + ": " + pane.getMessage();
        dialogs.add(shown);
        click(dialog, buttonText);
        waitUntilClosed(dialog);
        return shown;
    }

    private JDialog waitForDialog(String title) throws Exception {
        JDialog dialog;
        while ((dialog = showingDialog(d -> d.getTitle().equals(title))) == null)
            Thread.sleep(20);
        return dialog;
    }

    private void waitUntilClosed(JDialog dialog) throws Exception {
        while (dialog.isShowing())
            Thread.sleep(20);
    }

    private JDialog showingDialog(Predicate<JDialog> wanted) throws Exception {
        return onEdt(() -> {
            for (Window window : Window.getWindows())
                if (window instanceof JDialog && window.isShowing() && wanted.test((JDialog) window))
                    return (JDialog) window;
            return null;
        });
    }

    /** Clicks a button of a dialog by its text (or its look-and-feel key's text) later on the EDT. */
    private void click(JDialog dialog, String text) throws Exception {
        String key = "OptionPane." + text.toLowerCase() + "ButtonText";
        String local = UIManager.getString(key) == null ? text : UIManager.getString(key);
        AbstractButton button = onEdt(() -> all(dialog, AbstractButton.class).stream()
                .filter(b -> b.getText().equals(text) || b.getText().equals(local)).findFirst().get());
        SwingUtilities.invokeLater(button::doClick);
    }

    /** Presses a button of the frame later on the EDT, since it may open a modal dialog. */
    private void press(String text) throws Exception {
        AbstractButton button = onEdt(() -> button(text));
        SwingUtilities.invokeLater(button::doClick);
        // Lets the press happen before anything looks at the controls.
        onEdt(() -> null);
    }

    private AbstractButton button(String text) {
        return all(frame, AbstractButton.class).stream().filter(b -> text.equals(b.getText()))
                .findFirst().get();
    }

    private Component named(String name) {
        return all(frame, Component.class).stream().filter(c -> name.equals(c.getName()))
                .findFirst().get();
    }

    private List<String> tabTitles() throws Exception {
        return onEdt(() -> {
            JTabbedPane tabs = all(frame, JTabbedPane.class).get(0);
            List<String> titles = new ArrayList<String>();
            for (int i = 0; i < tabs.getTabCount(); i++)
                titles.add(tabs.getTitleAt(i));
            return titles;
        });
    }

    private String tabText(String title) throws Exception {
        return onEdt(() -> {
            JTabbedPane tabs = all(frame, JTabbedPane.class).get(0);
            JScrollPane scroll = (JScrollPane) tabs.getComponentAt(tabs.indexOfTab(title));
            return ((JTextArea) scroll.getViewport().getView()).getText();
        });
    }

    /** All the components of a type below a container, in depth-first order. */
    private static <T> List<T> all(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : root.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                found.addAll(all((Container) child, type));
        }
        return found;
    }

    /** Runs a task on the EDT and waits for its result. */
    private static <T> T onEdt(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<T>(task);
        SwingUtilities.invokeAndWait(future);
        return future.get();
    }
}
