/*
 * Runs three command-line tools as separate processes and checks what they print or write. Each
 * test goes through run, which starts a fresh JVM on the compiled classes with the temporary
 * folder as its working directory, feeds the given text to standard input, and returns the merged
 * output once the exit status has been checked.
 */
package uk.ac.lanmevex.catwalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The three small tools with their own mains, each run as a user runs it.
 */
public class ToolsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Runs a main class in its own JVM, in the temporary folder, with the given input. */
	private String run(Class<?> main, String input) throws Exception {
		String java = System.getProperty("java.home") + "/bin/java";
		// The class path is made absolute because the child's working directory is the temporary
		// folder, where a relative path would not resolve.
		Process process = new ProcessBuilder(java, "-cp",
				new File("target/classes").getAbsolutePath(), main.getName())
				.directory(folder.getRoot()).redirectErrorStream(true).start();
		process.getOutputStream().write(input.getBytes());
		// Closing standard input gives the tool an end of input, so it cannot wait for lines that
		// never come.
		process.getOutputStream().close();
		// All output is read before waitFor so the child cannot stall on a full pipe.
		String out = new String(process.getInputStream().readAllBytes());
		// The output is the assertion message, so a nonzero exit shows what the tool printed.
		assertEquals(out, 0, process.waitFor());
		return out;
	}

	@Test
	public void runGeneratorPrintsTwentyFiveAccounts() throws Exception {
		String out = run(RunGenerator.class, "");
		for (int i = 0; i < 25; i++)
			assertTrue(out.contains("For index = " + i + ": generated value = BankAccount#"));
	}

	@Test
	public void runSamplingPrintsTwentySevenTuples() throws Exception {
		String out = run(RunSampling.class, "");
		assertEquals(27, out.lines().filter(line -> line.startsWith("{")).count());
		assertTrue(out.contains("List size = 27\nSet size = "));
	}

	@Test
	public void grantLicenseWritesTheLicenseFile() throws Exception {
		run(GrantLicense.class, "Ada Lovelace\nada@example.org\nAnalytical\nacademic\n");
		// The tool writes the license file into its working directory, which is the temporary
		// folder.
		List<String> lines = Files.readAllLines(new File(folder.getRoot(), "CatWalkLicense.txt").toPath());
		assertTrue(lines.contains("Licensed user: Ada Lovelace"));
		assertTrue(lines.contains("Email address: ada@example.org"));
		assertTrue(lines.contains("Affiliation:   Analytical"));
		assertTrue(lines.contains("License type:  academic"));
		assertTrue(lines.get(lines.size() - 1).matches("License code:  [-0-9]+"));
	}
}
