package uk.ac.lanmevex.catwalk;

import uk.ac.lanmevex.catwalk.core.Settings;
import uk.ac.lanmevex.catwalk.gen.Generator;
import uk.ac.lanmevex.catwalk.gen.SystemGenerator;
import uk.ac.lanmevex.catwalk.out.Formatter;
import uk.ac.lanmevex.catwalk.sym.Sampling;
import uk.ac.lanmevex.catwalk.test.BankAccount;

/*
 * A test harness that generates values of the given argType, sending them
 * to standard output using the formatter.
 */
class RunGenerator {
	/*
	 * The type to be generated.
	 */
	private static final Class<?> argType = BankAccount.class;	
	/* The number of values to be generated. */
	private static final int maxRange = 25;
	/*
	 * Sampling method to be used.  Refer to the Sampling class for details.
	 */
	private static final Sampling sampling = Sampling.FIBONACCI;

	@SuppressWarnings("deprecation")
	public static void main(String args[]) throws InstantiationException
	{
		// Construction can throw InstantiationException, which main passes on to its caller.
		Generator generator = new SystemGenerator(argType);
		Settings settings = generator.getSettings();

		/* Override the default sampling method and trivial tests. */
		settings.setSampling(sampling);
		// Settings are changed before reset() and before the Formatter is built, so both the
		// generator and the output use these values rather than the defaults.
		settings.setTrivialTests(false);
		
		/* Reset the generator before generating values. */
		generator.reset();

		/* Pick up the settings in use to tune the formatted output. */
		Formatter formatter = new Formatter(settings);

		System.out.println("Generating instances of argument type: " + argType.getName());
		System.out.println();

		// Generates indices 0 to maxRange-1, here 0..24, and gets one value per index.
		for (int i = 0; i < maxRange; i++)
		{
			Object value = generator.getValue(argType, i);
			String valueString = formatter.format(value);
			System.out.println("For index = " + i + ": generated value = " + valueString);
		}
	}
}
