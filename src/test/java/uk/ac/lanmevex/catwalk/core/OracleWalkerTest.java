/*
 * Runs validation and generation walks of sample classes through the console, feeding typed
 * answers and reading back the printed text, the oracle file and the generated JUnit drivers. Each
 * walk writes its oracle and JUnit files to the temporary folder, so a second validate in the same
 * test reads the oracle the first one wrote. Generation checks compile the written driver with the
 * system Java compiler on the test class path, load it through a class loader over the output
 * folder, and run it with JUnitCore.
 */
package uk.ac.lanmevex.catwalk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static uk.ac.lanmevex.catwalk.core.ConsoleRun.SAMPLES;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import uk.ac.lanmevex.catwalk.sym.Answer;
import uk.ac.lanmevex.catwalk.sym.Convention;
import uk.ac.lanmevex.catwalk.sym.Modality;

/**
 * The validation and generation modalities: the oracle file and the generated JUnit drivers.
 */
public class OracleWalkerTest {

	/**
	 * A new folder for each test, so every test starts without an oracle file.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Runs a walk in the given modality, with oracle and JUnit files in the temporary folder. */
	private String walk(String answers, Modality modality, String name, Convention convention, int depth) {
		// ConsoleRun.walk points the class directory at target/classes before this setup runs,
		// then executes the walk with the answers as standard input.
		return ConsoleRun.walk(answers, settings -> {
			settings.loadTestClass(SAMPLES + name);
			settings.setModality(modality);
			settings.setConvention(convention);
			settings.setTestDepth(depth);
			settings.setOracleDirectory(folder.getRoot());
			settings.setJunitDirectory(folder.getRoot());
		});
	}

	private String validate(String answers) {
		return walk(answers, Modality.VALIDATION, "BoundedStack", Convention.NORMAL, 1);
	}

	private int questions(String out) {
		// Counts query prompts; the limit -1 keeps trailing empty pieces, so text ending in one
		// prompt splits into 2 pieces and counts as 1.
		return out.split("Confirm\\? \\(y\\|n\\|q\\): ", -1).length - 1;
	}

	private File oracle() {
		return new File(folder.getRoot(), "BoundedStack.oracle");
	}

	@Test
	public void confirmedResultsArePredictedOnTheNextRun() {
		// Twenty answers are more than the eight queries this walk asks.
		String out = validate("y\n".repeat(20));
		assertTrue(out.startsWith("Protocol analysis"));
		assertTrue(out.contains("CatWalk Query: \n\nBoundedStack target = new BoundedStack();\n"
				+ "\ttarget.isEmpty();\n\t==> true\n\nConfirm? (y|n|q): "));
		assertEquals(8, questions(out));
		assertTrue(out.contains("\t8 tests were confirmed manually\n"));
		assertTrue(out.contains("The oracle file 'BoundedStack.oracle' was written to:\n" + folder.getRoot()));
		assertTrue(oracle().exists());

		// A second run over the oracle just written: all eight results are predicted, so no prompt
		// is printed.
		out = validate("y\n".repeat(20));
		assertEquals(0, questions(out));
		assertTrue(out.contains("\t8 tests were passed by an oracle\n\t0 tests were confirmed manually\n"));
	}

	@Test
	public void rejectedResultsStayRejectedAndQuitStopsTheSeries() {
		// Rejects the first query and confirms the rest; the next run then predicts the rejection
		// as well as the seven confirmations.
		String out = validate("n\n" + "y\n".repeat(20));
		assertTrue(out.contains("\t1 tests were rejected manually\n"));
		out = validate("y\n".repeat(20));
		assertEquals(0, questions(out));
		assertTrue(out.contains(":: EXPLORED [rejected]"));
		assertTrue(out.contains("\t7 tests were passed by an oracle\n\t0 tests were confirmed manually\n"
				+ "\t1 tests were rejected manually\n"));

		// Deleting the oracle makes the next walk ask everything again.
		oracle().delete();
		// The first query is confirmed and the second quits, so exactly two prompts appear and the
		// series stops in cycle 1.
		out = validate("y\nq\n" + "y\n".repeat(20));
		assertEquals(2, questions(out));
		assertTrue(out.contains("Testing interrupted in cycle: 1."));
		assertTrue(out.contains("Test series aborted: statistics are incomplete."));

		// The end of the input quits the query and answers the warning and the notice.
		oracle().delete();
		out = validate("");
		assertEquals(1, questions(out));
		assertTrue(out.contains("CatWalk Warning: \n\nTesting interrupted in cycle: 0."));
		assertTrue(out.contains("CatWalk Notice: \n\nThe oracle file 'BoundedStack.oracle' was written to:"));
	}

	@Test
	public void changedResultsAreAskedAgainAndTheFileIsReadBack() throws Exception {
		// Oracle lines are tab separated as invocation, result and verdict; the expected size of a
		// fresh stack is rewritten from 0 to 7 so the recorded result no longer matches.
		validate("y\n".repeat(20));
		List<String> lines = Files.readAllLines(oracle().toPath());
		assertTrue(lines.contains("[1].size()\t0\tconfirmed"));
		assertTrue(lines.contains("[1].pop()\tEmptyStackException\tconfirmed"));
		Files.write(oracle().toPath(), lines.stream().map(line -> line.replace("size()\t0", "size()\t7"))
				.collect(Collectors.toList()));
		// Only the changed result is asked again, and answering n stores the actual 0 as rejected.
		String out = validate("n\n" + "y\n".repeat(20));
		assertEquals(1, questions(out));
		assertTrue(out.contains("target.size();\n\t==> 0\n\nConfirm?"));
		assertTrue(Files.readAllLines(oracle().toPath()).contains("[1].size()\t0\trejected"));

		// Overwrites the oracle with a single line whose verdict is maybe; the walk then warns
		// that the file cannot be read.
		Files.write(oracle().toPath(), List.of("new()\tBoundedStack#1\tmaybe"));
		out = validate("y\n".repeat(20));
		assertTrue(out.contains("CatWalk Warning: \n\nThe oracle file 'BoundedStack.oracle' cannot be read from:"));
	}

	/** Generates a driver, compiles it and runs it; every test must pass. */
	private void generateAndPass(String name, Convention convention, String feature) throws Exception {
		// Generation walks at depth 2; the driver is named after the class plus TesterStatic under
		// the static convention and Tester otherwise, e.g. StaticGensymTesterStatic.
		String out = walk("y\n".repeat(200), Modality.GENERATION, name, convention, 2);
		String driver = name + ((convention == Convention.STATIC) ? "TesterStatic" : "Tester");
		assertTrue(out.contains("The JUnit file '" + driver + ".java' was created in:"));
		compileAndPass(SAMPLES + driver, feature);
	}

	/** Compiles a generated driver and runs it; every test must pass. */
	private void compileAndPass(String driver, String feature) throws Exception {
		// The source sits under the folder by package path, e.g.
		// uk/ac/lanmevex/catwalk/test/BoundedStackTester.java.
		File source = new File(folder.getRoot(), driver.replace('.', '/') + ".java");
		assertTrue(new String(Files.readAllBytes(source.toPath())).contains(feature));
		File classes = folder.newFolder();
		// The compiler returns 0 on success; classes go to a new folder, and the test's own class
		// path lets the driver see JUnit and the samples.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(),
				"-cp", System.getProperty("java.class.path"), source.getPath()));
		// The loader's parent is this class's loader, so the driver resolves the samples and JUnit
		// through it; the try closes the loader.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { classes.toURI().toURL() },
				getClass().getClassLoader())) {
			Result result = JUnitCore.runClasses(loader.loadClass(driver));
			assertTrue(result.getFailures().toString(), result.wasSuccessful());
			// More than three tests must run, so a driver with almost no tests does not pass.
			assertTrue(result.getRunCount() > 3);
		}
	}

	@Test
	public void generatedDriversCompileAndPass() throws Exception {
		validate("y\n".repeat(20));
		generateAndPass("BoundedStack", Convention.NORMAL, "assertEquals(expected, actual);");
		generateAndPass("Gensym", Convention.NORMAL, "resetter.reset();");
		generateAndPass("StaticGensym", Convention.STATIC, "StaticGensym.gensym(");
		generateAndPass("LoanableBook", Convention.NORMAL, "generator.getValue(Borrower.class, ");

		// An array parameter imports its element type.
		ConsoleRun.walk("y\n".repeat(50), settings -> {
			// The nested class is set directly rather than loaded by name.
			settings.setTestClass(AnswerList.class);
			settings.setModality(Modality.GENERATION);
			settings.setTestDepth(1);
			settings.setOracleDirectory(folder.getRoot());
			settings.setJunitDirectory(folder.getRoot());
			// With the package drivers, the source is written to drivers/AnswerListTester.java.
			settings.setJunitPackage("drivers");
		});
		compileAndPass("drivers.AnswerListTester", "import uk.ac.lanmevex.catwalk.sym.Answer;");
	}

	/** A class whose method takes an array of a class from another package. */
	public static class AnswerList {
		/**
		 * Starts as an empty array, so size is 0 until setAnswers is called.
		 */
		private Answer[] answers = new Answer[0];
		public void setAnswers(Answer[] answers) { this.answers = answers; }
		public int size() { return answers.length; }
	}
}
