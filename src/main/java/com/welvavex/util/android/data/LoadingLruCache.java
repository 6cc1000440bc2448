package com.welvavex.util.android.data;

import androidx.collection.LruCache;

import com.welvavex.common.util.AppLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class LoadingLruCache<K, V> {

    private final LruCache<K, V> cache;

    // Provided so return type never has to be checked for null
    private final V defaultValue;

    /**
     * Each key maps to itself. The first instance stored serves as the lock for every thread
     * loading an equal key.
     */
    private final Map<K,K> loading = Collections.synchronizedMap(new HashMap<K,K>());

    public LoadingLruCache(int maxSize, V defaultValue, SizeCalculator<K,V> sizeCalculator) {

        // Without a calculator, LruCache counts every entry as 1, so maxSize becomes an entry
        // count.
        if (sizeCalculator != null) {
            cache = new LruCache<K, V>(maxSize) {
                @Override
                protected int sizeOf(K key, V value) {
                    return sizeCalculator.size(key, value);
                }
            };
        } else {
            cache = new LruCache<K, V>(maxSize);
        }

        this.defaultValue = defaultValue;
    }

    public void remove(K key) {
        cache.remove(key);
    }

    public V getIfCached(K key) {
        return cache.get(key);
    }

    public V get(K key) {

        // A null key returns the default without touching or filling the cache.
        if (key == null) {
            AppLog.logError("No key provided. Returning default value.");
            return defaultValue;
        }

        // "Try to reuse" the resource by checking the cache first
        V cachedValue = getIfCached(key);
        if (cachedValue != null) {
            return cachedValue;
        }

        // If value is already being loaded by another thread, use that
        K loadSync;
        // The check and the insert must be atomic. Otherwise two threads could each register their
        // own lock and both load the same key.
        synchronized (loading) {
            loadSync = loading.get(key);
            if (loadSync == null) {
                loading.put(key, key);
                loadSync = key;
            }
        }

        // Threads waiting here wake once the loader finishes and then find its result in the cache
        // on the recheck below.
        synchronized (loadSync) {

            // Cache could have been satisfied while we waited for sync object
            cachedValue = getIfCached(key);
            if (cachedValue != null) {
                return cachedValue;
            }

            // Loading resource can be expensive. Cache prevents need to repeat this
            V loadedValue = load(key);

            // This thread is done loading the value -- Allow any thread already waiting on
            // loadSync to continue... otherwise the loading map would keep growing.
            synchronized (loading) {
                loading.remove(key);
            }

            if (loadedValue == null && defaultValue != null) {
                AppLog.logError("Value '" + key + "' could not be loaded. Using default value instead.");
                loadedValue = defaultValue;
            }

            // Whether valid or default value, a non-null result goes in cache so default is not repeatedly re-used
            if (loadedValue != null) {
                cache.put(key, loadedValue);
            }

            return loadedValue;
        }

    }

    protected abstract V load(K key);

    public interface SizeCalculator<K,V> {
        public int size(K key, V value);
    }
}
