/*
 * Declares one print callback per test-suite element. PrettyPrinter implements them, and each
 * element calls the matching method from receive. A suite is rendered top-down in that way: its
 * partitions, then their sequences, then each sequence's steps and parameters.
 */
package uk.ac.lanmevex.catwalk.out;

import uk.ac.lanmevex.catwalk.core.ClassStep;
import uk.ac.lanmevex.catwalk.core.CreateStep;
import uk.ac.lanmevex.catwalk.core.EnumStep;
import uk.ac.lanmevex.catwalk.core.InvokeStep;
import uk.ac.lanmevex.catwalk.core.ParamStep;
import uk.ac.lanmevex.catwalk.core.TestPartition;
import uk.ac.lanmevex.catwalk.core.TestSequence;
import uk.ac.lanmevex.catwalk.core.TestSuite;

/**
 * For rendering source level test cases.
 */

public interface Renderer {
	
	void printTestSuite(TestSuite testSuite);
	
	void printPartition(TestPartition partition);
	
	void printSequence(TestSequence sequence);
	
	void printClassStep(ClassStep classStep);
	
	void printEnumStep(EnumStep enumStep);
	
	void printCreateStep(CreateStep createStep);
	
	void printInvokeStep(InvokeStep invokeStep);
	
	void printParamStep(ParamStep paramStep);
	
}
