package uk.ac.lanmevex.catwalk.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.function.Consumer;

/**
 * Runs CatWalk through its console channel with the given keyboard input, and returns what it
 * printed. The console reads System.in and writes System.out, so both are swapped for the run.
 */
public class ConsoleRun {

	/** The folder of the compiled sample classes. */
	public static final String CLASSES = "target/classes";

	/** The package of the sample classes. */
	public static final String SAMPLES = "uk.ac.lanmevex.catwalk.test.";

	/**
	 * Runs the console start with the given arguments.
	 * @param input the lines typed.
	 * @param args the command line arguments.
	 * @return the text printed.
	 */
	public static String main(String input, String... args) {
		return run(input, () -> CatWalker.main(args));
	}

	/**
	 * Runs a walk on a walker made for the given input; the setup sets its settings first.
	 * @param input the lines typed.
	 * @param setup the settings of the run.
	 * @return the text printed.
	 */
	public static String walk(String input, Consumer<Settings> setup) {
		return run(input, () -> {
			CatWalker walker = new CatWalker();
			walker.getSettings().setTestClassDirectory(new File(CLASSES));
			setup.accept(walker.getSettings());
			walker.execute();
		});
	}

	/**
	 * Swaps the standard streams around a run.
	 */
	private static String run(String input, Runnable start) {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream(input.getBytes()));
			System.setOut(new PrintStream(buffer, true));
			start.run();
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return buffer.toString();
	}
}
