package com.welvavex.common.db;

import android.database.Cursor;

import java.util.Collection;

/**
 * <pre>
 *         Provides methods for accumulating elements of type T into a Collection of T. Methods provided to support
 *         inserting single elements and/or elements resident in a Cursor.
 * </pre>
 */
public class CollectionAccumulator<T, C extends Collection<T>> {

    /**
     * read the element at the cursor's current position and add it to the given collection.
     */
    public void addFromCursor(final C into, final BaseDao<T> from, final Cursor cursor) {
        this.addItem(into, from.fromCursor(cursor));
    }

    /**
     * add a single item to the given collection
     */
    public void addItem(final C into, final T item) {
        into.add(item);
    }

}
