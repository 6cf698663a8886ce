package uk.ac.lanmevex.catwalk.gen;

import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Consumer;

/**
 * An interface generator produces instances of interfaces.
 * Java does not provide anonymous implementations so subclasses must be specified.
 * Java provides a limited number of default implementations.
 */
public class InterfaceGenerator extends AbstractGenerator {
	
	/**
	 * Interfaces whose default implementations are not public.
	 */
	private List<Class<?>> noPublicClasses = Arrays.asList(Consumer.class, Iterator.class, ListIterator.class);
	
	/**
	 * Initialise the mapping between common interfaces and some concrete implementations.
	 */
	public InterfaceGenerator() {
		// The superclass constructor has already run, so the Number, stream, reader and writer
		// entries exist before these.
		addChildren(List.class, Arrays.asList(ArrayList.class, LinkedList.class));
		addChildren(Set.class,
				Arrays.asList(HashSet.class, TreeSet.class, LinkedHashSet.class));
		addChildren(SortedSet.class, Arrays.asList(TreeSet.class));
		addChildren(Queue.class,
				Arrays.asList(ArrayDeque.class, PriorityQueue.class));
		addChildren(Deque.class,
				Arrays.asList(ArrayDeque.class, LinkedList.class));
		addChildren(Map.class,
				Arrays.asList(HashMap.class, TreeMap.class, LinkedHashMap.class));
		// Built from lists registered above, so this must follow List, Set and Queue; a missing
		// entry would pass null to combineLists and throw.
		addChildren(Collection.class,
				combineLists(childMap.get(List.class), childMap.get(Set.class), childMap.get(Queue.class)));
		addChildren(CharSequence.class,
				Arrays.asList(String.class, StringBuilder.class, StringBuffer.class));
		// Number's list comes from the AbstractGenerator constructor.
		addChildren(Comparable.class,
				combineLists(childMap.get(Number.class),
						Arrays.asList(
								String.class, Character.class, Date.class)));
		// Must follow the Collection entry it copies.
		addChildren(Iterable.class,
				childMap.get(Collection.class));
	}
	
	/**
	 * The varargs array is only read, never stored or written.
	 */
	@SafeVarargs  // Heap pollution safely suppressed.
	
	/**
	 * Merging the given lists.
	 * @param manyLists		A list of lists to combine/
	 * @return				A combined list.
	 */
	private final List<Class<?>> combineLists(List<Class<?>>... manyLists) {
		List<Class<?>> result = new ArrayList<>();
		for (List<Class<?>> list : manyLists)
			result.addAll(list);
		return result;
	}
	
	/**
	 * Generate the interfaces whose default implementations are not public.
	 * @param type		Interface type.
	 * @param index		Element index.
	 */
	private <T> T specialGenerate(Class<T> type, int index) {
		// The index is ignored; the iterators come from an empty ArrayList, so they never yield
		// elements.
		if (type == Consumer.class)
			return (T) new Consumer<Object>() {
				@Override
				public void accept(Object val) { }
			};
		if (type == Iterator.class)
			return (T) new ArrayList<>().iterator();
		// Only the three noPublicClasses types reach this method, so any type other than Consumer
		// or Iterator gets a ListIterator.
		return (T) new ArrayList<>().listIterator();
	}
	
	/**
	 * Produces an arbitrary implementation of the given interface.
	 * Calls the root generator to initialise the object.
	 * Requires that an interface token has been mapped to one of its children.
	 * @param type			Some sort of interface.
	 * @param index			Index for an arbitrary child.
	 * @return				The initialised object.
	 * @throws InstantiationException if type is not an interface or cannot be initialised
	 * @see {@link InterfaceGenerator#addChildren(java.lang.Object, java.util.List)}
	 */
	@Override
	public <T> T getValue(Class<T> type, int index) throws InstantiationException {
		if (! type.isInterface())
			throw new InstantiationException("Type is not an interface: " + type.getSimpleName());
		// Unmapped interfaces fall to the superclass, which scans project classes only outside
		// java packages.
		if (noPublicClasses.contains(type))
			return specialGenerate(type, index);
		else
			return super.getValue(type, index);
	}
	
	/**
	 * Determine whether the class type is an interface and this generator can produce a term.
	 * @param type			Class object.
	 * @return				<code>true</code> if the type is an interface.
	 */
	@Override
	public <T> boolean canCreate(Class<T> type) {
		if (type.isInterface()
				&& type != Charset.class)
			return true;
		return false;
	}

}
