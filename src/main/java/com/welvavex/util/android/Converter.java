package com.welvavex.util.android;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A class to help convert collections.
 * @param <V> The value type to process
 * @param <R> The value result type
 */
public abstract class Converter<V, R> {
    /**
     * Creat a new collection
     * @return a new collection
     */
    public Collection<R> createCollection() {
        // Override to change what convertAll fills. Each call must return a new, empty collection.
        return  new ArrayList<>();
    }

    /**
     * Convert a list of objects to a collection.
     * @param source the collection of objects to process
     * @return the processed objects collection
     */
    public Collection<R> convertAll(final Collection<V> source) {
        return convertInto(source, createCollection());
    }

    /**
     * Convert a list of objects to a prefilled collection
     * @param source the source objects
     * @param target the target collection where the result object will be added
     * @return the target received, or null if source is null
     * @param <RC>  the result collection type
     */
    public <RC extends Collection<R>> RC convertInto(final Collection<V> source, final RC target) {
        // A null source returns null instead of target and leaves target untouched. Null elements
        // are passed to convert as they are.
        if(source != null) {
            for (V obj : source) {
                target.add(convert(obj));
            }
            return target;
        }
        return null;
    }

    /**
     * The conversion method. Requires to be overridden to return each Result object.
     * @param value the raw value
     * @return the Result object
     */
    public abstract R convert(final V value);
}
