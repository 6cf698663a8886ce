package uk.ac.lanmevex.catwalk.core;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import uk.ac.lanmevex.catwalk.out.JUnitPrinter;
import uk.ac.lanmevex.catwalk.out.Notification;
import uk.ac.lanmevex.catwalk.out.Warning;
import uk.ac.lanmevex.catwalk.sym.Convention;

/**
 * Decorates a JUnit test generator tool.
 * 
 * @see Walker
 * @see Settings
 */
public class JUnitWalker extends OracleWalker {

	/** The test suite. */
	private TestSuite testSuite;
	/** The JUnit printer. */
	private JUnitPrinter renderer;
	
  ///////////////////////////////////////////////////////////////////////////
  // Contructor
  ///////////////////////////////////////////////////////////////////////////
	
	/**
	 * Creates a JUnit test generating Walker tool that decorates another Walker tool. 
	 * @param walker the decorated Walker tool.
	 */
	public JUnitWalker(Walker walker) {
		super(walker);
		// inspector and settings come from the decorated walker, so they are ready once super
		// returns.
		this.testSuite = new TestSuite(inspector);
		this.renderer  = new JUnitPrinter(settings);
	}

  ///////////////////////////////////////////////////////////////////////////
  // Methods
  ///////////////////////////////////////////////////////////////////////////
	
	/**
	 * Executes a test partition and adds it to the test suite.
	 * @param sequence the test sequence.
	 * @return the test partition.
	 */
	@Override 
	protected TestPartition executePartition(TestSequence sequence) {
		TestPartition partition = super.executePartition(sequence);
		// Every executed partition is kept, in execution order, for the generated file.
		testSuite.addPartition(partition);
		return partition;
	}
	
	/**
	 * Executes a test series.
	 */
	@Override
	public void executeTestSeries() {
		super.executeTestSeries();
		// Rendering happens only after the whole series, so the file holds every partition.
		testSuite.receive(renderer);
		writeJunitFile();
	}

	/**
	 * Generates a JUnit file from a JUnit printer.
	 */
	private void writeJunitFile() {
		Class<?> testClass = settings.getTestClass();
		// STATIC tests get a separate name, for example WidgetTesterStatic.java beside
		// WidgetTester.java, so both can share one package.
		boolean staticFlag = (settings.getConvention() == Convention.STATIC);
		
		// Construct a simple class name, suffixed by "Tester"
		String fileName = new StringBuilder(testClass.getSimpleName())
		   .append((staticFlag)? "TesterStatic.java" : "Tester.java").toString();
		
		// Create the package directory
		String pkgName = settings.getJunitPackage();
  	// A package such as a.b.c becomes the path a/b/c under the JUnit directory.
  	String pkgPath = pkgName.replace('.', '/');
		File directory = new File(settings.getJunitDirectory(), pkgPath);
		if (! directory.exists()) {
			// mkdirs also creates any missing parent directories.
			directory.mkdirs();
		}
		String dirName = directory.toString();
		
		// Write the JUnit test class file
		PrintWriter writer = null;
		File file = new File(directory, fileName);
		try {
			// FileWriter replaces any existing file with the same name.
			writer = new PrintWriter(new FileWriter(file));
			writer.println(renderer.toString());
			// PrintWriter hides write errors; checkError flushes and reports them.
			if (writer.checkError()) {
				throw new IOException();
			}
			channels.send(Notification.junitNote(fileName, dirName), this);
			
		} catch (IOException ex) {
			// A write failure only raises a warning; the series is not aborted.
			channels.send(Warning.junitWrite(fileName, dirName), this);
			
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}
}
