package uk.ac.lanmevex.catwalk.out;

import java.util.HashMap;
import java.util.Map;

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
 * Collects the types used by a test suite and prints their import lines.
 */
public class ImportPrinter extends StringPrinter implements Renderer {
	/**
	 * Keyed by class so each type is imported once however often it is used. Class.getPackage
	 * gives null for primitives and void, so those keys hold null and are never printed. An array
	 * is keyed by its element type.
	 */
	private Map<Class<?>, Package> packages;
	private boolean nonPrintable;

	public ImportPrinter(Settings s) {
		super(s);
		nonPrintable = false;
		packages = new HashMap<Class<?>, Package>();
	}

	/**
	 * True once any parameter type fails isPrintableType, meaning the driver needs a
	 * SystemGenerator to build that argument.
	 */
	public boolean hasNonPrintable() {
		return nonPrintable;
	}

	@Override
	public void printTestSuite(TestSuite suite) {
		for (TestPartition p : suite.getPartitions()) {
			p.receive(this);
		}
		String junit = settings.getJunitPackage();
		// HashMap iteration order, so import lines come out in no fixed order.
		for (Class<?> type : packages.keySet()) {
			Package pkg = packages.get(type);
			if (pkg != null) {
				String name = pkg.getName();
				// java.lang needs no import, and classes already in the JUnit test package are
				// visible without one.
				if (!name.equals("java.lang") && !name.equals(junit)) {
					print("import ");
					print(type.getCanonicalName());
					println(";");
				}
			}
		}
	}

	@Override
	public void printPartition(TestPartition partition) {
		for (TestSequence s : partition.getTestSequences()) {
			s.receive(this);
		}
	}

	@Override
	public void printSequence(TestSequence sequence) {
		for (TestStep testStep : sequence.getTestSteps()) {
			testStep.receive(this);
		}
	}

	@Override
	public void printClassStep(ClassStep classStep) {
		Class<?> type = classStep.getValue();
		packages.put(type, type.getPackage());
	}

	@Override
	public void printEnumStep(EnumStep enumStep) {
		Class<?> type = enumStep.getType();
		packages.put(type, type.getPackage());
	}

	@Override
	public void printCreateStep(CreateStep createStep) {
		// Collect parameter types first, as for any ParamStep.
		printParamStep(createStep);
		Class<?> type = createStep.getType();
		packages.put(type, type.getPackage());
		// An exceptional step's value is the thrown exception; its class is named in
		// @Test(expected=...).
		if (createStep.isExceptional()) {
			Class<?> excep = createStep.getValue().getClass();
			packages.put(excep, excep.getPackage());
		}
	}

	@Override
	public void printInvokeStep(InvokeStep invokeStep) {
		printParamStep(invokeStep);
		Class<?> type = elementType(invokeStep.getType());
		packages.put(type, type.getPackage());
		if (invokeStep.isExceptional()) {
			Class<?> excep = invokeStep.getValue().getClass();
			packages.put(excep, excep.getPackage());
		}
	}

	@Override
	public void printParamStep(ParamStep paramStep) {
		for (Class<?> type : paramStep.getParameterTypes()) {
			Class<?> element = elementType(type);
			packages.put(element, element.getPackage());
			if (!isPrintableType(type))
				nonPrintable = true;
		}
	}

	/**
	 * Returns the element type of an array type, else the type itself, since an array has no
	 * package of its own.
	 */
	private Class<?> elementType(Class<?> type) {
		while (type.isArray())
			type = type.getComponentType();
		return type;
	}
}
