package uk.ac.lanmevex.catwalk.core;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.ac.lanmevex.catwalk.gen.Generator;
import uk.ac.lanmevex.catwalk.gen.SystemGenerator;
import uk.ac.lanmevex.catwalk.out.Failure;

/**
 * A root walker object satisfies the concept of a model.
 */
public abstract class Walker {
	
	/**
	 * Settings for the run.
	 */
	protected Settings settings;
	
	/**
	 * Input/output channels.
	 */
	protected Channels channels;
	
	/**
	 * SUT metadata.
	 */
	protected ClassInspector inspector;
	
	/**
	 * State encoder.
	 */
	protected StateEncoder encoder;
	
	/**
	 * Value generator.
	 */
	protected Generator generator;
	
	/**
	 * Construct a walker object with new settings, channels, inspector, encoder and generator.
	 */
	public Walker() {
		// Settings must be built first, since every other component is built from this one
		// settings object.
		settings = new Settings();
		channels = new Channels(settings);
		inspector = new ClassInspector(settings);
		encoder = new StateEncoder(settings);
		generator = new SystemGenerator(settings);
	}
	
	/**
	 * Construct a walker object sharing the components of another walker.
	 * @param walker		Existing walker.
	 */
	protected Walker(Walker walker) {
		// References are shared rather than copied, so settings, cache and generator state changes
		// are seen by both walkers.
		settings = walker.settings;
		channels = walker.channels;
		inspector = walker.inspector;
		encoder = walker.encoder;
		generator = walker.generator;
	}

	/**
	 * Returns run settings encapsulated in a settings object.
	 * @return		Settings object.
	 */
	public Settings getSettings() {
		return settings;
	}
	
	/**
	 * Returns output channels encapsulated in a channel object.
	 * @return		Channel object.
	 */
	public Channels getChannels() {
		return channels;
	}
	
	/**
	 * Retrieves the test class under analysis.
	 * @return		System under test.
	 */
	public Class<?> getTestClass() {
		return settings.getTestClass();
	}
	
	/**
	 * Tries to report why an object cannot be executed.
	 * @throws WalkerException if the test class cannot be executed
	 */
	protected void ensureExecutable() throws WalkerException {

		// Interface is tested before abstract, so an interface reports the interface failure even
		// if it also counts as abstract.
		if (inspector.classIsInterface())
			throw new WalkerException(Failure.execInterface(getTestClass()));

		if (inspector.classIsAbstract())
			throw new WalkerException(Failure.execAbstract(getTestClass()));
		
		if (inspector.classIsPrivate())
			throw new WalkerException(Failure.execPrivate(getTestClass()));
	}

	/**
	 * Prepares a series of test sequences: checks that the class can be executed, and resets the
	 * generator and the state encoder.
	 * @throws WalkerException if the test class cannot be executed
	 */
	protected void startSeries() throws WalkerException {
		ensureExecutable();
		generator.reset();
		encoder.reset();
	}

	/**
	 * Creates one sequence for each construction of the test class: the class itself under the
	 * static convention, else each enum constant, else each public constructor.
	 * @return		Unexecuted sequences of one step each.
	 */
	protected List<TestSequence> createConstructions() {
		List<TestSequence> constructions = new ArrayList<>();
		if (inspector.classIsStatic())
			constructions.add(extend(null, new ClassStep(getTestClass())));
		else if (inspector.classIsEnum())
			for (Enum<?> constant : inspector.getConstants())
				constructions.add(extend(null, new EnumStep(constant)));
		else
			for (Constructor<?> constructor : inspector.getConstructors())
				constructions.add(extend(null, new CreateStep(constructor)));
		return constructions;
	}

	/**
	 * Creates the sequences of a cycle: the constructions in cycle 0, and later each exemplar of
	 * the frontier extended by each method of the test class.
	 * @param cycleIndex	Index of the cycle.
	 * @param frontier		Executed sequences to extend.
	 * @return		Unexecuted sequences.
	 */
	protected List<TestSequence> createCandidates(int cycleIndex, List<TestSequence> frontier) {
		if (cycleIndex == 0)
			return createConstructions();
		List<TestSequence> extensions = new ArrayList<>();
		for (TestSequence exemplar : frontier)
			for (Method method : inspector.getMethods())
				extensions.add(extend(exemplar, new InvokeStep(method)));
		return extensions;
	}

	/**
	 * Creates a new sequence of copies of the steps of a prefix, followed by a new step. An
	 * executed sequence keeps its target, so it is never run again.
	 * @param prefix		Sequence to copy, or null.
	 * @param testStep		Step to append.
	 * @return		Unexecuted sequence.
	 */
	private TestSequence extend(TestSequence prefix, TestStep testStep) {
		int size = (prefix == null) ? 1 : prefix.size() + 1;
		TestSequence sequence = new TestSequence(size);
		if (prefix != null)
			for (TestStep step : prefix.getTestSteps())
				sequence.addTestStep(step.clone());
		sequence.addTestStep(testStep);
		return sequence;
	}

	/**
	 * Samples the inputs of the last operation of an unexecuted sequence, and keeps one exemplar
	 * for each response. Sample k gives every parameter the index k; sampling stops after the
	 * maximum inputs, or once a run of samples gave no new response.
	 * @param sequence		Unexecuted sequence.
	 * @param cycleIndex	Index of the cycle.
	 * @return		Partition of exemplars.
	 * @throws InstantiationException if an input cannot be generated
	 */
	protected TestPartition samplePartition(TestSequence sequence, int cycleIndex)
			throws InstantiationException {
		TestPartition partition = new TestPartition(sequence.getLastStep(), cycleIndex);
		ResponseEncoder responder = new ResponseEncoder(settings);
		int count = sequence.countParameters();
		int samples = (count == 0) ? 1 : settings.getMaxInputs();
		int regular = 0;
		for (int sample = 0; sample < samples && regular < settings.getMinRegularity(); sample++) {
			TestSequence trial = sequence.clone();
			int[] indices = new int[count];
			Arrays.fill(indices, sample);
			inspector.doStaticReset();
			trial.populate(generator, indices);
			trial.execute(encoder);
			trial.respond(responder);
			regular = partition.addTestSequence(trial) ? 0 : regular + 1;
		}
		// The class is left with the static values it had before, for the next walk.
		inspector.doStaticReset();
		return partition;
	}

}
