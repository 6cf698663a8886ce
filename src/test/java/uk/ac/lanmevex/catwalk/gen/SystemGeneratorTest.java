package uk.ac.lanmevex.catwalk.gen;

import static org.junit.Assert.assertTrue;

import java.util.Deque;

import org.junit.Test;

import uk.ac.lanmevex.catwalk.core.Settings;

/**
 * The values that the generators give for the declared types of parameters.
 */
public class SystemGeneratorTest {

	@Test
	public void everyImplementationOfAnInterfaceHasItsType() throws Exception {
		SystemGenerator generator = new SystemGenerator(new Settings());
		generator.reset();
		for (int index = 1; index <= 4; index++)
			assertTrue(Deque.class.isInstance(generator.getValue(Deque.class, index)));
	}
}
