package uk.ac.lanmevex.catwalk.core;

import java.lang.reflect.Executable;
import java.lang.reflect.Method;
import java.util.List;

import uk.ac.lanmevex.catwalk.out.Visualiser;

/*
 * Datatype representing an encoding of the discovered algebraic ADT.  The attribute fields
 * here record the lists of {@link #constructors}, {@link #transformers} and
 * {@link #observers} discovered by an AlgebraWalker.
 */
public class Algebra extends Analysis {

	/*
	 * The discovered set of algebraic constructors.
	 */
	private List<Object> constructors;
	/*
	 * The discovered set of algebraic transformers.
	 */
	private List<Executable> transformers;
	/*
	 * The discovered set of algebraic observers.
	 */
	private List<Method> observers;
	
	/**
	 * Constructor based on an existing walker.
	 * @param walker The walker that discovered the algebra.
	 */
	public Algebra(AlgebraWalker walker) {
		// The walker's lists are kept as returned, with no copy. Later changes to them show up in
		// the getters and counts.
		super(walker.getSettings());
		constructors = walker.getConstructors();
		transformers = walker.getTransformers();
		observers = walker.getObservers();
	}
	
	/**
	 * @return The probe depth used in discovery.
	 */
	public int getProbeDepth() {
		// Read from the shared settings at call time, so a later change to the settings changes
		// this value.
		return settings.getProbeDepth();
	}

	/**
	 * @return The list of discovered constructors.
	 */
	public List<Object> getConstructors() {
		return constructors;
	}
	
	/**
	 * @return The discovered constructor count.
	 */
	public int countConstructors() {
		return constructors.size();
	}
	
	/**
	 * @return The list of discovered transformers.
	 */
	public List<Executable> getTransformers() {
		return transformers;
	}
	
	/**
	 * @return The discovered transformer count.
	 */
	public int countTransformers() {
		return transformers.size();
	}
	
	/**
	 * @return The list of discovered observers.
	 */
	public List<Method> getObservers() {
		return observers;
	}
	
	/**
	 * @return The discovered observer count.
	 */
	public int countObservers() {
		return observers.size();
	}
	
	/**
	 * Asks the visualiser to print this algebra.
	 */
	public void receive(Visualiser visualiser) {
		// Passes itself to the visualiser so that it picks the printing method for an Algebra.
		visualiser.printAlgebra(this);
	}

}
