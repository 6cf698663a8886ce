/*
 * Accumulates text in one StringBuilder through the print and println overloads used by
 * subclasses. Value formatting and the log of unprintable objects are delegated to a Formatter
 * built from the same settings.
 */
package uk.ac.lanmevex.catwalk.out;

import uk.ac.lanmevex.catwalk.core.Settings;

/**
 * Writes source level test cases to a string.
 */

public abstract class StringPrinter {
	
	protected Settings settings;
	
	private Formatter formatter;
	private StringBuilder buffer;
	
	public StringPrinter(Settings settings) {
		this.settings = settings;
		formatter = new Formatter(settings);
		buffer = new StringBuilder();
	}

	public void printObject(Object object) {
		// Appends the formatter's rendering rather than the object's own toString.
		buffer.append(formatter.format(object));
	}
	
	public boolean isPrintable(Object object) {
		return formatter.isPrintable(object);
	}
	
	public boolean isPrintableType(Class<?> type) {
		return formatter.isPrintableType(type);
	}
	
	public boolean isFloatingType(Class<?> type) {
		return formatter.isFloatingType(type);
	}
	
	public void logObject(Object object) {
		// Only values the formatter cannot print are logged; printable ones are skipped.
		if(!formatter.isPrintable(object)) {
			formatter.logObject(object);
		}
	}
	
	public void resetLog() {
		formatter.resetLog();
	}
	
	/**
	 * Draining read: the buffer is cleared after copying, so a second call with no printing in
	 * between returns an empty string.
	 */
	public String toString() {
		String result = buffer.toString();
		buffer.setLength(0);
		return result;
	}
	
	protected void println() {
		buffer.append('\n');
	}
	
	protected void print(String string) {
		buffer.append(string);
	}
	
	protected void print(int integer) {
		buffer.append(integer);
	}
	
	protected void print(Object object) {
		buffer.append(object);
	}
	
	protected void println(String string) {
		buffer.append(string);
		buffer.append('\n');
	}
	
	protected void println(int integer) {
		buffer.append(integer);
		buffer.append('\n');
	}
	
	protected void println(Object object) {
		buffer.append(object);
		buffer.append('\n');
	}
	
}
