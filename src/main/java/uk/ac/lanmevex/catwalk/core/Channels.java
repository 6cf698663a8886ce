package uk.ac.lanmevex.catwalk.core;

import uk.ac.lanmevex.catwalk.out.Console;
import uk.ac.lanmevex.catwalk.out.Question;
import uk.ac.lanmevex.catwalk.out.QuestionEvent;
import uk.ac.lanmevex.catwalk.out.QuestionListener;
import uk.ac.lanmevex.catwalk.out.Report;
import uk.ac.lanmevex.catwalk.out.ReportEvent;
import uk.ac.lanmevex.catwalk.out.ReportListener;
import uk.ac.lanmevex.catwalk.sym.Answer;
import uk.ac.lanmevex.catwalk.sym.Status;

/**
 * The integration point for messaging, in/out of CatWalk.  Provides an API
 * for coupling to report and question listeners, and records the working status.
 */
public class Channels {
	/* Default listener for reports and questions */
	private Console console;
	/*
	 * Listener used for output of published Reports;
	 * always defaults to the console output.
	 */
	private ReportListener reportListener;
	/*
	 * Listener used for answering Questions;
	 * always defaults to the console output.
	 */
	private QuestionListener questionListener;
	/*
	 * The status of the interpreter, e.g., NOMINAL, ERROR, ABORT, MEMORY.
	 */
	private Status workingStatus;

	/*
	 * Construct single channels instance.
	 */
	public Channels(Settings settings) {
		// The console is kept so the setters can fall back to it. Both listeners therefore start
		// non-null, and a null passed to a setter restores the console.
		console = new Console(settings);
		reportListener = console;
		questionListener = console;
		workingStatus = Status.NOMINAL;
	}

	/*
	 * Returns the current ReportListener implementation, which will always be non-null.
	 * The default value for this field is the console.
	 */
	public ReportListener getReportListener() {
		return reportListener;
	}

	/*
	 * Sets the ReportListener to be used by CatWalk for all its Reports.  If a null value
	 * is passed, the console is used again.
	 */
	public void setReportListener(ReportListener listener) {
		reportListener = (listener == null ? console : listener);
	}

	/*
	 * Returns the current QuestionListener implementation, which will always be non-null.
	 * The default value for this field is the console.
	 */
	public QuestionListener getQuestionListener() {
		return questionListener;
	}

	/*
	 * Sets the QuestionListener to be used by CatWalk for all queries.  If a null value
	 * is passed, the console is used again.
	 */
	public void setQuestionListener(QuestionListener listener) {
		questionListener = (listener == null ? console : listener);
	}
	
	/*
	 * Sends a Report to the report listener for output.
	 */
	public Answer send(Report report, Walker source) {
		// The overload is chosen by the argument's compile-time type. The listener's Answer is
		// returned unchanged.
		return reportListener.publish(new ReportEvent(source, report));
	}
	
	/*
	 * Sends a Question to the question listener and returns its Answer.
	 */
	public Answer send(Question question, Walker source) {
		return questionListener.respond(new QuestionEvent(source, question));
	}
	
	/*
	 * Updates the current workingStatus.
	 */
	public Answer send(Status status, Walker source) {
		// Only records the status; no listener is told. Always returns OK.
		workingStatus = status;
		return Answer.OK;
	}
	
	/*
	 * Enquires whether the interpreter's working status is nominal (OK).
	 */
	public boolean isNominal() {
		// isNominal and isInterrupt are exact opposites. ERROR, ABORT and MEMORY all count as
		// interrupts.
		if (workingStatus == Status.NOMINAL) {
			return true;
		} else {
			return false;
		}
	}
	
	/*
	 * Enquires whether the interpreter's working status is anything other than nominal.
	 */
	public boolean isInterrupt() {
		if (workingStatus != Status.NOMINAL) {
			return true;
		} else {
			return false;
		}
	}

	/*
	 * Enquires whether the interpreter's working status is a user interrupt, or not.
	 */
	public boolean isUserInterrupt() {
		// Only ABORT counts as a user interrupt; ERROR and MEMORY do not.
		if (workingStatus == Status.ABORT) {
			return true;
		} else {
			return false;
		}
	}

	/*
	 * Enquires whether the interpreter's working status is a memory interrupt.
	 */
	public boolean isMemoryInterrupt() {
		if (workingStatus == Status.MEMORY) {
			return true;
		} else {
			return false;
		}
	}
	
}
