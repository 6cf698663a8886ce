package uk.ac.lanmevex.catwalk.gen;

import uk.ac.lanmevex.catwalk.core.Settings;

/**
 * A generator object produces values of specified types.
 */
public interface Generator {
	
	/**
	 * Generates an instance of the requested type.
	 * This term on index zero may be the 'null' value.
	 * Other terms should be deterministic on index value.
	 * Indices exceeding range may be modulated to valid values but other values should be preserved.
	 * @param type			Some sort of class object.
	 * @param index			Term index.
	 * @return				Generated object.
	 * @throws InstantiationException if generation failed
	 */
	public <T> T getValue(Class<T> type, int index) throws InstantiationException;
	
	/**
	 * Checks whether the generator can create terms of the type.
	 * @param type			Some sort of class object.
	 * @return				<code>true</code> if terms of the type can be created.
	 */
	public <T> boolean canCreate(Class<T> type);
	
	/**
	 * Sets the root of the generator tree.
	 */
	public void setRoot(Generator root);
	
	/**
	 * Retrieve the run settings. 
	 */
	public Settings getSettings();
	
	/**
	 * Resets the generator before running a new batch of tests.
	 */
	public void reset();

}
