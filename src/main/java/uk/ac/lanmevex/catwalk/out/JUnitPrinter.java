/*
 * Writes a JUnit test class for a test suite by visiting the suite, then each partition, sequence
 * and step, appending Java source through the inherited print methods. Before writing anything it
 * runs an ImportPrinter over the same suite, which supplies the import lines and reports whether
 * any argument cannot be written as a literal and must come from a generator field. Each test
 * sequence becomes one test method whose variable names start afresh, while test method names are
 * counted across the whole suite so repeated names get rising suffixes.
 */
package uk.ac.lanmevex.catwalk.out;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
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
import uk.ac.lanmevex.catwalk.sym.Convention;

/**
 * Formats test data as a JUnit test driver.
 */
public class JUnitPrinter extends StringPrinter implements Renderer {
	/**
	 * Must have visited the whole suite before the header is printed, since its text and its
	 * non-printable flag both decide what the header contains.
	 */
	private ImportPrinter importer;
	/**
	 * Counts uses of each base test name over the whole suite; it is never cleared, so suffixes
	 * keep rising across partitions.
	 */
	private Map<String, Integer> nameBag;
	/**
	 * Keyed by identity, so two equal but distinct objects get separate variables; cleared at the
	 * start of each test method.
	 */
	private Map<Object, String> varBag;
	/**
	 * assertFlag is set again for every step in printSequence and is true only for the last step
	 * of a passing sequence.
	 */
	private boolean assertFlag, staticFlag;
	private String className;

	/**
	 * Example: a passing three-step sequence whose last step's test name is push and whose
	 * response prints as ok gives the key cycle2_push_ok, so the first such method is
	 * cycle2_push_ok_1 and the next cycle2_push_ok_2.
	 */
	private String testName(TestSequence sequence) {
		StringBuilder buffer = new StringBuilder(40);
		buffer.append("cycle");
		buffer.append(sequence.size() - 1);
		buffer.append('_');
		TestStep lastStep = sequence.getLastStep();
		buffer.append(lastStep.getTestName());
		buffer.append('_');
		buffer.append(sequence.getResponse());
		String key = buffer.toString();
		// No entry means this base name has not been used yet, so numbering starts at 1.
		Integer val = nameBag.get(key);
		if (val == null)
			val = 1;
		else
			val++;
		nameBag.put(key, val);
		buffer.append('_');
		buffer.append(val);
		return buffer.toString();
	}

	/**
	 * Returns the name already bound to this exact object, or makes one from the lower-cased
	 * simple type name plus the current number of names in the method. Example: an empty bag and
	 * type Stack give stack0; type int[] gives intAr with the number appended.
	 */
	private String varName(Object value, Class<?> type) {
		String varName = varBag.get(value);
		if (varName == null) {
			StringBuilder buffer = new StringBuilder(type.getSimpleName());
			buffer.setCharAt(0, Character.toLowerCase(buffer.charAt(0)));
			if (type.isArray()) {
				int length = buffer.length();
				// Swaps the trailing brackets of an array name for Ar, since brackets cannot
				// appear in an identifier.
				buffer.replace(length - 2, length, "Ar");
			}
			// Names are only removed when the whole bag is cleared, so the bag size is unique
			// within one method; entries bound directly to target also count.
			buffer.append(varBag.size());
			varName = buffer.toString();
			varBag.put(value, varName);
		}
		return varName;
	}

	private void resetVars() {
		varBag.clear();
	}

	public JUnitPrinter(Settings settings) {
		super(settings);
		assertFlag = false;
		staticFlag = false;
		importer = new ImportPrinter(settings);
		nameBag = new HashMap<String, Integer>();
		varBag = new IdentityHashMap<Object, String>();
		// The static convention adds a note to the class comment and the suffix Static to the
		// generated class name.
		staticFlag = (settings.getConvention() == Convention.STATIC);
		className = settings.getTestClass().getSimpleName();
	}

	@Override
	public void printTestSuite(TestSuite suite) {
		// Runs first because the package line, the fixed imports and the generator field all
		// depend on what it finds.
		importer.printTestSuite(suite);
		// The default package has no package line.
		if (!settings.getJunitPackage().isEmpty()) {
			print("package ");
			print(settings.getJunitPackage());
			println(";");
			println();
		}
		println("import org.junit.*;");
		println("import static org.junit.Assert.*;");
		// The generator import is needed only when some parameter value is not printable.
		if (importer.hasNonPrintable())
			println("import uk.ac.lanmevex.catwalk.gen.SystemGenerator;");
		if (suite.hasStaticReset())
			println("import uk.ac.lanmevex.catwalk.gen.ClassResetter;");
		println();
		// One import line per distinct type found by the importer; nothing is printed when it
		// found none.
		String imports = importer.toString();
		if (!imports.isEmpty()) {
			print(imports);
			println();
		}
		println("/**");
		print(" * Test driver for ");
		if (staticFlag)
			print("static methods of ");
		print(className);
		print(", generated on: ");
		println(new Date());
		print(" * by the CatWalk lazy systematic test engine.  ");
		print(suite.countTests());
		println(" tests in total.");
		println(" *");
		print(" *\tTest class = ");
		println(className);
		print(" *\tTest strategy = ");
		println(settings.getStrategy());
		print(" *\tTest depth = ");
		println(settings.getTestDepth());
		print(" *\tTree depth = ");
		println(settings.getTreeDepth());
		print(" *\tMax results = ");
		println(settings.getMaxResults());
		print(" *\tMax failures = ");
		println(settings.getMaxFailures());
		println(" */");
		print("public class ");
		print(className);
		print("Tester");
		if (staticFlag)
			print("Static");
		println(" {");
		println();
		// Output static variables...
		if (importer.hasNonPrintable()) {
			// Generator field, built from the class under test, that supplies the arguments
			// printParamVars cannot write as literals.
			println("\t/**");
			println("\t * The generator used to create complex arguments.");
			println("\t */");
			print("\tprivate static SystemGenerator generator = new SystemGenerator(");
			print(className);
			println(".class);");
			println();
		}
		// The resetter runs in a @Before method, so every test starts with the class's mutable
		// static fields at their initial values.
		if (suite.hasStaticReset()) {
			println("\t/**");
			println("\t * The resetter used to reset mutable static fields.");
			println("\t */");
			print("\tprivate static ClassResetter resetter = new ClassResetter(");
			print(className);
			println(".class);");
			println();
			println("\t/**");
			println("\t * Resets any mutable static fields to their initial values.");
			println("\t */");
			println("\t@Before");
			println("\tpublic void reset() {");
			println("\t\tresetter.reset();");
			println("\t}");
			println();
		}
		// Output test cases...
		for (TestPartition p : suite.getPartitions()) {
			p.receive(this);
		}
		print("}");
		println();
	}

	@Override
	public void printPartition(TestPartition partition) {
		// Each partition opens with a comment giving its cycle index, the signature of its step
		// and how many sequences it holds.
		print("\t// Test cycle ");
		print(partition.getCycleIndex());
		print("; partitions for ");
		print(partition.getTestStep().getSignature());
		print(": ");
		println(partition.size());
		println();
		for (TestSequence s : partition.getTestSequences()) {
			s.receive(this);
		}
	}

	@Override
	public void printSequence(TestSequence sequence) {
		// Both logs are cleared so no name or logged value from an earlier test method leaks into
		// this one, where it would be undeclared.
		resetLog();
		resetVars();
		println("\t/**");
		print("\t * Testing operation ");
		print(sequence.getLastStep().getSignature());
		print(" with response ");
		println(sequence.getResponse());
		println("\t */");
		// An exceptional sequence asks JUnit to expect the thrown object's class by its simple
		// name; the importer has already added that class's import.
		if (sequence.isExceptional()) {
			Object except = sequence.getResult();
			print("\t@Test(expected=");
			print(except.getClass().getSimpleName());
			println(".class)");
		} else
			println("\t@Test");
		print("\tpublic void ");
		print(testName(sequence));
		println("() throws Exception {");
		// count falls by one per step, so only the final step sees zero. Example: three steps give
		// counts 2, 1 and 0, and only the third writes assertions, and then only if the sequence
		// passes.
		int size = sequence.size();
		int count = size;
		for (TestStep testStep : sequence.getTestSteps()) {
			assertFlag = (--count == 0 && sequence.isPassing());
			// A ClassStep is printed only when it makes up the whole sequence.
			if (size > 1 && testStep instanceof ClassStep)
				continue;
			testStep.receive(this);
		}
		println("\t}");
		println();
	}

	@Override
	public void printClassStep(ClassStep classStep) {
		Class<?> value = classStep.getValue();
		// Binding the class to target lets later steps refer to it by that name.
		varBag.put(value, "target");
		print("\t\tClass<");
		print(value.getSimpleName());
		print("> target = ");
		printObject(value);
		println(";");
		if (assertFlag)
			println("\t\tassertNotNull(target);");
	}

	@Override
	public void printEnumStep(EnumStep enumStep) {
		Enum<?> value = enumStep.getValue();
		varBag.put(value, "target");
		print("\t\t");
		print(enumStep.getType().getSimpleName());
		print(" target = ");
		printObject(value);
		println(";");
		if (assertFlag)
			println("\t\tassertNotNull(target);");
	}

	@Override
	public void printCreateStep(CreateStep createStep) {
		Object value = createStep.getValue();
		// Registered as target before parameters are declared, so any argument that is the same
		// object prints as target and is not declared again.
		varBag.put(value, "target");
		printParamVars(createStep);
		print("\t\t");
		Class<?> type = createStep.getType();
		// A nominal creation declares target; otherwise a bare new expression is written, since
		// the constructor is expected to throw.
		if (createStep.isNominal()) {
			print(type.getSimpleName());
			printTypeVars(type);
			print(" target = ");
		}
		print("new ");
		print(type.getSimpleName());
		printTypeVars(type);
		printParamStep(createStep);
		println(";");
		logObject(value);
		if (assertFlag) {
			if (createStep.isNominal()) {
				println("\t\tassertNotNull(target);");
				println("\t\tassertTrue(target instanceof "
						+ type.getSimpleName() + ");");
			} else
				println("\t\t// Expected an exception");
		}
	}

	@Override
	public void printInvokeStep(InvokeStep invokeStep) {
		boolean resultFlag = invokeStep.hasResult();
		boolean testFlag = invokeStep.isTestable();
		boolean nominalFlag = invokeStep.isNominal();
		boolean objectFlag = false;
		printParamVars(invokeStep);
		Object value = invokeStep.getValue();
		Class<?> type = invokeStep.getType();
		String typeName = type.getSimpleName();
		print("\t\t");
		// actual is declared only when the last step returns a testable result on a nominal run,
		// the only case that prints assertEquals.
		if (assertFlag && resultFlag && testFlag && nominalFlag) {
			print(typeName);
			printTypeVars(type);
			print(" actual = ");
		}
		Method method = invokeStep.getOperator();
		// Static operations are called on the class under test by its simple name, instance
		// operations on target.
		if (invokeStep.isStatic()) {
			print(settings.getTestClass().getSimpleName());
			print(".");
		} else {
			print("target.");
		}
		print(method.getName());
		printParamStep(invokeStep);
		println(";");
		logObject(value);
		if (assertFlag) {
			if (resultFlag && testFlag && nominalFlag) {
				print("\t\t");
				print(typeName);
				printTypeVars(type);
				print(" expected = ");
				// The expected value is a literal when printable, else the name of the same object
				// met earlier, else actual itself, in which case only its type is checked.
				if (isPrintable(value)) {
					printObject(value);
					println(";");
				} else if (varBag.containsKey(value)) {
					print(varBag.get(value));
					println(";");
				} else {
					objectFlag = true;
					println("actual;  // The same object!");
				}
				if (objectFlag)
					println("\t\tassertTrue(actual instanceof " + typeName
							+ ");");
				else if (isFloatingType(type)) {
					print("\t\t");
					print(typeName);
					print(" delta = ");
					if (type == float.class || type == Float.class)
						printObject(1e-6f);
					else
						printObject(1e-15d);
					println(";");
					println("\t\tassertEquals(expected, actual, delta);");
				} else
					println("\t\tassertEquals(expected, actual);");
			} else if (resultFlag && nominalFlag)
				println("\t\t// Result is not predictable");
			else if (nominalFlag)
				println("\t\t// Expected nominal execution");
			else
				println("\t\t// Expected an exception");
		}
	}

	@Override
	public void printParamStep(ParamStep paramStep) {
		// Prints the argument list as variable names only; the names must already be declared by
		// printParamVars so the call compiles.
		int paramCount = paramStep.countParameters();
		if (paramCount == 0)
			print("()");
		else {
			Class<?>[] types = paramStep.getParameterTypes();
			Object[] actuals = paramStep.getParameterValues();
			print("(");
			for (int i = 0; i < paramCount; i++) {
				Object value = actuals[i];
				// For a reflexive step every argument is named after the target type rather than
				// its declared parameter type.
				Class<?> type = (paramStep.isReflexive()) ? paramStep
						.getTargetType() : types[i];
				if (i > 0)
					print(", ");
				print(varName(value, type));
			}
			print(")");
		}
	}

	/**
	 * Declares one local per argument not yet named, before the call line that uses it. Printable
	 * values are assigned literally; others come from generator.getValue with the type and the
	 * step's parameter index. An object passed twice is declared once, since varName binds it on
	 * first sight.
	 */
	private void printParamVars(ParamStep paramStep) {
		int paramCount = paramStep.countParameters();
		if (paramCount > 0) {
			Class<?>[] types = paramStep.getParameterTypes();
			Object[] actuals = paramStep.getParameterValues();
			int[] indices = paramStep.getParameterIndices();
			for (int i = 0; i < paramCount; i++) {
				Object value = actuals[i];
				if (varBag.get(value) == null) {
					int index = indices[i];
					Class<?> type = (paramStep.isReflexive()) ? paramStep
							.getTargetType() : types[i];
					print("\t\t");
					print(type.getSimpleName());
					printTypeVars(type);
					print(" ");
					print(varName(value, type));
					if (isPrintable(value)) {
						print(" = ");
						printObject(value);
						println(";");
					} else {
						print(" = generator.getValue(");
						print(type.getSimpleName());
						print(".class, ");
						print(index);
						println(");");
					}
				}
			}
		}
	}

	/**
	 * Writes one wildcard per type parameter, e.g. Map gives <?, ?>, and nothing for a non-generic
	 * type.
	 */
	private void printTypeVars(Class<?> type) {
		int length = type.getTypeParameters().length;
		if (length > 0) {
			print("<");
			for (int i = 0; i < length; i++) {
				if (i > 0)
					print(", ");
				print("?");
			}
			print(">");
		}
	}
}
