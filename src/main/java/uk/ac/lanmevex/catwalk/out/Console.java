package uk.ac.lanmevex.catwalk.out;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

import uk.ac.lanmevex.catwalk.core.Settings;
import uk.ac.lanmevex.catwalk.sym.Answer;

/**
 * The console channel for two-way communication between the test engine and
 * the user. {@code Console} is responsible for output monitoring, as well
 * as handling user queries that are raised. It acts as both a
 * {@code ReportListener} and a {@code QuestionListener}. All requests are sent to
 * the JVM system output channel.
 */
public class Console implements ReportListener, QuestionListener {

	/** Read from the system input channel. */
	private BufferedReader keyboard;
	
	/** Write to the system output channel. */
	private PrintStream monitor;
	
	/** The pretty printer used to convert reports into strings. */
	private PrettyPrinter prettyPrinter;
	
	/** The query printer used to convert query requests into strings. */
	private QueryPrinter queryPrinter;
	
	/**
	 * Create a new console with the given user settings. The settings are used
	 * to initialise a test report pretty printer, and a query printer.
	 */
	public Console(Settings settings) {
		// One reader wraps System.in for the life of the console, and every query reads through
		// its buffer.
		keyboard = new BufferedReader(new InputStreamReader(System.in));
		monitor = System.out;
		prettyPrinter = new PrettyPrinter(settings);
		queryPrinter = new QueryPrinter(settings);
	}
	
	// report listener implementation

	@Override
	public Answer handleProtocol(ProtocolReport report) {

		// Each report handler prints into its printer first and then writes the printer's text to
		// the monitor. Report handlers always answer OK.
		prettyPrinter.printProtocol(report.getProtocol());
		monitor.print(prettyPrinter.toString());
		
		return Answer.OK;
	}
	
	@Override
	public Answer handleAlgebra(AlgebraReport report) {
		
		prettyPrinter.printAlgebra(report.getAlgebra());
		monitor.print(prettyPrinter.toString());
		
		return Answer.OK;
	}
	
	@Override
	public Answer handlePartition(PartitionReport report) {

		prettyPrinter.printPartition(report.getPartition());
		monitor.print(prettyPrinter.toString());
		
		return Answer.OK;
	}
	
	@Override
	public Answer handleHeader(CycleHeader report) {

		prettyPrinter.printHeader(report);
		monitor.print(prettyPrinter.toString());
		
		return Answer.OK;
	}

	@Override
	public Answer handleFooter(CycleFooter report) {

		prettyPrinter.printFooter(report);
		monitor.print(prettyPrinter.toString());
		
		return Answer.OK;
	}
	
	@Override
	public Answer handleHistogram(HistogramReport report) {

		prettyPrinter.printHistogram(report.getHistogram());
		monitor.print(prettyPrinter.toString());
		
		return Answer.OK;
	}
	
	@Override
	public Answer handleSummary(SummaryReport report) {

		prettyPrinter.printSummary(report);
		monitor.print(prettyPrinter.toString());
		
		return Answer.OK;
	}
	
	// question listener implementation
	
	@Override
	public Answer handleConfirmation(Confirmation question) {
		
		// The banner and the sequence are printed once. Only the prompt repeats on a bad key.
		monitor.print("CatWalk Query: \n\n");

		queryPrinter.printSequence(question.getTestSequence());
		monitor.print(queryPrinter.toString());

		try {
			char key;

			// The loop ends only on y, n or q in either case, or at the end of the input. Any
			// other first character asks again.
			while (true) {
				monitor.print(question.getQueryString());
				String answer = keyboard.readLine();
				monitor.println();
				
				// The end of the input quits, as a failed read does.
				if (answer == null) {
					return Answer.QUIT;
				}
				// An empty line counts as 'y', so pressing Enter confirms the sequence.
				else if (answer.length() == 0) {
					key = 'y';
				}
				else {
					key = answer.charAt(0);
				}
				
				if (key == 'y' || key == 'Y') {
					return Answer.YES;
				}
				else if (key == 'n' || key == 'N') {
					return Answer.NO;
				}
				else if (key == 'q' || key == 'Q') {
					return Answer.QUIT;
				}
			}
		}
		catch (IOException ex) {
			// should never happen!
		}

		// This is reached only when reading throws IOException, which is then treated as quit.
		return Answer.QUIT;
	}
	
	@Override
	public Answer handleNotification(Notification question) {

		monitor.print("CatWalk Notice: \n\n");
		
		monitor.println(question.getMessageString());
		monitor.println();
		
		try {
			char key;
			
			// Only y, an empty line or the end of the input ends the loop, so a notice always
			// answers OK.
			while (true) {
				monitor.print(question.getQueryString());
				String answer = keyboard.readLine();
				monitor.println();
				
				// The end of the input answers OK, as a failed read does.
				if (answer == null) {
					return Answer.OK;
				}
				else if (answer.length() == 0) {
					key = 'y';
				}
				else {
					key = answer.charAt(0);
				}

				if (key == 'y' || key == 'Y') {
					return Answer.OK;
				}
			}
		}
		catch (IOException ex) {
			// should never happen!
		}

		// This is reached only after an IOException while reading. The answer is still OK.
		return Answer.OK;
	}
	
	@Override
	public Answer handleWarning(Warning question) {

		monitor.print("CatWalk Warning: \n\n");
		
		monitor.println(question.getMessageString());
		monitor.println();

		try {
			char key;

			// As with notices, only y, an empty line or the end of the input leaves the loop.
			while (true) {
				monitor.print(question.getQueryString());
				String answer = keyboard.readLine();
				monitor.println();
				
				// The end of the input answers OK, as a failed read does.
				if (answer == null) {
					return Answer.OK;
				}
				else if (answer.length() == 0) {
					key = 'y';
				}
				else {
					key = answer.charAt(0);
				}

				if (key == 'y' || key == 'Y') {
					return Answer.OK;
				}
			}
		}
		catch (IOException ex) {
			// should never happen!
		}

		return Answer.OK;
	}
	
	@Override
	public Answer handleFailure(Failure question) {
		
		monitor.print("CatWalk Error: \n\n");
		
		monitor.println(question.getMessageString());
		monitor.println();

		try {
			char key;

			// A failure, too, accepts only y, an empty line or the end of the input and always
			// answers OK.
			while (true) {
				monitor.print(question.getQueryString());
				String answer = keyboard.readLine();
				monitor.println();
				
				// The end of the input answers OK, as a failed read does.
				if (answer == null) {
					return Answer.OK;
				}
				else if (answer.length() == 0) {
					key = 'y';
				}
				else {
					key = answer.charAt(0);
				}

				if (key == 'y' || key == 'Y') {
					return Answer.OK;
				}
			}
		}
		catch (IOException ex) {
			// should never happen!
		}

		return Answer.OK;
	}
	
}
