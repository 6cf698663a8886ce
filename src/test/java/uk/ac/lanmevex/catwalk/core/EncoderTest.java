/*
 * Checks how a ResponseEncoder ranks the outcome of a short executed sequence, and how a
 * StateEncoder numbers objects and classes. The run helper builds each sequence from constructors
 * and methods, fills every parameter from a freshly reset SystemGenerator at one shared index,
 * executes it with the shared state encoder, then asks the response encoder for its verdict. Each
 * ranking test sets its limits on the shared Settings before it creates the ResponseEncoder from
 * them.
 */
package uk.ac.lanmevex.catwalk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;

import uk.ac.lanmevex.catwalk.gen.ClassResetter;
import uk.ac.lanmevex.catwalk.gen.SystemGenerator;
import uk.ac.lanmevex.catwalk.sym.Answer;
import uk.ac.lanmevex.catwalk.sym.Convention;
import uk.ac.lanmevex.catwalk.sym.Response;
import uk.ac.lanmevex.catwalk.test.AnswerBox;
import uk.ac.lanmevex.catwalk.test.BankAccount;
import uk.ac.lanmevex.catwalk.test.BoundedStack;
import uk.ac.lanmevex.catwalk.test.CompareAccount;
import uk.ac.lanmevex.catwalk.test.StaticGensym;

/**
 * The response rules and the state encoding that the probe and the exploration rest on.
 */
public class EncoderTest {

	/**
	 * One Settings object handed to every encoder and generator of a test; JUnit makes a new test
	 * instance for each test method, so changes made in one test do not carry into another.
	 */
	private Settings settings = new Settings();
	private StateEncoder states = new StateEncoder(settings);
	/**
	 * Stays null until a test creates it after setting its limits; run passes it to respond, so
	 * each ranking test must assign it before calling response.
	 */
	private ResponseEncoder responses;

	/** Executes the operations in turn, each parameter generated at the given index. */
	private TestSequence run(int index, Executable... operations) throws Exception {
		// A new generator for each sequence, reset before any value is drawn from it.
		SystemGenerator generator = new SystemGenerator(settings);
		generator.reset();
		TestSequence sequence = new TestSequence(operations.length);
		for (Executable operation : operations) {
			// Constructors become creation steps and anything else is cast to Method, so only
			// constructors and methods may be passed.
			ParamStep step = (operation instanceof Constructor)
					? new CreateStep((Constructor<?>) operation)
					: new InvokeStep((Method) operation);
			sequence.addTestStep(step);
			// Every parameter of a step is drawn at the same index: in response(1, stack, push,
			// size), push's one parameter takes the index 1 value, while size has no parameters
			// and gets an empty array.
			int[] indices = new int[step.countParameters()];
			Arrays.fill(indices, index);
			step.populate(generator, indices);
		}
		// Executes the steps with the shared state encoder, and only then classifies the finished
		// sequence with the current response encoder.
		sequence.execute(states);
		sequence.respond(responses);
		return sequence;
	}

	private Response response(int index, Executable... operations) throws Exception {
		return run(index, operations).getResponse();
	}

	/**
	 * With the failure limit at 2, the expected ranks are FAILURE1, FAILURE2, FAILURE2 and
	 * FAILURE1 again, so a later failure reuses an earlier rank rather than growing past the
	 * limit.
	 */
	@Test
	public void exceptionsAreRankedByClassUpToTheLimit() throws Exception {
		settings.setMaxFailures(2);
		responses = new ResponseEncoder(settings);
		Constructor<?> account = BankAccount.class.getConstructor();
		Constructor<?> stack = BoundedStack.class.getConstructor();
		assertEquals(Response.FAILURE1, response(0, account, BankAccount.class.getMethod("open"),
				BankAccount.class.getMethod("open")));
		assertEquals(Response.FAILURE2, response(0, stack, BoundedStack.class.getMethod("pop")));
		// A null argument that raises an exception is a failure before it is trivial.
		assertEquals(Response.FAILURE2, response(0, stack,
				BoundedStack.class.getMethod("push", Object.class)));
		assertEquals(Response.FAILURE1, response(0, account, BankAccount.class.getMethod("close")));
	}

	@Test
	public void nullArgumentsConstructionsAndPredicates() throws Exception {
		responses = new ResponseEncoder(settings);
		Constructor<?> stack = BoundedStack.class.getConstructor();
		assertEquals(Response.TRIVIAL, response(0, AnswerBox.class.getConstructor(),
				AnswerBox.class.getMethod("setAnswer", Answer.class)));
		assertEquals(Response.EXPLORED, response(0, stack));
		assertEquals(Response.POSITIVE, response(0, stack, BoundedStack.class.getMethod("isEmpty")));
		// Index 1 here, so push receives a generated value rather than the null that index 0 gives
		// it in the failure test.
		assertEquals(Response.NEGATIVE, response(1, stack,
				BoundedStack.class.getMethod("push", Object.class),
				BoundedStack.class.getMethod("isEmpty")));
	}

	@Test
	public void argumentsThatDoNotFitEndTheWalkWithAFailure() throws Exception {
		// The step is executed without populate, so its float parameter has no generated value,
		// and the message shows the argument as null.
		CreateStep step = new CreateStep(CompareAccount.class.getConstructor(float.class));
		try {
			step.execute(null, states);
			fail();
		} catch (WalkerException ex) {
			assertEquals("Bad argument generation for constructor:\nCompareAccount(null)", ex.getMessage());
		}
	}

	@Test
	public void resultsAndEffectsAreRankedUpToTheLimit() throws Exception {
		// With the result limit at 2: size on a fresh stack ranks RESULT1, after one push RESULT2,
		// and after two pushes still RESULT2, because ranks stop at the limit.
		settings.setMaxResults(2);
		responses = new ResponseEncoder(settings);
		Constructor<?> stack = BoundedStack.class.getConstructor();
		Method push = BoundedStack.class.getMethod("push", Object.class);
		Method size = BoundedStack.class.getMethod("size");
		assertEquals(Response.RESULT1, response(1, stack, size));
		assertEquals(Response.RESULT2, response(1, stack, push, size));
		assertEquals(Response.RESULT2, response(1, stack, push, push, size));
		// The first sequence run again gets its first rank back, so ranks are remembered across
		// sequences and not counted afresh on each call.
		assertEquals(Response.RESULT1, response(1, stack, size));
		Constructor<?> account = BankAccount.class.getConstructor();
		Method open = BankAccount.class.getMethod("open");
		Method deposit = BankAccount.class.getMethod("deposit", float.class);
		// Effects are ranked the same way: deposit at index 0 leaves the state UNCHANGED, close
		// after open is REVERTED, and deposits at index 1 and at index 3 both rank EFFECT2 under
		// the limit of 2.
		assertEquals(Response.UNCHANGED, response(0, account, open, deposit));
		assertEquals(Response.REVERTED, response(0, account, open, BankAccount.class.getMethod("close")));
		assertEquals(Response.EFFECT1, response(0, account, open));
		assertEquals(Response.EFFECT2, response(1, account, open, deposit));
		assertEquals(Response.EFFECT2, response(3, account, open, deposit));
		assertEquals(Response.EFFECT1, response(0, account, open));
	}

	@Test
	public void equalObjectsShareOneStateAndClassesAreTheirStaticFields() throws Exception {
		// Numbering starts at 1 for the first state seen.
		int first = states.encodeState(new BoundedStack());
		assertEquals(1, first);
		// A second fresh stack is a different object yet gets number 1, so states are matched by
		// content, not identity.
		assertEquals(first, states.encodeState(new BoundedStack()));
		BoundedStack pushed = new BoundedStack();
		pushed.push("a");
		assertEquals(2, states.encodeState(pushed));

		// Under the STATIC convention a Class is encoded, and the asserts show its number follows
		// the class's static fields.
		settings.setConvention(Convention.STATIC);
		// Made before gensym runs and reset after the second encode, so the last encode can be
		// compared with the number taken before.
		ClassResetter resetter = new ClassResetter(StaticGensym.class);
		int before = states.encodeState(StaticGensym.class);
		StaticGensym.gensym();
		int after = states.encodeState(StaticGensym.class);
		resetter.reset();
		assertNotEquals(before, after);
		assertEquals(before, states.encodeState(StaticGensym.class));

		// After reset, numbering starts over, so the pushed stack, number 2 before, becomes 1.
		states.reset();
		assertEquals(1, states.encodeState(pushed));
	}
}
