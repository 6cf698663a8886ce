/*
 * Writes each test sequence as a compact chain of calls followed by = and the printed result. The
 * suite and partition methods print nothing, so callers drive sequences directly. printStateKey
 * writes only the last step, prefixed with the previous step's state in brackets.
 */
package uk.ac.lanmevex.catwalk.out;

import java.lang.reflect.Method;

import uk.ac.lanmevex.catwalk.core.ClassStep;
import uk.ac.lanmevex.catwalk.core.CreateStep;
import uk.ac.lanmevex.catwalk.core.EnumStep;
import uk.ac.lanmevex.catwalk.core.InvokeStep;
import uk.ac.lanmevex.catwalk.core.ParamStep;
import uk.ac.lanmevex.catwalk.core.Settings;
import uk.ac.lanmevex.catwalk.core.TestPartition;
import uk.ac.lanmevex.catwalk.core.TestSequence;
import uk.ac.lanmevex.catwalk.core.TestStep;
import uk.ac.lanmevex.catwalk.core.TestSuite;

/**
 * Prints test cases as method invocations and oracle values.
 */
public class OraclePrinter extends StringPrinter implements Renderer {
	public OraclePrinter(Settings settings) {
		super(settings);
	}

	@Override
	public void printTestSuite(TestSuite testSuite) {
	}

	@Override
	public void printPartition(TestPartition exemplars) {
	}

	@Override
	public void printSequence(TestSequence sequence) {
		// Clears the log so this sequence's created values are logged afresh.
		resetLog();
		for (TestStep testStep : sequence.getTestSteps())
			testStep.receive(this);
		// Separates the call chain from its oracle value.
		print("=");
		printObject(sequence.getResult());
	}

	/**
	 * Example: a three-step sequence prints the second step's state in brackets, then the third
	 * step; a one-step sequence prints only its step, without brackets.
	 */
	public void printStateKey(TestSequence sequence) {
		int lastIndex = sequence.size() - 1;
		TestStep lastStep = sequence.getTestStep(lastIndex);
		if (lastIndex > 0) {
			TestStep prevStep = sequence.getTestStep(lastIndex - 1);
			print("[");
			print(prevStep.getState());
			print("]");
		}
		lastStep.receive(this);
	}

	@Override
	public void printClassStep(ClassStep classStep) {
		printObject(classStep.getValue());
	}

	@Override
	public void printEnumStep(EnumStep enumStep) {
		printObject(enumStep.getValue());
	}

	@Override
	public void printCreateStep(CreateStep createStep) {
		print("new");
		printParamStep(createStep);
		// The created value goes into the log after its call text is printed.
		logObject(createStep.getValue());
	}

	@Override
	public void printInvokeStep(InvokeStep invokeStep) {
		Method method = invokeStep.getOperator();
		print(".");
		print(method.getName());
		printParamStep(invokeStep);
		logObject(invokeStep.getValue());
	}

	@Override
	public void printParamStep(ParamStep paramStep) {
		// Each argument goes through printObject, so a step with no parameters prints ().
		int paramCount = paramStep.countParameters();
		Object[] values = paramStep.getParameterValues();
		print("(");
		for (int i = 0; i < paramCount; i++) {
			if (i > 0)
				print(", ");
			printObject(values[i]);
		}
		print(")");
	}
}
