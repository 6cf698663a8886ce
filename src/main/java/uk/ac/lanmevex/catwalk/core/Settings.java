package uk.ac.lanmevex.catwalk.core;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import uk.ac.lanmevex.catwalk.out.Failure;
import uk.ac.lanmevex.catwalk.sym.Convention;
import uk.ac.lanmevex.catwalk.sym.Modality;
import uk.ac.lanmevex.catwalk.sym.Sampling;
import uk.ac.lanmevex.catwalk.sym.Strategy;

/**
 * The settings of one run: the class under test, where it is loaded from, the testing mode
 * and the limits that the walkers, generators and printers read.
 */
public class Settings {

	/** The class under test. */
	private Class<?> testClass = null;
	/** The root folder of the compiled classes to test. */
	private File testClassDirectory = new File(System.getProperty("user.dir"));
	/** The loader over the test class directory, made once per directory. */
	private ClassLoader classLoader = null;
	/** The directory that the class loader was made for. */
	private File loaderDirectory = null;
	/** The testing mode. */
	private Modality modality = Modality.EXPLORATION;
	/** The strategy that selects the sequences to extend. */
	private Strategy strategy = Strategy.ALGEBRAIC;
	/** The convention that selects the methods to test. */
	private Convention convention = Convention.NORMAL;
	/** The longest test sequence, in method calls after the construction. */
	private int testDepth = 3;
	/** The longest probe sequence, used to discover the algebra. */
	private int probeDepth = 3;
	/** The object tree depth used to format and compare states. */
	private int treeDepth = 1;
	/** The number of input samples tried for each operation. */
	private int maxInputs = 10;
	/** The number of distinct results told apart. */
	private int maxResults = 3;
	/** The number of distinct exceptions told apart. */
	private int maxFailures = 3;
	/** The number of samples in a row with no new response that ends sampling. */
	private int minRegularity = 3;
	/** Whether trivial tests with null arguments are run. */
	private boolean trivialTests = true;
	/** The sampling of numeric inputs. */
	private Sampling sampling = Sampling.FIBONACCI;
	/** The root folder for generated JUnit files. */
	private File junitDirectory = new File(System.getProperty("user.dir"));
	/** The folder for oracle files. */
	private File oracleDirectory = new File(System.getProperty("user.dir"));
	/** The package of generated JUnit files, or null for the test class's package. */
	private String junitPackage = null;

	/**
	 * @return The class under test.
	 */
	public Class<?> getTestClass() {
		return testClass;
	}

	/**
	 * @param testClass The class under test.
	 */
	public void setTestClass(Class<?> testClass) {
		this.testClass = testClass;
	}

	/**
	 * Loads the named class from the test class directory and makes it the class under test.
	 * @param name The fully qualified class name.
	 * @throws WalkerException if no name is given or the class cannot be loaded
	 */
	public void loadTestClass(String name) throws WalkerException {
		if (name == null || name.trim().isEmpty())
			throw new WalkerException(Failure.noClass());
		try {
			setTestClass(getClassLoader().loadClass(name.trim()));
		} catch (ClassNotFoundException | LinkageError ex) {
			throw new WalkerException(Failure.badClass(name));
		}
	}

	/**
	 * @return The root folder of the compiled classes to test.
	 */
	public File getTestClassDirectory() {
		return testClassDirectory;
	}

	/**
	 * @param testClassDirectory The root folder of the compiled classes to test.
	 */
	public void setTestClassDirectory(File testClassDirectory) {
		this.testClassDirectory = testClassDirectory;
	}

	/**
	 * Returns the loader over the test class directory. The same loader serves every call for
	 * one directory, so each class is loaded once.
	 * @return The class loader.
	 */
	public ClassLoader getClassLoader() {
		if (classLoader == null || ! testClassDirectory.equals(loaderDirectory)) {
			try {
				URL[] urls = { testClassDirectory.toURI().toURL() };
				classLoader = new URLClassLoader(urls, Settings.class.getClassLoader());
				loaderDirectory = testClassDirectory;
			} catch (MalformedURLException ex) {
				classLoader = Settings.class.getClassLoader();
			}
		}
		return classLoader;
	}

	/**
	 * @return The testing mode.
	 */
	public Modality getModality() {
		return modality;
	}

	/**
	 * @param modality The testing mode.
	 */
	public void setModality(Modality modality) {
		this.modality = modality;
	}

	/**
	 * @return The strategy that selects the sequences to extend.
	 */
	public Strategy getStrategy() {
		return strategy;
	}

	/**
	 * @param strategy The strategy that selects the sequences to extend.
	 */
	public void setStrategy(Strategy strategy) {
		this.strategy = strategy;
	}

	/**
	 * @return The convention that selects the methods to test.
	 */
	public Convention getConvention() {
		return convention;
	}

	/**
	 * @param convention The convention that selects the methods to test.
	 */
	public void setConvention(Convention convention) {
		this.convention = convention;
	}

	/**
	 * @return The longest test sequence, in method calls after the construction.
	 */
	public int getTestDepth() {
		return testDepth;
	}

	/**
	 * @param testDepth The longest test sequence.
	 */
	public void setTestDepth(int testDepth) {
		this.testDepth = testDepth;
	}

	/**
	 * @return The longest probe sequence.
	 */
	public int getProbeDepth() {
		return probeDepth;
	}

	/**
	 * @param probeDepth The longest probe sequence.
	 */
	public void setProbeDepth(int probeDepth) {
		this.probeDepth = probeDepth;
	}

	/**
	 * @return The object tree depth used to format and compare states.
	 */
	public int getTreeDepth() {
		return treeDepth;
	}

	/**
	 * @param treeDepth The object tree depth.
	 */
	public void setTreeDepth(int treeDepth) {
		this.treeDepth = treeDepth;
	}

	/**
	 * @return The number of input samples tried for each operation.
	 */
	public int getMaxInputs() {
		return maxInputs;
	}

	/**
	 * @param maxInputs The number of input samples tried for each operation.
	 */
	public void setMaxInputs(int maxInputs) {
		this.maxInputs = maxInputs;
	}

	/**
	 * @return The number of distinct results told apart.
	 */
	public int getMaxResults() {
		return maxResults;
	}

	/**
	 * @param maxResults The number of distinct results told apart.
	 */
	public void setMaxResults(int maxResults) {
		this.maxResults = maxResults;
	}

	/**
	 * @return The number of distinct exceptions told apart.
	 */
	public int getMaxFailures() {
		return maxFailures;
	}

	/**
	 * @param maxFailures The number of distinct exceptions told apart.
	 */
	public void setMaxFailures(int maxFailures) {
		this.maxFailures = maxFailures;
	}

	/**
	 * @return The number of samples in a row with no new response that ends sampling.
	 */
	public int getMinRegularity() {
		return minRegularity;
	}

	/**
	 * @param minRegularity The number of samples in a row with no new response.
	 */
	public void setMinRegularity(int minRegularity) {
		this.minRegularity = minRegularity;
	}

	/**
	 * @return Whether trivial tests with null arguments are run.
	 */
	public boolean hasTrivialTests() {
		return trivialTests;
	}

	/**
	 * @param trivialTests Whether trivial tests with null arguments are run.
	 */
	public void setTrivialTests(boolean trivialTests) {
		this.trivialTests = trivialTests;
	}

	/**
	 * @return The sampling of numeric inputs.
	 */
	public Sampling getSampling() {
		return sampling;
	}

	/**
	 * @param sampling The sampling of numeric inputs.
	 */
	public void setSampling(Sampling sampling) {
		this.sampling = sampling;
	}

	/**
	 * @return The root folder for generated JUnit files.
	 */
	public File getJunitDirectory() {
		return junitDirectory;
	}

	/**
	 * @param junitDirectory The root folder for generated JUnit files.
	 */
	public void setJunitDirectory(File junitDirectory) {
		this.junitDirectory = junitDirectory;
	}

	/**
	 * @return The folder for oracle files.
	 */
	public File getOracleDirectory() {
		return oracleDirectory;
	}

	/**
	 * @param oracleDirectory The folder for oracle files.
	 */
	public void setOracleDirectory(File oracleDirectory) {
		this.oracleDirectory = oracleDirectory;
	}

	/**
	 * Returns the package of generated JUnit files: the one set, else the test class's package.
	 * @return The package name; empty for the default package or when there is no test class.
	 */
	public String getJunitPackage() {
		if (junitPackage != null)
			return junitPackage;
		if (testClass == null)
			return "";
		return testClass.getPackageName();
	}

	/**
	 * @param junitPackage The package of generated JUnit files, possibly empty.
	 * @throws IllegalArgumentException whose message is the name, if it is not a package name
	 */
	public void setJunitPackage(String junitPackage) throws IllegalArgumentException {
		if (! junitPackage.isEmpty())
			for (String part : junitPackage.split("\\.", -1))
				if (part.isEmpty() || ! Character.isJavaIdentifierStart(part.charAt(0))
						|| ! part.chars().skip(1).allMatch(Character::isJavaIdentifierPart))
					throw new IllegalArgumentException(junitPackage);
		this.junitPackage = junitPackage;
	}

}
