/*
 * Runs exploration walks over sample classes, through the console to check the printed report and
 * through a Recorder to check the published partitions, footers, histogram and summary. explore
 * loads a sample by name, sets the strategy and then applies further settings; partition picks out
 * the exemplars and responses of one operation after a given prefix. The tests compare strategies,
 * the reset of static state, enum starts, how settings shape a partition, and that the counts
 * agree across the reports.
 */
package uk.ac.lanmevex.catwalk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static uk.ac.lanmevex.catwalk.core.ConsoleRun.CLASSES;
import static uk.ac.lanmevex.catwalk.core.ConsoleRun.SAMPLES;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.junit.Test;

import uk.ac.lanmevex.catwalk.out.CycleFooter;
import uk.ac.lanmevex.catwalk.sym.Convention;
import uk.ac.lanmevex.catwalk.sym.Modality;
import uk.ac.lanmevex.catwalk.sym.Sampling;
import uk.ac.lanmevex.catwalk.sym.Strategy;

/**
 * The exploration modality: cycles, partitions, strategies, histogram and summary.
 */
public class PartitionWalkerTest {

	/** Explores a sample class with the given strategy and further settings. */
	private Recorder explore(String name, Strategy strategy, Consumer<Settings> setup) {
		// Recorder.walk sets the class directory before this setup runs, so the sample name is
		// loaded from target/classes.
		return Recorder.walk(settings -> {
			settings.loadTestClass(SAMPLES + name);
			settings.setStrategy(strategy);
			setup.accept(settings);
		});
	}

	/** The exemplars of one operation after one prefix, as invocations. */
	private List<String> partition(Recorder recorder, String... invocations) {
		List<String> found = new ArrayList<>();
		for (TestPartition partition : recorder.partitions)
			for (TestSequence sequence : partition.getTestSequences()) {
				List<TestStep> steps = sequence.getTestSteps();
				// The last element is the final operation's signature and the others are the
				// prefix invocations; step 0, the construction, is skipped, so {"open()",
				// "deposit(float)"} matches only three-step sequences new, open(), deposit(x).
				boolean match = steps.size() == invocations.length + 1;
				for (int i = 0; match && i < invocations.length - 1; i++)
					match = steps.get(i + 1).getInvocation().equals(invocations[i]);
				// The final step is matched by signature but recorded by invocation plus response,
				// e.g. "deposit(1.1) EFFECT1".
				if (match && steps.get(steps.size() - 1).getSignature().equals(invocations[invocations.length - 1]))
					found.add(steps.get(steps.size() - 1).getInvocation() + " " + sequence.getResponse());
			}
		return found;
	}

	@Test
	public void explorationPrintsCyclesHistogramAndSummary() {
		// Arguments are class folder, class name and modality; the summary reports the default
		// depth as 3, so no paths of length 4 are explored.
		String out = ConsoleRun.main("", CLASSES, SAMPLES + "BankAccount", "exploration");
		assertTrue(out.contains("Algebraic analysis for the class: BankAccount"));
		assertTrue(out.contains("Exploring all constructions:\n\nPartitions for BankAccount(): 1\n\n"
				+ "BankAccount target = new BankAccount();\n"));
		for (int length = 1; length <= 3; length++)
			assertTrue(out.contains("Exploring all paths of length: " + length + "\n"));
		assertFalse(out.contains("Exploring all paths of length: 4"));
		assertTrue(out.contains("Partitions for deposit(float): 5\n"));
		assertTrue(out.contains("\ttarget.deposit(float 1.1f);\n\t==> void :: EFFECT1\n"));
		assertTrue(out.contains("There were 5 test sequences in this cycle.\n\n"
				+ "\t1 tests executed nominally\n\t4 tests raised exceptions\n"
				+ "\t0 tests were passed in total\n\t5 tests were failed or unchecked\n"));
		assertTrue(out.contains("Histogram analysis for the class: BankAccount\n\n"
				+ "Partitions per operation:\n\tBankAccount() = 1\n"));
		assertTrue(out.contains("\tvoid deposit(float) = 5\n"));
		assertTrue(out.contains("Frequency of partitions: \n\tfrequency(size 1) = "));
		assertTrue(out.contains("Test summary for the class: BankAccount\n\n\tTest class: BankAccount\n"
				+ "\tTest method: algebraic exploration\n\tTest depth: 3\n"));
		// 2,955 is 1 + 14 + 14 * 14 + 14 * 14 * 14, the same figure the tally test spells out.
		assertTrue(out.contains("selected distinctive tests\n\tThere were 156 sequence permutations\n"
				+ "\tThere were 2,955 exhaustive test cases\n"));
	}

	@Test
	public void eachStrategyExtendsItsOwnFrontier() {
		Recorder exhaustive = explore("BankAccount", Strategy.EXHAUSTIVE, settings -> { });
		Recorder algebraic = explore("BankAccount", Strategy.ALGEBRAIC, settings -> { });
		Recorder mutating = explore("BankAccount", Strategy.MUTATING, settings -> { });
		Recorder metamorphic = explore("BankAccount", Strategy.METAMORPHIC, settings -> { });
		// The exhaustive strategy runs more tests than the algebraic one on the same class.
		assertTrue(exhaustive.summary.countTests() > algebraic.summary.countTests());

		// Every nominal exemplar of a cycle is extended by each of the five methods.
		for (int cycle = 1; cycle <= 3; cycle++) {
			// A copy of the loop counter, since the lambda below needs an effectively final
			// variable.
			int index = cycle;
			long nominal = exhaustive.cycle(index - 1).stream().filter(TestSequence::isNominal).count();
			// For example, three nominal sequences in cycle 0 would give fifteen partitions in
			// cycle 1.
			assertEquals(nominal * 5, exhaustive.partitions.stream()
					.filter(partition -> partition.getCycleIndex() == index).count());
		}
		for (int cycle = 2; cycle <= 3; cycle++) {
			for (TestSequence sequence : algebraic.cycle(cycle)) {
				// Step cycle - 1 is the last step of the prefix; under the algebraic strategy it
				// must be one of the algebra's constructors.
				Object operator = sequence.getTestStep(cycle - 1).getOperator();
				assertTrue(algebraic.algebra.getConstructors().contains(operator));
			}
			// Under the mutating strategy, the last prefix step must change the state reached by
			// the step before it.
			for (TestSequence sequence : mutating.cycle(cycle))
				assertNotEquals(sequence.getTestStep(cycle - 2).getState(),
						sequence.getTestStep(cycle - 1).getState());
		}
		// Each metamorphic prefix reached a state that no other kept prefix reached.
		Set<Integer> prefixStates = new HashSet<>();
		for (TestPartition partition : metamorphic.partitions)
			if (partition.getTestStep().getSignature().equals("close()")) {
				TestSequence first = partition.getTestSequences().get(0);
				// add returns false on a repeated state, so any two close() prefixes ending in one
				// state fail the test.
				assertTrue(prefixStates.add(first.getTestStep(first.size() - 2).getState()));
			}
		assertTrue(prefixStates.size() > 3);
	}

	@Test
	public void staticStateIsResetBeforeEachSequence() {
		// Every sequence whose first call is gensym() must return foo1, so no earlier sequence's
		// static state carries over; checked > 1 makes sure more than one such sequence was seen.
		Recorder recorder = explore("Gensym", Strategy.EXHAUSTIVE, settings -> settings.setTestDepth(2));
		int checked = 0;
		for (TestPartition partition : recorder.partitions)
			for (TestSequence sequence : partition.getTestSequences())
				if (sequence.size() > 1 && sequence.getTestStep(1).getSignature().equals("gensym()")) {
					assertEquals("foo1", sequence.getTestStep(1).getValue());
					checked++;
				}
		assertTrue(checked > 1);
		// Adds strategy, static convention and depth 1 on the command line; the target is then the
		// Class object itself.
		String out = ConsoleRun.main("", CLASSES, SAMPLES + "StaticGensym", "exploration", "algebraic",
				"static", "1");
		assertTrue(out.contains("Class<StaticGensym> target = StaticGensym.class;\n"
				+ "\tStaticGensym.gensym();\n\t==> \"foo1\" :: RESULT1\n"));
	}

	/** An enum whose first constant has a class body of its own. */
	public enum Coin {
		/**
		 * A constant with a body is an instance of an anonymous subclass of Coin, yet the walk
		 * must still start from Coin.HEADS.
		 */
		HEADS { @Override public Coin flip() { return TAILS; } },
		TAILS;
		public Coin flip() { return HEADS; }
	}

	@Test
	public void enumsStartFromTheirConstantsAndMissingArgumentsEndTheWalk() {
		// Cycle 0 holds 3 tests and the first partition's step is the constant CLOSED, so an enum
		// is started from its constants.
		Recorder recorder = explore("Status", Strategy.ALGEBRAIC, settings -> settings.setTestDepth(1));
		assertEquals(3, recorder.footers.get(0).countTests());
		assertEquals("CLOSED", recorder.partitions.get(0).getTestStep().getInvocation());
		String coin = ConsoleRun.walk("", settings -> {
			settings.setTestClass(Coin.class);
			settings.setTestDepth(1);
		});
		assertTrue(coin.contains("Partitions for Coin: 1\n\nCoin target = Coin.HEADS;\n"
				+ "\t==> Coin.HEADS :: EXPLORED\n"));

		// A class needing an abstract type with no concrete subclass ends the walk with an error
		// message, and no exception text is printed.
		String out = ConsoleRun.main("y\n", CLASSES, SAMPLES + "AbstractBox", "exploration");
		assertTrue(out.contains("CatWalk Error: \n\nNo concrete subclass for: AbstractFigure\n"));
		assertFalse(out.contains("Exception"));
	}

	@Test
	public void settingsChangeWhatAPartitionHolds() {
		String[] deposit = { "open()", "deposit(float)" };
		Consumer<Settings> none = settings -> { };
		// With default settings each distinct response keeps one exemplar, giving five deposits.
		assertEquals(List.of("deposit(0.0) UNCHANGED", "deposit(1.1) EFFECT1", "deposit(-1.1) FAILURE1",
				"deposit(2.2) EFFECT2", "deposit(3.3) EFFECT3"),
				partition(explore("BankAccount", Strategy.ALGEBRAIC, none), deposit));
		// Two inputs at most keeps only the first two samples.
		assertEquals(List.of("deposit(0.0) UNCHANGED", "deposit(1.1) EFFECT1"),
				partition(explore("BankAccount", Strategy.ALGEBRAIC, s -> s.setMaxInputs(2)), deposit));
		// With one result rank, the later EFFECT2 and EFFECT3 deposits are no longer kept.
		assertEquals(List.of("deposit(0.0) UNCHANGED", "deposit(1.1) EFFECT1", "deposit(-1.1) FAILURE1"),
				partition(explore("BankAccount", Strategy.ALGEBRAIC, s -> s.setMaxResults(1)), deposit));
		// Geometric sampling changes the fifth sample from 3.3 to 4.4.
		assertEquals("deposit(4.4) EFFECT3", partition(explore("BankAccount", Strategy.ALGEBRAIC,
				s -> s.setSampling(Sampling.GEOMETRIC)), deposit).get(4));

		// The prefix gives the concrete deposit(2.2), since prefix steps are matched by
		// invocation.
		String[] withdraw = { "open()", "deposit(2.2)", "withdraw(float)" };
		// Withdrawing all 2.2 reverts the account, while 3.3 fails with the second failure rank.
		assertEquals(List.of("withdraw(0.0) UNCHANGED", "withdraw(1.1) EFFECT1", "withdraw(-1.1) FAILURE1",
				"withdraw(2.2) REVERTED", "withdraw(3.3) FAILURE2"),
				partition(explore("BankAccount", Strategy.ALGEBRAIC, none), withdraw));
		// Sampling stops at the first sample that gives no new response.
		assertEquals(4, partition(explore("BankAccount", Strategy.ALGEBRAIC,
				s -> s.setMinRegularity(1)), withdraw).size());
		// Limiting failures to one rank also leaves four exemplars instead of five.
		assertEquals(4, partition(explore("BankAccount", Strategy.ALGEBRAIC,
				s -> s.setMaxFailures(1)), withdraw).size());

		String[] push = { "push(Object)" };
		// With an empty prefix, the first push exemplar is the null argument, which fails.
		assertEquals("push(null) FAILURE1", partition(explore("BoundedStack", Strategy.ALGEBRAIC, none),
				push).get(0));
		// With trivial tests turned off, the failing push(null) is no longer an exemplar.
		assertFalse(partition(explore("BoundedStack", Strategy.ALGEBRAIC,
				s -> s.setTrivialTests(false)), push).contains("push(null) FAILURE1"));
	}

	@Test
	public void talliesHistogramAndCountsAddUp() {
		Recorder recorder = explore("BankAccount", Strategy.ALGEBRAIC, settings -> { });
		int tests = 0;
		int nominal = 0;
		for (CycleFooter footer : recorder.footers) {
			// Each footer must count exactly the tests and nominal sequences recorded for its
			// cycle.
			List<TestSequence> cycle = recorder.cycle(footer.getCycleIndex());
			assertEquals(cycle.size(), footer.countTests());
			assertEquals(cycle.stream().filter(TestSequence::isNominal).count(), footer.countNominal());
			tests += footer.countTests();
			nominal += footer.countNominal();
		}
		// The summary totals are the sums over all the footers, and a completed walk is not marked
		// as interrupted.
		assertEquals(tests, recorder.summary.countTests());
		assertEquals(nominal, recorder.summary.countNominal());
		assertFalse(recorder.summary.isInterrupt());

		int frequencies = 0;
		// The frequency counts add up to the number of partitions published.
		for (int frequency : recorder.histogram.getFrequency())
			frequencies += frequency;
		assertEquals(recorder.partitions.size(), frequencies);
		// For each operation, the histogram holds the size of that operator's largest partition.
		for (Object operation : recorder.histogram.getOperations()) {
			int largest = 0;
			for (TestPartition partition : recorder.partitions)
				if (partition.getTestStep().getOperator().equals(operation))
					largest = Math.max(largest, partition.size());
			assertEquals(largest, recorder.histogram.getPartitions(operation));
		}
		assertEquals(156, recorder.summary.countPermutations());
		// One construction path plus 14 to the power n for each length n up to depth 3.
		assertEquals(1 + 14 + 14 * 14 + 14 * 14 * 14, recorder.summary.countExhaustive());

		// Status at depth 1 is expected to give 3 * (1 + 8) = 27 permutations.
		assertEquals(3 * (1 + 8), explore("Status", Strategy.EXHAUSTIVE,
				s -> s.setTestDepth(1)).summary.countPermutations());
		// StaticGensym at depth 1 under the static convention gives 1 + 2 = 3.
		assertEquals(1 + 2, explore("StaticGensym", Strategy.EXHAUSTIVE, s -> {
			s.setTestDepth(1);
			s.setConvention(Convention.STATIC);
		}).summary.countPermutations());
	}
}
