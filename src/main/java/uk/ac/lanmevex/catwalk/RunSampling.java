/*
 * Steps a three-column index array through 3 to the power 3, or 27, states, printing each state
 * and keeping a copy of it. It then reports any repeated states by checking the copies against a
 * HashSet, whose List keys compare by content, and prints both sizes so the count of distinct
 * states can be read off.
 */
package uk.ac.lanmevex.catwalk;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class RunSampling {

	static int[] indices = new int[3];
	static int samples = 3;
	
	public static void main(String[] args) {
		List<List<Integer>> list = new ArrayList<List<Integer>>();
		Set<List<Integer>> set = new HashSet<List<Integer>>();
		int limit = loopLimit(indices.length, samples);
		for (int i = 0; i < limit; i++) {
			increment(indices, i, samples);
			List<Integer> cloned = listCopy(indices);
			list.add(cloned);
			printout(indices);
		}
		for (List<Integer> array : list) {
			if (set.contains(array)) {
				System.out.print("Duplicate ");
				System.out.println(array);
			}
			set.add(array);
		}
		System.out.println("List size = " + list.size());
		System.out.println("Set size = " + set.size());
	}

	private static List<Integer> listCopy(int[] indices) {
		List<Integer> result = new ArrayList<Integer>();
		for (int i = 0; i < indices.length; i++) {
			result.add(indices[i]);
		}
		return result;
	}

	private static int loopLimit(int paramCount, int samples) {
		int result = 1;
		for ( ; paramCount > 0; paramCount--) {
			result *= samples;
		}
		return result;
	}

	/**
	 * The first call is skipped, so state 0 is all zeros. After that, column c gains c+1, wraps at
	 * samples and carries one into the next column, and a column that received a carry still gets
	 * its own boost. From {0,0,0} this gives {1,2,0} and then {2,1,1}.
	 */
	private static void increment(int[] indices, int count, int samples) {
		if (count == 0) return;
		for (int column = 0; column < indices.length; column++) {
			int boost = column + 1;
			if ((indices[column] += boost) >= samples) {
				indices[column] %= samples;
				carryone(indices, column + 1, samples);
			}			
		}
	}
	
	private static void carryone(int[] indices, int column, int samples) {
		// A carry out of the last column is discarded.
		if (column == indices.length) return;
		if (++indices[column] >= samples) {
			indices[column] %= samples;
			carryone(indices, column + 1, samples);
		}
	}
	
	private static void printout(int[] indices) {
		System.out.print("{");
		for (int i = 0; i < indices.length; i++) {
			if (i > 0) System.out.print(", ");
			System.out.print(indices[i]);
		}
		System.out.println("}");
	}
	
}
