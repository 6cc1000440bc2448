package com.welvavex.util.android.task;

/**
 * Store the result returned from a task for later purge or retrieval.
 * 
 * @param <T> the result class.
 */
public interface TaskResultStore<T extends TaskResult> {

    /**
     * Remove the result from the store.
     *
     * @param id the task identifier, a unique key that maps to the task result.
     */
    void remove(final long id);

    /**
     * Get the result for the task
     *
     * @param id the task identifier.
     * @return the result.
     */
    T get(final long id);

    /**
     * Put the result.
     *
     * @param id the task identifier.
     * @param result the result.
     */
    void put(final long id, final T result);

    /**
     * Clear the store.
     */
    void clear();
}
