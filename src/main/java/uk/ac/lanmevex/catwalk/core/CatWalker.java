package uk.ac.lanmevex.catwalk.core;

import uk.ac.lanmevex.catwalk.out.AlgebraReport;
import uk.ac.lanmevex.catwalk.out.ProtocolReport;
import uk.ac.lanmevex.catwalk.sym.Status;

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

}
