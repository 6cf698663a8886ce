package uk.ac.lanmevex.catwalk.core;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import uk.ac.lanmevex.catwalk.out.Formatter;

/**
 * A state encoder numbers the states that test steps reach. The state of an object is the text
 * that a formatter gives it, to the tree depth of the settings; the state of a class, the target
 * under the static convention, is the text of its static fields. Equal texts share one index.
 */
public class StateEncoder {

	/**
	 * Formatter that writes each state as text.
	 */
	private Formatter formatter;

	/**
	 * Index of each state text seen so far.
	 */
	private Map<String, Integer> states;

	/**
	 * Construct a state encoder.
	 * @param settings		Settings giving the tree depth and convention.
	 */
	public StateEncoder(Settings settings) {
		formatter = new Formatter(settings);
		states = new HashMap<>();
	}

	/**
	 * Return the index of the state of an object. A new state gets the next index, from 1 up; a
	 * known state gets its old index.
	 * @param object		Target object, or class for a static target.
	 * @return				State index.
	 */
	public int encodeState(Object object) {
		formatter.resetLog();
		String text;
		if (object instanceof Class)
			text = formatStatic((Class<?>) object);
		else
			text = formatter.format(object);
		Integer index = states.get(text);
		if (index == null) {
			index = states.size() + 1;
			states.put(text, index);
		}
		return index;
	}

	/**
	 * Write the values of the static fields of a class and its superclasses.
	 * @param type			Target class.
	 * @return				State text.
	 */
	private String formatStatic(Class<?> type) {
		StringBuilder text = new StringBuilder(formatter.format(type));
		for (Class<?> next = type; next != null && next != Object.class; next = next.getSuperclass())
			for (Field field : next.getDeclaredFields())
				if (Modifier.isStatic(field.getModifiers())) {
					try {
						field.setAccessible(true);
						text.append(' ').append(formatter.format(field.get(null)));
					} catch (RuntimeException | IllegalAccessException ex) {
						// A field that cannot be read adds nothing to the state.
					}
				}
		return text.toString();
	}

	/**
	 * Forget all states, so that indices start again from 1.
	 */
	public void reset() {
		states.clear();
	}
}
