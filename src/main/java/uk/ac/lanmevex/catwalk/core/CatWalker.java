package uk.ac.lanmevex.catwalk.core;

import java.io.File;

import uk.ac.lanmevex.catwalk.out.AlgebraReport;
import uk.ac.lanmevex.catwalk.out.Failure;
import uk.ac.lanmevex.catwalk.out.ProtocolReport;
import uk.ac.lanmevex.catwalk.sym.Convention;
import uk.ac.lanmevex.catwalk.sym.Modality;
import uk.ac.lanmevex.catwalk.sym.Status;
import uk.ac.lanmevex.catwalk.sym.Strategy;

/*
 * Walker that runs the stages of analysis appropriate to the modality.
 */
public class CatWalker extends Walker implements Runnable {

	/**
	 * Executes the walk appropriate to the testing mode being used.
	 */
	public void execute() throws RuntimeException {
		/* reset the working status to nominal */
		channels.send(Status.NOMINAL, this);
		/* execute the modally-defined flow */
		try {
			// Every mode starts with protocol inspection. Every mode except INSPECTION then
			// discovers the algebra before running any test series, so the reports are published
			// in that order.
			switch (settings.getModality()) {
			case INSPECTION:
				inspectProtocol();
				break;
			case SIMULATION:
				inspectProtocol();
				discoverAlgebra();
				break;
			case EXPLORATION:
				inspectProtocol();
				discoverAlgebra();
				explorePartitions();
				break;
			case VALIDATION:
				inspectProtocol();
				discoverAlgebra();
				validatePartitions();
				break;
			case GENERATION:
				inspectProtocol();
				discoverAlgebra();
				generateJUnitTests();
				break;
			// Unknown modalities take the EXPLORATION path.
			default:
				/* any other modality is treated as exploration */
				inspectProtocol();
				discoverAlgebra();
				explorePartitions();					
			}
		} catch (WalkerException ex) {
			// The status is ERROR before the failure is published. Only WalkerException is caught
			// here; other runtime exceptions propagate to the caller.
			channels.send(Status.ERROR, this);
			channels.send(ex.getFailure(), this);
		}
	}

	/*
	 * Calls the inspector to apply protocol analysis and publish the discovered protocol.
	 */
	private void inspectProtocol() {
		Protocol protocol = inspector.discoverProtocol();
		channels.send(new ProtocolReport(protocol), this);
	}

	/*
	 * Calls the algebra walker to apply algebraic exploration and publish the discovered algebra.
	 */
	private void discoverAlgebra() {
		// Each run builds a new AlgebraWalker from this walker.
		AlgebraWalker probeWalker = new AlgebraWalker(this);
		Algebra algebra = probeWalker.discoverAlgebra();
		channels.send(new AlgebraReport(algebra), this);
	}

	/*
	 * Explores the test partitions.
	 */
	private void explorePartitions() {
		PartitionWalker testWalker = new PartitionWalker(this);
		testWalker.executeTestSeries();
	}

	/*
	 * Validates the test partitions using the oracle.
	 */
	private void validatePartitions() {
		OracleWalker testWalker = new OracleWalker(this);
		testWalker.executeTestSeries();
	}

	/*
	 * Generates JUnit tests.
	 */
	private void generateJUnitTests() {
		JUnitWalker testWalker = new JUnitWalker(this);
		testWalker.executeTestSeries();		
	}
	
	/**
	 * Executes the walk appropriate to the testing mode being used.
	 */
	@Override
	public void run() throws RuntimeException {
		// Lets the walk run on a Thread.
		execute();
	}

	/**
	 * Console start. The arguments are: class directory, class name, and optionally modality,
	 * strategy, convention and test depth. Reports and questions go through the console, and so
	 * does any mistake in the arguments.
	 * @param args the command line arguments.
	 */
	public static void main(String[] args) {
		CatWalker walker = new CatWalker();
		Settings settings = walker.getSettings();
		try {
			if (args.length < 2)
				throw new WalkerException(Failure.noClass());
			// The directory is the root of the package folders of the compiled classes.
			settings.setTestClassDirectory(new File(args[0]));
			settings.loadTestClass(args[1]);
			if (args.length > 2)
				settings.setModality(toConstant(Modality.class, args[2]));
			if (args.length > 3)
				settings.setStrategy(toConstant(Strategy.class, args[3]));
			if (args.length > 4)
				settings.setConvention(toConstant(Convention.class, args[4]));
			if (args.length > 5)
				settings.setTestDepth(toInteger(args[5]));
		} catch (WalkerException ex) {
			walker.getChannels().send(ex.getFailure(), walker);
			return;
		}
		walker.execute();
	}

	/*
	 * Converts a word, in any case, into a constant of an enumerated type.
	 */
	private static <E extends Enum<E>> E toConstant(Class<E> type, String word) {
		try {
			return Enum.valueOf(type, word.toUpperCase());
		} catch (IllegalArgumentException ex) {
			throw new WalkerException(Failure.badEnum(word));
		}
	}

	/*
	 * Converts a word into an integer value.
	 */
	private static int toInteger(String word) {
		try {
			return Integer.parseInt(word);
		} catch (NumberFormatException ex) {
			throw new WalkerException(Failure.badInt(word));
		}
	}

}
