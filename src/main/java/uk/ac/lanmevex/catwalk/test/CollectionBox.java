package uk.ac.lanmevex.catwalk.test;

import java.util.Collection;
import java.util.Map;

/**
 * Implements a holder for a collection and map.
 *
 */
public class CollectionBox {
    /**
     * Sets an internal collection to a specific instance.
     *
     * @param collect the input collection
     * @return the input collection
     */
    public Collection<?> setCollection(Collection<?> collect) {
        // Keeps the given reference, not a copy, so later changes through the caller's collection
        // show here.
        this.collection = collect;
        return collect;
    }

    /**
     * Gets the internal collection.
     *
     * @return the internal collection
     */
    public Collection<?> getCollection() {
        return collection;
    }

    /**
     * Sets an internal map to a specific instance.
     *
     * @param map the input map
     * @return the input map
     */
    public Map<?, ?> setMap(Map<?, ?> map) {
        // The same holds for the map. Both fields are independent and null until set.
        this.map = map;
        return map;
    }

    /**
     * Gets the internal map.
     *
     * @return the internal map
     */
    public Map<?, ?> getMap() {
        return map;
    }

    /**
     * The internal collection instance.
     */
    private Collection<?> collection;

    /**
     * The internal map instance.
     */
    private Map<?, ?> map;
}
