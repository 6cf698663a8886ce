package uk.ac.lanmevex.catwalk.out;

import uk.ac.lanmevex.catwalk.core.CreateStep;
import uk.ac.lanmevex.catwalk.core.InvokeStep;
import uk.ac.lanmevex.catwalk.sym.Answer;

/**
 * A failure question is used to update the user on a critical error that has
 * occurred. The static factory methods of this class create the specific
 * error messages that can be raised during test execution.
 */
public class Failure extends Question {

	/** The message to display. */
	private String message;
	
	/** An error has occurred when trying to gain control of the interface. */
	public static Failure execInterface(Class<?> test) {
		// Messages are split with embedded newlines. The console prints them as they are, followed
		// by the OK prompt.
		return new Failure("Permission was refused to create and\n" +
				"execute the interface: " + test.getSimpleName() + ".");
	}
	
	/** An error has occurred when trying to gain control of an abstract class. */
	public static Failure execAbstract(Class<?> test) {
		return new Failure("Permission was refused to create and\n" +
				"execute the abstract class: " + test.getSimpleName() + ".");
	}
	
	/** An error has occurred when trying to gain control of a private class. */
	public static Failure execPrivate(Class<?> test) {
		return new Failure("Permission was refused to create and\n" +
				"execute the private class: " + test.getSimpleName() + ".");
	}
	
	/**
	 * A test engine error has occurred when a constructor is invoked.
	 * This error is raised when the argument generation fails.
	 */
	public static Failure constrArgs(CreateStep create) {
		// The invocation is appended with string conversion on the line after the heading.
		return new Failure("Bad argument generation for constructor:\n" +
				create.getInvocation());
	}
	
	/**
	 * A test engine error has occurred when a constructor is invoked.
	 * This error is raised when access is refused.
	 */
	public static Failure constrAccess(CreateStep create) {
		return new Failure("Access refused to invoke constructor:\n" +
				create.getInvocation());
	}
	
	/**
	 * A test engine error has occurred when a method is invoked.
	 * This error is raised when the argument generation fails.
	 */
	public static Failure methodArgs(InvokeStep invoke) {
		return new Failure("Bad argument generation for method:\n" +
				invoke.getInvocation());
	}
	
	/**
	 * A test engine error has occurred when a method is invoked.
	 * This error is raised when access is refused.
	 */
	public static Failure methodAccess(InvokeStep invoke) {
		return new Failure("Access refused to invoke method:\n" +
				invoke.getInvocation());
	}
	
	/** A test engine error has occurred when a method is invoked.
	 * The target of the invocation is an exception. */
	public static Failure badTarget(InvokeStep invoke) {
		return new Failure("Target is an exception, when invoking:\n." +
				invoke.getInvocation());
	}
	
	/** A test engine error has occurred when a method is invoked.
	 * The target of the invocation is null. */
	public static Failure nullTarget(InvokeStep invoke) {
		return new Failure("Target is null, when invoking:\n" +
				invoke.getInvocation());
	}
	
	/**
	 * A fatal error occurred, during the probe cycle, when trying to
	 * instantiate a test class.
	 */
	public static Failure badProbeInst(String msg) {
		// The caller's text comes first and the cycle is named after it, e.g. "...\nduring probe
		// cycle."
		return new Failure(msg + "\n" + "during probe cycle.");
	}

	/** A test engine fatal error occurred, during the test cycle, when trying to
	 * instantiate a test class. */
	public static Failure badTestInst(String msg) {
		return new Failure(msg + "\n" + "during test cycle.");
	}
	
	/** The test class could not be loaded. */
	public static Failure badClass(String name) {
		return new Failure("Unable to load the test class:\n" + name);
	}

	/** Bad bytecode was detected whilst trying to load a class. */
	public static Failure badVerify(String name) {
		// The class name heads the message, and the VerifyError explanation follows on two lines.
		return new Failure(name + "\n" +
				"contains an internal inconsistency or\n" +
				"security problem (VerifyError)");
	}
	
	/** No test class was specified. */
	public static Failure noClass() {
		return new Failure("No test class was specified");
	}
	
	/**
	 * Could not convert an object to an enumerated constant.
	 * The input object is of the wrong type.
	 */
	public static Failure badEnum(Object arg) {
		// The argument is joined by string conversion, so a null argument appears as "null".
		return new Failure("Could not convert: "
				+ arg + " into an enumerated constant");
	}
	
	/**
	 * Could not convert an object to an integer value.
	 * The input object is not a number.
	 */
	public static Failure badInt(Object arg) {
		// As with badEnum, the argument is shown by string conversion, whatever its type.
		return new Failure("Could not convert: "
				+ arg + " into an integer value");
	}
	
	/** An illegal package name was specified. */
	public static Failure badPackage(String name) {
		return new Failure("Illegal Java package name: " + name);
	}
	
	/**
	 * A memory error occurred in a GUI thread, aborting the test series.
	 */
	public static Failure memory() {
		return new Failure("Ran out of memory in a GUI thread.\n" +
				"The test series was aborted and\n" +
				"test statistics are incomplete.");
	}
	
	/**
	 * The message is stored as given. The factories above build the usual texts, but any string
	 * may be passed.
	 */
	public Failure(String msg) {
		message = msg;
	}
	
	@Override
	public boolean isFinalQuestion() {
		// A failure is always final, whatever its message.
		return true;
	}
	
	@Override
	public String getQueryString() {
		// Only y or an empty reply ends the console's loop, so the prompt offers that single
		// choice.
		return "OK? (y): ";
	}

	public String getMessageString() {
		return message;
	}
	
	// visitor acceptance method
	@Override
	public Answer accept(QuestionListener visitor) {
		// The listener's failure handler receives this question, and its answer is returned
		// unchanged.
		return visitor.handleFailure(this);
	}
	
}
