/*
 * Runs the walker in the simulation modality through ConsoleRun and checks the algebraic analysis
 * printed for sample classes. The first argument of ConsoleRun is the console input; the rest are
 * the command-line arguments, or, for walk, a lambda that sets the settings directly.
 */
package uk.ac.lanmevex.catwalk.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static uk.ac.lanmevex.catwalk.core.ConsoleRun.CLASSES;
import static uk.ac.lanmevex.catwalk.core.ConsoleRun.SAMPLES;

import org.junit.Test;

import uk.ac.lanmevex.catwalk.sym.Modality;

/**
 * The simulation modality: the algebra that the probe discovers.
 */
public class AlgebraWalkerTest {

	@Test
	public void simulationFindsTheAlgebraOfTheStack() {
		// The protocol report still comes first, and push joins the constructor as a primitive
		// constructor, while pop is a derived transformer.
		String out = ConsoleRun.main("", CLASSES, SAMPLES + "BoundedStack", "simulation");
		assertTrue(out.contains("Protocol analysis for the class: BoundedStack"));
		assertTrue(out.contains("Algebraic analysis for the class: BoundedStack\n\n"
				+ "Primitive constructors:\n\tBoundedStack()\n\tvoid push(Object)\n"
				+ "Derived transformers:\n\tvoid pop()\n"
				+ "Derived observers:\n\tboolean isEmpty()\n\tboolean isFull()\n\tint size()\n"
				+ "\tObject top()\n"));
	}

	@Test
	public void staticClassesAndEnumsHaveTheirOwnConstructors() {
		// With the static convention, the class itself is the one constructor, shown as
		// StaticGensym.class.
		String out = ConsoleRun.main("", CLASSES, SAMPLES + "StaticGensym", "simulation",
				"algebraic", "static");
		assertTrue(out.contains("Primitive constructors:\n\tStaticGensym.class\n"));
		out = ConsoleRun.main("", CLASSES, SAMPLES + "Status", "simulation");
		assertTrue(out.contains("Primitive constructors:\n\tCLOSED\n\tEMPTY\n\tACTIVE\n"));
	}

	@Test
	public void interfacesAndAbstractClassesAreRefused() {
		// The input y answers the question that follows the refusal, and no analysis may follow
		// it.
		String out = ConsoleRun.main("y\n", CLASSES, SAMPLES + "CartesianFigure", "simulation");
		assertTrue(out.contains("CatWalk Error: \n\nPermission was refused to create and\n"
				+ "execute the interface: CartesianFigure."));
		assertFalse(out.contains("Algebraic analysis"));
		out = ConsoleRun.main("y\n", CLASSES, SAMPLES + "AbstractFigure", "simulation");
		assertTrue(out.contains("execute the abstract class: AbstractFigure."));
	}

	@Test
	public void probeDepthZeroFindsNoMethodConstructorsOrTransformers() {
		// walk reaches the probe depth, which these command-line arguments do not set.
		String out = ConsoleRun.walk("", settings -> {
			settings.loadTestClass(SAMPLES + "BoundedStack");
			settings.setModality(Modality.SIMULATION);
			settings.setProbeDepth(0);
		});
		// Derived observers come right after BoundedStack(), so push is no longer a constructor
		// and no transformer section appears.
		assertTrue(out.contains("Primitive constructors:\n\tBoundedStack()\n"
				+ "Derived observers:\n\tboolean isEmpty()"));
	}
}
