package uk.ac.lanmevex.catwalk.core;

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

}
