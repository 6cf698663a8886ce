package uk.ac.lanmevex.catwalk.gen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A master generator acts as an agent between a class decoder and the environmental slaves.
 * It can create instances of a variety of complex types, but must be extended with slaves
 * to access primitive generation.
 */
public class MasterGenerator extends SlaveGenerator {
	
	/**
	 * Prioritised list of delegate generators.
	 */
	protected List<Generator> delegates = new ArrayList<>();
	
	/**
	 * Mapping of classes to delegates.
	 */
	protected Map<Class<?>,Generator> typeMap = new HashMap<>();
	
	/**
	 * Calls the delegate to generate an instance of the requested type.
	 * @param type			Target type.
	 * @param index			Term index.
	 * @return				Generated object.
	 * @throws InstantiationException if no delegate can generate the type
	 */
	@Override
	public <T> T getValue(Class<T> type, int index) throws InstantiationException {
		// The first delegate that accepts a type is cached for it, so delegates added later do not
		// take over types already seen.
		if (typeMap.containsKey(type))
			return typeMap.get(type).getValue(type, index);
		for (Generator generator : delegates)
			if (generator.canCreate(type)) {
				typeMap.put(type, generator);
				return generator.getValue(type, index);
			}
		throw new InstantiationException("Cannot yet generate values of the type: " + type.getSimpleName());
	}

	/**
	 * Checks whether the master or delegates can create the given type.
	 * @param type			Target type.
	 * @return				<code>true</code> if generation is possible.
	 */
	@Override
	public <T> boolean canCreate(Class<T> type) {
		// This check also fills the cache, so it fixes which delegate later serves the type.
		if (typeMap.containsKey(type))
			return true;
		for (Generator generator : delegates)
			if (generator.canCreate(type)) {
				typeMap.put(type, generator);
				return true;
			}
		return false;
	}
	
	/**
	 * Prefix a primary delegate to the priority list.
	 * @param delegate		Targeted generator.
	 */
	public void addDelegate(Generator delegate) {
		// The last delegate added is asked first. Delegates build nested values through the tree's
		// root, which is this master while it has no root of its own.
		delegates.add(0, delegate);
		delegate.setRoot((root == null) ? this : root);
	}
	
	/**
	 * Updates the delegates to use the same root generator as this slave.
	 */
	@Override
	public void setRoot(Generator root) {
		// Passes the new root down, so delegates added earlier with this master as root now use
		// the outer root.
		super.setRoot(root);
		for (Generator generator : delegates)
			generator.setRoot(root);
	}
	
	/**
	 * Resets all delegate generators.
	 */
	@Override
	public void reset() {
		// Only delegates are reset; the type cache is kept.
		for (Generator generator : delegates)
			generator.reset();
	}

}
