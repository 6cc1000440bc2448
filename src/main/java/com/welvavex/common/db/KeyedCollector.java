package com.welvavex.common.db;

import android.database.Cursor;

import java.util.Map;

/**
 * Puts objects into a Map or multimap [key value, object type], keyed by
 * {@link #getKey(Object)}.
 * 
 * @param <KG>
 *            Key type
 * @param <I>
 *            Object type
 */
public abstract class KeyedCollector<KG, I> {

	/**
	 * Put an object into a map
	 * 
	 * @param obj
	 * @param cursor
	 * @param map
	 */

	public void put(I obj, Cursor cursor, Map<KG, I> map) {
		// getKey must give the same key for the same object. A later object with an equal key
		// replaces the earlier one in the map.
		KG key = getKey(obj);
		map.put(key, obj);
	}

	/**
	 * Put an object into a multi-map
	 * 
	 * @param obj
	 * @param cursor
	 * @param map
	 */
	public void put(I obj, Cursor cursor, com.google.common.collect.Multimap<KG, I> map) {
		KG key = getKey(obj);
		map.put(key, obj);
	}

	/**
	 * This method needs to be implemented to identify an object uniquely
	 * 
	 * @param obj
	 * @return the key of the object
	 */
	protected abstract KG getKey(I obj);

}
