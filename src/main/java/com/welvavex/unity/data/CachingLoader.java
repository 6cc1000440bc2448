package com.welvavex.unity.data;

/**
 * A caching mechanism to store values using an instance of {@link Loader}.
 *
 * @param <K> The key type.
 * @param <T> The value type.
 *
 * @see ValueCache
 */
public class CachingLoader<K, T> extends ValueCache<K, T> {

    private final Loader<K, T> loadable;

    /**
     * maxSize is set after the single-argument constructor has run.
     */
    public CachingLoader(Loader<K, T> loadable, int maxSize) {
        this(loadable);
        this.maxSize = maxSize;
    }

    public CachingLoader(Loader<K, T> loadable) {
        this.loadable = loadable;
        // Null values are not cached
        saveNulls = false;
    }

    @Override
    public T create(K key) {
        // Each call goes straight to the loader, whose null result is not stored.
        return loadable.load(key);
    }

    /**
     * A class to handle the loading of instances for a key of one type to another type.
     *
     * @param <K> The key type.
     * @param <T> The value type.
     *
     * @see CachingLoader
     */
    public interface Loader<K, T> {
        /** Loads an instance of the given key. */
        T load(K key);
    }

}
