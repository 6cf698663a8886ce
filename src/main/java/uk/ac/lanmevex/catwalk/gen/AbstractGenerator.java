package uk.ac.lanmevex.catwalk.gen;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Modifier;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An abstract generator produces instances of non-interface, abstract classes.
 * Java provides built-in implementations and also scans for known subclasses within the project.
 */
public class AbstractGenerator extends SlaveGenerator {
	
	/**
	 * Mapping of abstract superclass to concrete subclasses.
	 */
	protected Map<Object,List<Class<?>>> childMap = new HashMap<>();
	
	/**
	 * Initialise the mapping between common abstract classes and some concrete subclasses.
	 */
	public AbstractGenerator() {
		// Keys are Class tokens matched by exact equality in getValue, so Integer does not find
		// the Number entry.
		addChildren(Number.class,
				Arrays.asList(
						Integer.class, Double.class, Short.class, Long.class, Float.class, Byte.class));
		addChildren(InputStream.class,
				Arrays.asList(
						ByteArrayInputStream.class, FileInputStream.class, ObjectInputStream.class));
		addChildren(OutputStream.class,
				Arrays.asList(
						ByteArrayOutputStream.class, FileOutputStream.class, ObjectOutputStream.class));
		addChildren(Reader.class,
				Arrays.asList(InputStreamReader.class, StringReader.class, BufferedReader.class));
		addChildren(Writer.class,
				Arrays.asList(OutputStreamWriter.class, StringWriter.class,
						PrintWriter.class, BufferedWriter.class));
	}
	
	/**
	 * Maps the given class to a list of subclasses by reference.
	 * In particular, the supplied abstract superclass reference should the exact same reference
	 * used in the <code>canCreate()</code> method ('class token' or 'Class<?>')
	 * @param type			An abstract supertype.
	 * @param children		Some concrete subtypes.
	 */
	protected void addChildren(Object type, List<Class<?>> children) {
		// Replaces any list stored earlier for the same key.
		childMap.put(type, children);
	}
	
	/**
	 * Retrieve the concrete subclasses of the supplied supertype by scanning the project classes.
	 * In particular, the supplied supertype should be a 'class token' reference.
	 * @param type			An abstract supertype.
	 * @return				A list of known concrete subtypes.
	 */
	private List<Class<?>> findChildren(Class<?> type) {
		List<Class<?>> children = new ArrayList<>();
		Package pkg = type.getPackage();
		// No scan happens when getPackage returns null or the name starts with java, which also
		// covers javax; the list is then empty.
		if (pkg != null && ! pkg.getName().startsWith("java")) {
			File folder = getSettings().getTestClassDirectory();
			// Scans the whole test class directory from the default package, keeping concrete
			// classes assignable to the type.
			Iterable<Class<?>> classes = findFolderClasses(folder, "");
			for (Class<?> candidate : classes)
				if (! Modifier.isAbstract(candidate.getModifiers())
						&& type.isAssignableFrom(candidate))
					children.add(candidate);
		}
		return children;
	}
	
	/**
	 * Retrieves the reachable classes from the given folder.
	 * This method is called recursively to explore sub-folders.
	 * @param folder		Project or package root folder.
	 * @param pkgName		Package name.
	 * @return				List of known classes.
	 */
	private List<Class<?>> findFolderClasses(File folder, String pkgName) {
		List<Class<?>> classes = new ArrayList<>();
		// A missing folder yields an empty list rather than an error.
		if (! folder.exists())
			return classes;
		ClassLoader loader = getSettings().getClassLoader();
		for (File file : folder.listFiles()) {
			String fileName = file.getName();
			if (file.isDirectory()) {
				String subPkgName = pkgName.isEmpty()
						? fileName
						: pkgName + '.' + fileName;
				classes.addAll(findFolderClasses(file, subPkgName));
				continue;
			}
			if (fileName.endsWith(".class")) {
				// ".class" is six characters, e.g. Foo.class gives Foo; nested classes keep the $
				// form that loadClass takes as a binary name.
				int dotPos = fileName.length() - 6;
				String clsName = fileName.substring(0, dotPos);
				// Classes in the root folder belong to the default package.
				String pkgClsName = pkgName.isEmpty() ? clsName : pkgName + "." + clsName;
				try {
					Class<?> found = loader.loadClass(pkgClsName);
					classes.add(found);
				} catch (ClassNotFoundException e) {
					// Relatively expected; do nothing.
				}
			}
		}
		return classes;
	}
	
	/**
	 * Generates a new instance of the abstract type using an arbitrary concrete subtype.
	 * Calls the root generator to initialise the object.
	 * Requires that an abstract superclass token has been mapped to one of its children.
	 * @param type			Some sort of abstract class.
	 * @param index			Index for an arbitrary child.
	 * @return				The initialised object.
	 * @throws InstantiationException if not abstract or no concrete subclass is known
	 * @see {@link AbstractGenerator#addChildren(java.lang.Object, java.util.List)}
	 */
	@Override
	public <T> T getValue(Class<T> type, int index) throws InstantiationException {
		// Interfaces also carry the abstract modifier, so InterfaceGenerator passes this check.
		if (! Modifier.isAbstract(type.getModifiers()))
			throw new InstantiationException("Type is not abstract: " + type.getSimpleName());
		// Scan results, even empty ones, are cached so each type is scanned at most once.
		List<Class<?>> children = childMap.get(type);
		if (children == null) {
			children = findChildren(type);
			addChildren(type, children);
			System.gc();
		}
		if (children.isEmpty())
			throw new InstantiationException("No concrete subclass for: " + type.getSimpleName());
		// Index 0 and index 1 both pick the first child; higher indices cycle, e.g. with three
		// children index 4 gives (4 - 1) % 3 = 0 and index 5 gives 1.
		int childIndex = (index == 0) ? index : (index - 1) % children.size();
		Class<?> child = children.get(childIndex);
		// The same index is passed on, so the chosen child may still receive the root's index zero
		// term.
		@SuppressWarnings("unchecked")
		T result = (T) root.getValue(child, index);
		return result;
	}

	/**
	 * Determine whether the class type is abstract and this generator can produce a term.
	 * @param type			Class object.
	 * @return				<code>true</code> if the type is non-interface and abstract.
	 */
	@Override
	public <T> boolean canCreate(Class<T> type) {
		// Charset is abstract but is excluded here, so it is left to another delegate.
		if (Modifier.isAbstract(type.getModifiers())
				&& type != Charset.class
				&& ! type.isInterface())
			return true;
		return false;
	}
	
}
