/*
 * Runs the console start in the inspection modality and with faulty arguments, and checks the
 * printed text. Arguments come as class directory, class name, modality, and two more options,
 * with an integer after them; assertFailure demands that a failure is the whole output.
 */
package uk.ac.lanmevex.catwalk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static uk.ac.lanmevex.catwalk.core.ConsoleRun.CLASSES;
import static uk.ac.lanmevex.catwalk.core.ConsoleRun.SAMPLES;

import org.junit.Test;

/**
 * The console start: protocol inspection and the mistakes it reports.
 */
public class CatWalkerTest {

	@Test
	public void inspectionPrintsTheProtocol() {
		String out = ConsoleRun.main("", CLASSES, SAMPLES + "BoundedStack", "inspection");
		assertTrue(out.startsWith("Protocol analysis for the class: BoundedStack\n"));
		assertTrue(out.contains("Public constructors:\n\tBoundedStack()\n"));
		// The expected methods are in name order, whatever order the class declares them in.
		assertTrue(out.contains("Public methods:\n\tboolean isEmpty()\n\tboolean isFull()\n"
				+ "\tvoid pop()\n\tvoid push(Object)\n\tint size()\n\tObject top()\n"));
	}

	@Test
	public void inspectionOfStaticClassesAndEnums() {
		// The names of constants are accepted in upper and mixed case, while the misspelt
		// inspektion below is refused.
		String out = ConsoleRun.main("", CLASSES, SAMPLES + "StaticGensym", "INSPECTION",
				"Algebraic", "static");
		assertTrue(out.contains("Static analysis for the class: StaticGensym"));
		assertTrue(out.contains("Public static methods:\n\tstatic String gensym()\n"
				+ "\tstatic String gensym(String)\n"));
		out = ConsoleRun.main("", CLASSES, SAMPLES + "Status", "inspection", "algebraic", "static");
		assertTrue(out.contains("Public constants:\n\tCLOSED\n\tEMPTY\n\tACTIVE\n"));
	}

	@Test
	public void mistakesAreReportedAsFailures() {
		assertFailure("No test class was specified", CLASSES);
		assertFailure("Unable to load the test class:\n" + SAMPLES + "Missing",
				CLASSES, SAMPLES + "Missing");
		assertFailure("Could not convert: inspektion into an enumerated constant",
				CLASSES, SAMPLES + "BoundedStack", "inspektion");
		// The integer comes after the other options, so x fails only as a number.
		assertFailure("Could not convert: x into an integer value",
				CLASSES, SAMPLES + "BoundedStack", "inspection", "algebraic", "normal", "x");
		// At the end of the input the failure is answered as if confirmed.
		assertEquals("CatWalk Error: \n\nNo test class was specified\n\nOK? (y): \n",
				ConsoleRun.main("", CLASSES));
	}

	/**
	 * The whole output must equal the error, its message and the prompt, so nothing else may run
	 * after a failure.
	 */
	private void assertFailure(String message, String... args) {
		String out = ConsoleRun.main("y\n", args);
		assertEquals("CatWalk Error: \n\n" + message + "\n\nOK? (y): \n", out);
	}
}
