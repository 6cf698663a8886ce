package uk.ac.lanmevex.catwalk.out;

import uk.ac.lanmevex.catwalk.core.Algebra;
import uk.ac.lanmevex.catwalk.core.Histogram;
import uk.ac.lanmevex.catwalk.core.Protocol;

/**
 * Renders source level test cases and diagnostic events via some medium, such
 * as text.
 */

public interface Visualiser
extends Renderer {
	
	/**
	 * Adds diagnostic report rendering to Renderer's test-case rendering. PrettyPrinter implements
	 * all of it as text.
	 */
	void printProtocol(Protocol protocol);
	
	void printAlgebra(Algebra algebra);
	
	void printHistogram(Histogram histogram);
	
	void printHeader(CycleHeader header);
	
	void printFooter(CycleFooter footer);
	
	void printSummary(SummaryReport summary);
	
}
