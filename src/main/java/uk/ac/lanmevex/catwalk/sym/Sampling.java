package uk.ac.lanmevex.catwalk.sym;

/**
 * The types of sampling strategies, by growth rate.
 */
public enum Sampling {

    /** Fibonacci sampling. */
    FIBONACCI {
        @Override
        public long value(int index) {
            // Indices 0, 1 and 2 map to themselves; negative indices are returned unchanged.
            if (index < 3) {
                return index;
            }
            long n = 0;
            long n_1 = 2;
            long n_2 = 1;
            // The loop runs index - 2 times, so index 3 gives 3, 4 gives 5 and 5 gives 8.
            for (int i = 2; i < index; i++) {
                n = n_1 + n_2;
                n_2 = n_1;
                n_1 = n;
            }
            return n;
        }
    },

    /** Geometric sampling. */
    GEOMETRIC {
        @Override
        public long value(int index) {
            if (index < 3) {
                return index;
            }
            long n = 2;
            // Doubles from 2, so 3 gives 4 and 4 gives 8. The long overflows from index 64.
            for (int i = 2; i < index; i++) {
                n *= 2;
            }
            return n;
        }
    },

    /** Linear sampling. */
    LINEAR {
        @Override
        public long value(int index) {
            return index;
        }
    };

    /**
     * Returns the sample value for a given index and strategy.
     * 
     * @param index
     *            The ordinal number of the sample found by this strategy
     * @return The value of the sample
     */
    public abstract long value(int index);
}
