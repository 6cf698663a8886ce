package uk.ac.lanmevex.catwalk.core;

import uk.ac.lanmevex.catwalk.sym.Modality;

/*
 * This class forms the base for data objects that encode algebraic results.  It gives access
 * to the key attributes such as testClass and modality, via the applicable settings.
 */
public class Analysis {

	/*
	 * The settings used to run the analysis.
	 */
	protected Settings settings;
	
	/*
	 * Constructor attaches the given settings object to the analysis.
	 */
	public Analysis(Settings settings) {
		// The object is shared, not copied. Every getter reads through to it, so later changes are
		// visible.
		this.settings = settings;
	}
	
	/*
	 * Returns the settings object used in this analysis.
	 */
	public Settings getSettings() {
		return settings;
	}
	
	/*
	 * Returns the Class object of the analysed test class.
	 */
	public Class<?> getTestClass() {
		return settings.getTestClass();
	}

	/*
	 * @return The modality of the test mode.
	 */
	public Modality getModality() {
		return settings.getModality();
	}
	
}
