package uk.ac.lanmevex.catwalk.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.Map;

import uk.ac.lanmevex.catwalk.out.Confirmation;
import uk.ac.lanmevex.catwalk.out.Notification;
import uk.ac.lanmevex.catwalk.out.OraclePrinter;
import uk.ac.lanmevex.catwalk.out.Warning;
import uk.ac.lanmevex.catwalk.sym.Answer;
import uk.ac.lanmevex.catwalk.sym.Convention;
import uk.ac.lanmevex.catwalk.sym.Outcome;
import uk.ac.lanmevex.catwalk.sym.Status;

/**
 * Validates the exemplars of a test series against an oracle file. A result stored as
 * confirmed is predicted to pass, and one stored as rejected fails again; any other result is
 * put to the user, whose answer is stored in the oracle.
 * 
 * @see PartitionWalker
 * @see OraclePrinter
 */
public class OracleWalker extends PartitionWalker {

	/** The printer of oracle keys and results. */
	private OraclePrinter printer;
	/** The stored result of each oracle key. */
	private Map<String, String> results = new LinkedHashMap<>();
	/** The stored outcome of each oracle key: confirmed or rejected. */
	private Map<String, Outcome> outcomes = new LinkedHashMap<>();

  ///////////////////////////////////////////////////////////////////////////
  // Constructor
  ///////////////////////////////////////////////////////////////////////////

	/**
	 * Creates an oracle validating walker that shares the components of another walker.
	 * @param walker the existing walker.
	 */
	public OracleWalker(Walker walker) {
		super(walker);
		printer = new OraclePrinter(settings);
	}

  ///////////////////////////////////////////////////////////////////////////
  // Methods
  ///////////////////////////////////////////////////////////////////////////

	/**
	 * Loads the oracle file if there is one, executes the test series, and saves the oracle.
	 */
	@Override
	public void executeTestSeries() throws WalkerException {
		// The file is named as JUnitWalker names its driver, e.g. WidgetStatic.oracle under the
		// static convention.
		String fileName = new StringBuilder(getTestClass().getSimpleName())
			.append((settings.getConvention() == Convention.STATIC) ? "Static.oracle" : ".oracle")
			.toString();
		File directory = settings.getOracleDirectory();
		File file = new File(directory, fileName);
		if (file.exists())
			readOracle(file, fileName, directory.toString());
		super.executeTestSeries();
		writeOracle(file, fileName, directory.toString());
	}

	/**
	 * Executes a test partition and sets the outcome of each exemplar, from the oracle or else
	 * from the user.
	 * @param sequence the unexecuted test sequence.
	 * @return the test partition.
	 */
	@Override
	protected TestPartition executePartition(TestSequence sequence) throws WalkerException {
		TestPartition partition = super.executePartition(sequence);
		for (TestSequence exemplar : partition.getTestSequences()) {
			// The log is reset once, so the result names objects as the key does.
			printer.resetLog();
			printer.printStateKey(exemplar);
			String key = printer.toString();
			printer.printObject(exemplar.getResult());
			String result = printer.toString();
			if (result.equals(results.get(key))) {
				exemplar.setOutcome((outcomes.get(key) == Outcome.CONFIRMED)
						? Outcome.PREDICTED : Outcome.REJECTED);
			} else if (! channels.isUserInterrupt()) {
				// After the user quits, nothing more is asked and the rest stays unchecked.
				Answer answer = channels.send(new Confirmation(exemplar), this);
				if (answer == Answer.QUIT) {
					channels.send(Status.ABORT, this);
				} else {
					Outcome outcome = (answer == Answer.YES) ? Outcome.CONFIRMED : Outcome.REJECTED;
					exemplar.setOutcome(outcome);
					results.put(key, result);
					outcomes.put(key, outcome);
				}
			}
		}
		return partition;
	}

	/**
	 * Reads the oracle file: one entry a line, as key, result and outcome separated by tabs.
	 * @param file the oracle file.
	 * @param fileName the file name.
	 * @param dirName the directory name.
	 */
	private void readOracle(File file, String fileName, String dirName) {
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] fields = line.split("\t");
				if (fields.length == 3) {
					results.put(fields[0], fields[1]);
					outcomes.put(fields[0], Outcome.valueOf(fields[2].toUpperCase()));
				}
			}
		} catch (IOException | IllegalArgumentException ex) {
			channels.send(Warning.oracleRead(fileName, dirName), this);
		}
	}

	/**
	 * Writes every oracle entry to the oracle file, replacing the old file.
	 * @param file the oracle file.
	 * @param fileName the file name.
	 * @param dirName the directory name.
	 */
	private void writeOracle(File file, String fileName, String dirName) {
		try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
			for (String key : results.keySet())
				writer.println(key + "\t" + results.get(key) + "\t" + outcomes.get(key));
			// PrintWriter hides write errors; checkError flushes and reports them.
			if (writer.checkError())
				throw new IOException();
		} catch (IOException ex) {
			channels.send(Warning.oracleWrite(fileName, dirName), this);
			return;
		}
		channels.send(Notification.oracleNote(fileName, dirName), this);
	}
}
