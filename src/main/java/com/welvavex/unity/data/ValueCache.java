package com.welvavex.unity.data;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Lazily creates values per key. maxSize 0 or less means unbounded.
 */
public abstract class ValueCache<K, T> {
  protected boolean saveNulls = true;
  private boolean pauseClearCache = false;
  protected int maxSize = 0;

  /**
   * Stored for keys whose create returned null, so they are not recreated while saveNulls is set.
   */
  private final T nullPlaceholder = (T) new Object();
  /**
   * ConcurrentHashMap rejects null keys, so the null key's value lives here. A null result is
   * recreated on every call.
   */
  private T nullKeyValue;

  protected final Map<K, T> cache = new ConcurrentHashMap<>();

  protected abstract T create(K key);

  public ValueCache() {
    //Add to the list of caches so that the caches get emptied when appropriate
    synchronized (FormDefinitionStore.caches) {
      FormDefinitionStore.caches.add(this);
    }
  }

  /**
   * Clears the entire cache
   *
   */
  public void clear() {
    // Does nothing while paused, including for the null-key value.
    if (!pauseClearCache) {
      cache.clear();
      nullKeyValue = null;
    }
  }

  public T get(K key) {
    T value;
    if (key == null) {
      if (nullKeyValue == null) {
        nullKeyValue = create(key);
      }
      value = nullKeyValue;
    } else {
      value = cache.get(key);
      if (value == null) {
        value = create(key);
        if(value == null) {
          if (saveNulls) {
            if (maxSize > 0 && cache.size() >= maxSize) {
              cache.remove(cache.keySet().iterator().next());
            }
            cache.put(key, nullPlaceholder);
          }
        } else {
          // If a max size has not been set, then always add the new entry to the cache
          if (maxSize <= 0 || cache.size() < maxSize) {
            cache.put(key, value);
          }else {
            // There is a fixed max size and it has been reached so remove next entry to free up space for the new entry
            cache.remove(cache.keySet().iterator().next());

            cache.put(key, value);
          }
        }
      }
    }

    return value == nullPlaceholder ? null : value;
  }

  /**
   * Live view that excludes the null key but includes keys mapped to the null placeholder.
   */
  public Set<K> keys() {
    return cache.keySet();
  }

  public void setPauseClearCache(boolean pauseClearCache) {
    this.pauseClearCache = pauseClearCache;
  }
}
