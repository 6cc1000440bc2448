package com.welvavex.common.db;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Describes a database table: its name, its columns and the conversion of
 * its rows.
 */
public interface DbTable<T> {

	/**
	 * @return the database columns
	 */
	public ColumnSpec[] getColumns();
	
	/**
	 * @return the name of the table representation
	 */
	public String getTableName();

	/**
	 * Transform helper for content value transformation
	 */
	public ContentValues toContentValues(T fv);
	
	
	/**
	 * Transform helper for reading an object from the current cursor row
	 * 
	 * @param cursor
	 * @return
	 */
	public T fromCursor(Cursor cursor);

}
