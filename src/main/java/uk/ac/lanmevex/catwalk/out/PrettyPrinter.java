/*
 * Turns analysis results and generated test cases into plain text, appending everything to the
 * buffer inherited from StringPrinter, which toString later drains. The protocol, algebra and
 * histogram reports each print a heading that names the class under test, then one tab-indented
 * line per operation, built by shared helpers that render a constructor, method, enum constant or
 * class literal by simple names. Test suites are printed by double dispatch: each partition,
 * sequence and step is handed this printer through receive and calls back into the matching print
 * method. The result is output grouped as partitions, then sequences, then one line per step.
 */
package uk.ac.lanmevex.catwalk.out;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import uk.ac.lanmevex.catwalk.core.Algebra;
import uk.ac.lanmevex.catwalk.core.ClassStep;
import uk.ac.lanmevex.catwalk.core.CreateStep;
import uk.ac.lanmevex.catwalk.core.EnumStep;
import uk.ac.lanmevex.catwalk.core.Histogram;
import uk.ac.lanmevex.catwalk.core.InvokeStep;
import uk.ac.lanmevex.catwalk.core.ParamStep;
import uk.ac.lanmevex.catwalk.core.Protocol;
import uk.ac.lanmevex.catwalk.core.Settings;
import uk.ac.lanmevex.catwalk.core.TestPartition;
import uk.ac.lanmevex.catwalk.core.TestSequence;
import uk.ac.lanmevex.catwalk.core.TestStep;
import uk.ac.lanmevex.catwalk.core.TestSuite;
import uk.ac.lanmevex.catwalk.sym.Outcome;

/**
 * Formats reporting events as text.
 */

public class PrettyPrinter
extends StringPrinter
implements Visualiser {
	
	public PrettyPrinter(Settings settings) {
		super(settings);
	}
	
	/**
	 * Renders a class literal, for example "\tString.class". The primitive and histogram loops use
	 * it for any operation that is neither a constructor, a method nor an enum constant.
	 */
	private void printClass(Class<?> constant) {
		print("\t");
		print(constant.getSimpleName());
		print(".class");
	}
	
	private void printConstant(Enum<?> constant) {
		print("\t");
		print(constant.name());
	}
	
	/**
	 * Prints only the declaring class's simple name and its parameter types, with no "new", for
	 * example "\tStack(int)".
	 */
	private void printConstructor(Constructor<?> constructor) {
		Class<?> type = constructor.getDeclaringClass();
		print("\t");
		print(type.getSimpleName());
		printParameters(constructor.getParameterTypes());
	}
	
	/**
	 * A static method such as max(int, int) returning int comes out as "\tstatic int max(int,
	 * int)". A void method shows "void" as its return type.
	 */
	private void printMethod(Method method) {
		Class<?> result = method.getReturnType();
		print("\t");
		
		if(Modifier.isStatic(method.getModifiers())) {
			print("static ");
		}
		
		print(result.getSimpleName());
		print(" ");
		print(method.getName());
		printParameters(method.getParameterTypes());
	}
	
	/**
	 * Separators go only between items, so one type prints "(int)" and none prints "()".
	 */
	private void printParameters(Class<?>[] paramTypes) {
		int length = paramTypes.length;
		
		print("(");
		
		for(int i=0;i<length;i++) {
			if(i > 0) {
				print(", ");
			}
			print(paramTypes[i].getSimpleName());
		}
		
		print(")");
	}
	
	@Override
	public void printProtocol(Protocol protocol) {
		Class<?> type = protocol.getTestClass();
		
		if(protocol.classIsStatic()) {
			print("Static analysis for the class: ");
		} else {
			print("Protocol analysis for the class: ");
		}
		
		println(type.getSimpleName());
		println();
		
		printConstants(protocol);
		printConstructors(protocol);
		printMethods(protocol);
		
		println();
	}
	
	private void printConstants(Protocol protocol) {
		if(protocol.countConstants() > 0) {
			println("Public constants:");
			
			for(Enum<?> constant : protocol.getConstants()) {
				printConstant(constant);
				println();
			}
		}
	}
	
	private void printConstructors(Protocol protocol) {
		if(protocol.countConstructors() > 0) {
			println("Public constructors:");
			
			for(Constructor<?> constructor : protocol.getConstructors()) {
				printConstructor(constructor);
				println();
			}
		}
	}
	
	private void printMethods(Protocol protocol) {
		if(protocol.countMethods() > 0) {
			if(protocol.classIsStatic()) {
				println("Public static methods:");
			} else {
				println("Public methods:");
			}
			
			for(Method method : protocol.getMethods()) {
				printMethod(method);
				println();
			}
		}
	}
	
	@Override
	public void printAlgebra(Algebra algebra) {
		Class<?> type = algebra.getTestClass();
		print("Algebraic analysis for the class: ");
		println(type.getSimpleName());
		println();
		
		printPrimitives(algebra);
		printTransformers(algebra);
		printObservers(algebra);
		
		println();
	}
	
	/**
	 * Primitives can be of four kinds. Anything that is not a constructor, method or enum constant
	 * must be a Class, or the cast fails.
	 */
	private void printPrimitives(Algebra algebra) {
		if(algebra.countConstructors() > 0) {
			println("Primitive constructors:");
			
			for(Object primitive : algebra.getConstructors()) {
				if(primitive instanceof Constructor) {
					printConstructor((Constructor<?>) primitive);
				} else if(primitive instanceof Method) {
					printMethod((Method) primitive);
				} else if(primitive instanceof Enum) {
					printConstant((Enum<?>) primitive);
				} else {
					printClass((Class<?>) primitive);
				}
				
				println();
			}
		}
	}
	
	/**
	 * Transformers are constructors or methods. Anything that is not a Constructor is cast to
	 * Method.
	 */
	private void printTransformers(Algebra algebra) {
		if(algebra.countTransformers() > 0) {
			println("Derived transformers:");
			
			for(Object transformer : algebra.getTransformers()) {
				if(transformer instanceof Constructor) {
					printConstructor((Constructor<?>) transformer);	
				} else {
					printMethod((Method) transformer);
				}
				println();
			}
		}
	}
	
	/**
	 * Every observer is expected to be a Method.
	 */
	private void printObservers(Algebra algebra) {
		if(algebra.countObservers() > 0) {
			println("Derived observers:");
			
			for(Object observer : algebra.getObservers()) {
				printMethod((Method) observer);
				println();
			}
		}
	}
	
	@Override
	public void printHistogram(Histogram histogram) {
		Class<?> type = histogram.getTestClass();
		print("Histogram analysis for the class: ");
		println(type.getSimpleName());
		println();
		
		println("Partitions per operation:");
		
		for(Object operation : histogram.getOperations()) {
			if(operation instanceof Constructor) {
				printConstructor((Constructor<?>) operation);
			} else if(operation instanceof Method) {
				printMethod((Method) operation);
			} else if(operation instanceof Enum) {
				printConstant((Enum<?>) operation);
			} else {
				printClass((Class<?>) operation);
			}
			
			print(" = ");
			// The partition count is appended through the Object overload of println.
			println(histogram.getPartitions(operation));
		}
		
		println();
		println("Frequency of partitions: ");
		int partition = 1;
		
		for(int frequency : histogram.getFrequency()) {
			println("\tfrequency(size " + partition + ") = " + frequency);
			partition++;
		}
		
		println();
	}
	
	@Override
	public void printTestSuite(TestSuite testSuite) {
		for(TestPartition partition : testSuite.getPartitions()) {
			partition.receive(this);
		}
	}
	
	@Override
	public void printPartition(TestPartition partition) {
		TestStep step = partition.getTestStep();
		int count = partition.size();
		
		print("Partitions for ");
		print(step.getSignature());
		print(": ");
		println(count);
		println();
		
		for(TestSequence sequence : partition.getTestSequences()) {
			sequence.receive(this);
		}
	}
	
	@Override
	public void printSequence(TestSequence sequence) {
		resetLog();
		for(TestStep testStep : sequence.getTestSteps()) {
			testStep.receive(this);
		}
		
		Object result = sequence.getResult();
		print("\t==> ");
		printObject(result);
		print(" :: ");
		print(sequence.getResponse().name());
		
		Outcome outcome = sequence.getOutcome();
		// A sequence ends with a line like "\t==> 3 :: NAME [OUTCOME]". The bracketed part is
		// dropped when the outcome is UNCHECKED.
		if(outcome != Outcome.UNCHECKED) {
			print(" [");
			print(sequence.getOutcome());
			print("]");
		}
		// The explicit "\n" plus println's own newline leaves a blank line between sequences.
		println("\n");
	}
	
	@Override
	public void printClassStep(ClassStep classStep) {
		Class<?> value = classStep.getValue();
		
		print("Class<");
		print(value.getSimpleName());
		print("> target = ");
		printObject(value);
		println(";");
	}
	
	@Override
	public void printEnumStep(EnumStep enumStep) {
		Object value = enumStep.getValue();
		Class<?> type = enumStep.getType();
		
		print(type.getSimpleName());
		print(" target = ");
		printObject(value);
		println(";");
	}
	
	@Override
	public void printCreateStep(CreateStep createStep) {
		Class<?> type = createStep.getType();
		
		print(type.getSimpleName());	
		print(" target = new ");
		print(type.getSimpleName());
		
		printParamStep(createStep);
		logObject(createStep.getValue());
		println(";");
	}
	
	@Override
	public void printInvokeStep(InvokeStep invokeStep) {
		Method method = invokeStep.getOperator();
		
		print("\t");
		if(invokeStep.getTargetType() == Class.class) {
			print(settings.getTestClass().getSimpleName());
		} else {
			print("target");
		}
		
		print(".");
		print(method.getName());
		
		printParamStep(invokeStep);	
		logObject(invokeStep.getValue());
		println(";");
	}
	
	@Override
	public void printParamStep(ParamStep paramStep) {
		int paramCount = paramStep.countParameters();
		
		if(paramCount != 0) {
			Class<?>[] types = paramStep.getParameterTypes();
			Object[] values = paramStep.getParameterValues();
			
			print("(");
			
			for(int i=0;i<paramCount;i++) {
				if(i > 0) {
					print(", ");
				}
				print(types[i].getSimpleName());
				print(" ");
				printObject(values[i]);
			}
			
			print(")");
		} else {
			print("()");
		}
	}

	public void printHeader(CycleHeader header) {
		println(header.getBannerString());
		println();
	}
	
	/**
	 * Prints the banner, a blank line, and the four count lines from StatisticReport, then a final
	 * blank line.
	 */
	public void printFooter(CycleFooter footer) {
		println(footer.getBannerString());
		println();

		println(footer.getNominalString());
		println(footer.getExceptionalString());
		println(footer.getPassingString());
		println(footer.getFailingString());		
		println();
	}
	
	/**
	 * The oracle and manual confirm/reject lines appear only when at least one test passed. The
	 * interrupt message is printed last, and only when tallyStatus stored one.
	 */
	public void printSummary(SummaryReport summary) {
		println(summary.getBannerString());
		println();
		
		println(summary.getNominalString());
		println(summary.getExceptionalString());
		println(summary.getPassingString());
		println(summary.getFailingString());		
		
		if(summary.countPassing() > 0) {
			println(summary.getPredictedString());		
			println(summary.getConfirmedString());			
			println(summary.getRejectedString());
		}
		
		println(summary.getDistinctiveString());
		println(summary.getPermutationString());
		println(summary.getExhaustiveString());
		println();
		
		if(summary.isInterrupt()) {
			println(summary.getInterruptString());
			println();
		}
	}

}
