package com.welvavex.common.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.StreamUtils;
import org.sqlite.database.SQLException;
import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * Helper methods for the DB
 */

public class DbUtils {

	/**
	 * Accepts INTEGER and TEXT columns. For any other type the value is only logged, and the row
	 * is left without it.
	 */
	public static void putLong(ContentValues row, ColumnSpec column, Long value) {
		SqliteType type = column.getType();
		switch (type) {
		case INTEGER:
		case TEXT:
			row.put(column.toString(), value);
			break;
		default:
			AppLog.logFatal("Illegal attempt to set Long '" + value
					+ "' for " + type + " type");
			break;
		}
	}

	/**
	 * Only TEXT columns take a String. On other types the row is left unchanged and the attempt is
	 * logged.
	 */
	public static void putString(ContentValues row, ColumnSpec column, String value) {
		SqliteType type = column.getType();
		switch (type) {
		case TEXT:
			row.put(column.toString(), value);
			break;
		default:
			AppLog.logFatal("Illegal attempt to set String '" + value
					+ "' for " + type + " type");
			break;
		}
	}

	/**
	 * Put date into database
	 * 
	 * @param row
	 * @param column
	 * @param value
	 */
	public static void putDate(ContentValues row, ColumnSpec column, Date value) {
		// Dates are stored as epoch milliseconds through putLong, so the column must be INTEGER or
		// TEXT.
		putLong(row, column, value == null ? null : value.getTime());
	}

	/**
	 * Only BLOB columns take bytes. On other types the array is dropped after logging.
	 */
	public static void putBytes(ContentValues row, ColumnSpec column, byte[] value) {
		SqliteType type = column.getType();
		switch (type) {
		case BLOB:
			row.put(column.toString(), value);
			break;
		default:
			AppLog.logFatal("Illegal attempt to set byte array for " + type
					+ " type");
			break;
		}
	}

	/**
	 * Puts the column default only when there is a non-NULL default whose value matches the column
	 * type. Without one, the key stays absent.
	 */
	public static void putDefault(ContentValues row, ColumnSpec column) {
		SqliteDefault sqliteDefault = column.getDefault();
		if (sqliteDefault == null
				|| sqliteDefault == SqliteDefault.NULL)
			return;

		SqliteType type = column.getType();
		switch (type) {
		case INTEGER:
			Long longValue = sqliteDefault.longValue();
			if (longValue != null)
				putLong(row, column, longValue);
			break;
		case TEXT:
			String strVal = sqliteDefault.stringValue();
			if (strVal != null)
				putString(row, column, strVal);
			break;
		case FLOAT:
			Double doubleVal = sqliteDefault.doubleValue();
			if (doubleVal != null)
				putDouble(row, column, doubleVal);
			break;
		case BLOB:
			AppLog.logFatal(type + " types not implemented yet!");
			break;
		case NULL:
			break;
		default:
			throw new IllegalArgumentException("Unexpected type " + type);
		}
	}

	/**
	 * Retrieve a byte array from the database
	 * 
	 * @param cursor
	 * @param index
	 * @param column
	 * @return
	 */
	public static byte[] getBytes(Cursor cursor, int index, ColumnSpec column) {
		byte[] result;
		// A NULL cell yields the default's value rather than null. This dereferences getDefault(),
		// so columns read here need a non-null default.
		if (cursor.isNull(index)) {
			result = column.getDefault().byteArrayValue();
		} else {
			SqliteType type = column.getType();
			switch (type) {
			case BLOB:
				result = cursor.getBlob(index);
				break;
			case NULL:
				result = null;
				break;
			default:
				String msg = "Cannot convert " + type + " to byte array";
				AppLog.logFatal(msg);
				throw new IllegalArgumentException(msg);
			}
		}
		return result;
	}

	/**
	 * Retrieve a date from the database
	 * 
	 * @param cursor
	 * @param index
	 * @param column
	 * @return
	 */
	public static Date getDate(Cursor cursor, int index, ColumnSpec column) {
		Long longValue = getLong(cursor, index, column);
		return longValue == null ? null : new Date(longValue);
	}
	
	/**
	 * Retrieve a date from the database
	 * 
	 * @param cursor
	 * @param column
	 * @return
	 */
	public static Date getDate(Cursor cursor, Column column) {
		return getDate(cursor, findColumnIndex(cursor, column.getName()), column);
	}
	
	/**
	 * Retrieve a boolean from the database
	 * 
	 * @param cursor
	 * @param index
	 * @param column
	 * @return
	 */
	public static Boolean getBoolean(Cursor cursor, int index, ColumnSpec column) {
		Long longVal = getLong(cursor, index, column);
		// Only exactly 1 reads as true. Values such as 0, 2 or -1 all read as false.
		return longVal == null ? null : longVal == 1;
	}
	
	/**
	 * Retrieve a boolean from the database
	 * NOTE - this is different to the above, as this is passing a Column reference
	 * 
	 * @param cursor
	 * @param column
	 * @return
	 */
	public static Boolean getBoolean(Cursor cursor, Column column) {
		Long longVal = getLong(cursor, findColumnIndex(cursor, column.getName()), column);
		return longVal == null ? null : longVal == 1;
	}
	
	
	/**
	 * Retrieve a primitive boolean from the database, false when the value is
	 * null
	 * 
	 * @param cursor
	 * @param index
	 * @param column
	 * @return
	 */
	public static boolean getPrimitiveBoolean(Cursor cursor, int index,
			ColumnSpec column) {
		boolean boolObj = false;
		Long longVal = getLong(cursor, index, column);
		// A NULL cell with no numeric default gives false rather than null.
		boolObj = longVal != null && longVal == 1;
		return boolObj;
	}

	/**
	 * Identify a column's index based on the column name, that may or may not contain a table var
	 * 
	 * @param cursor
	 * @param table_name
	 * @return
	 */
	private static int findColumnIndex(Cursor cursor, String table_name) {
		String columnName = table_name;
		// A qualified name such as "t.name" is logged with a stack trace and then cut to "name"
		// before matching.
		if (columnName.lastIndexOf('.') != -1) {
			// log with a stack trace
			Exception e = new Exception();
			AppLog.logFatalWithException(
					"requesting column name with table name -- "
							+ columnName, e);
			columnName = columnName.substring(columnName.lastIndexOf('.') + 1);
		}
		int index = 0;
		// Matching ignores case and the first match wins. A missing column throws instead of
		// returning -1.
		for (String colNameToCheck : cursor.getColumnNames()) {
			if (colNameToCheck.equalsIgnoreCase(columnName)) {
				return index;
			}
			index++;
		}
		throw new IllegalArgumentException(
				"Unable to find column with name: " + columnName);
	}

	/**
	 * Retrieve a row value and ensure the format conforms to a double
	 * 
	 * @param cursor
	 * @param index
	 * @param column
	 * @return
	 */
	public static Double getDouble(Cursor cursor, int index, ColumnSpec column) {
		Double result;
		if (cursor.isNull(index)) {
			result = column.getDefault().doubleValue();
		} else {
			SqliteType type = column.getType();
			switch (type) {
			case FLOAT:
				result = cursor.getDouble(index);
				break;
			case NULL:
				result = null;
				break;
			default:
				String msg = "Cannot convert " + type + " to Double";
				AppLog.logFatal(msg);
				throw new IllegalArgumentException(msg);
			}

		}
		return result;
	}

	/**
	 * Retrieve a row value and ensure the format conforms to a double
	 * 
	 * @param cursor
	 * @param column
	 * @return
	 */
	public static Double getDouble(Cursor cursor, Column column) {
		return getDouble(cursor, findColumnIndex(cursor, column.getName()), column);
	}

	/**
	 * Retrieve a double and clamp it into the Float range
	 * 
	 * @param cursor
	 * @param index
	 * @param column
	 * @return
	 */
	public static Float getFloat(Cursor cursor, int index, ColumnSpec column) {
		Double dvalue = getDouble(cursor, index, column);
		Float result;
		// Values outside the float range saturate, e.g. 1e39 becomes Float.MAX_VALUE. NaN fails
		// both comparisons and passes through as NaN.
		if (dvalue == null)
			result = null;
		else if (dvalue < -Float.MAX_VALUE)
			result = -Float.MAX_VALUE;
		else if (dvalue > Float.MAX_VALUE)
			result = Float.MAX_VALUE;
		else
			result = (float) dvalue.doubleValue();
		return result;
	}

	/**
	 * Retrieving an Integer value without needing to scope the value on
	 * retrieval
	 * 
	 * @param cursor
	 * @param index
	 * @param column
	 * @return
	 */
	public static Integer getInteger(Cursor cursor, int index, ColumnSpec column) {
		Long lValue = getLong(cursor, index, column);
		int iValue;
		// Out-of-range values saturate instead of wrapping, e.g. 3000000000 becomes
		// Integer.MAX_VALUE.
		if (lValue == null)
			return null;
		else if (lValue < Integer.MIN_VALUE)
			iValue = Integer.MIN_VALUE;
		else if (lValue > Integer.MAX_VALUE)
			iValue = Integer.MAX_VALUE;
		else
			iValue = lValue.intValue();
		return iValue;
	}

	/**
	 * Retrieving an Integer value without needing to scope the value on
	 * retrieval
	 * 
	 * @param cursor
	 * @param column
	 * @return
	 */
	public static Integer getInteger(Cursor cursor, Column column) {
		return getInteger(cursor, findColumnIndex(cursor, column.getName()), column);
	}



	/**
	 * Retrieve a row value and ensure the format conforms to Long
	 * 
	 * @param cursor
	 * @param index
	 * @param column
	 * @return
	 */
	public static Long getLong(Cursor cursor, int index, ColumnSpec column) {
		Long result;
		// A NULL cell returns the default's long value. A non-NULL cell in a column that is
		// neither INTEGER nor NULL type throws IllegalArgumentException.
		if (cursor.isNull(index)) {
			result = column.getDefault().longValue();
		} else {
			SqliteType type = column.getType();
			switch (type) {
			case INTEGER:
				result = cursor.getLong(index);
				break;
			case NULL:
				result = null;
				break;
			default:
				String msg = "Cannot convert " + type + " to Long";
				AppLog.logFatal(msg);
				throw new IllegalArgumentException(msg);
			}
		}
		return result;
	}

	/**
	 * Retrieve a row value and ensure the format conforms to Long
	 * 
	 * @param cursor
	 * @param column
	 * @return
	 */
	public static Long getLong(Cursor cursor, Column column) {
		return getLong(cursor, findColumnIndex(cursor, column.getName()), column);
	}

	/**
	 * Take a collection an turn it into a String array of arguments for sql
	 * 
	 * @param col
	 * @return
	 */
	public static String[] toStringArray(Collection col) {
		return toStringArray(col, null);
	}

	/**
	 * col1 must not be null. Its elements come first, then those of col2. A null element becomes
	 * the text "null".
	 */
	public static String[] toStringArray(Collection col1, Collection col2) {
		String[] selArray = new String[col1.size()
				+ (col2 == null ? 0 : col2.size())];
		int i = 0;
		for (Object o : col1) {
			selArray[i] = String.valueOf(o);
			i++;
		}

		// add col2 params if required
		if (col2 != null) {
			for (Object o : col2) {
				selArray[i] = String.valueOf(o);
				i++;
			}
		}

		return selArray;
	}

	/**
	 * Retrieve a row value and ensure the format conforms to string
	 * 
	 * @param cursor
	 * @param index
	 * @param column
	 * @return
	 */
	public static String getString(Cursor cursor, int index, ColumnSpec column) {
		String result;
		if (cursor.isNull(index)) {
			result = column.getDefault().stringValue();
		} else {
			SqliteType type = column.getType();
			switch (type) {
			case TEXT:
				result = cursor.getString(index);
				break;
			case NULL:
				result = null;
				break;
			// INTEGER and FLOAT cells are turned into text. FLOAT is read through getDouble, so the
			// text carries double precision.
			case INTEGER:
				result = String.valueOf(cursor.getLong(index));
				break;
			case FLOAT:
				result = String.valueOf(cursor.getDouble(index));
				break;
			default:
				String msg = "Cannot convert " + type + " to String";
				AppLog.logFatal(msg);
				throw new IllegalArgumentException(msg);
			}
		}
		return result;
	}

	/**
	 * Retrieve a row value and ensure the format conforms to string
	 * 
	 * @param cursor
	 * @param column
	 * @return
	 */
	public static String getString(Cursor cursor, Column column) {
		return getString(cursor, findColumnIndex(cursor, column.getName()), column);
	}

	/**
	 * For count 3 the result is "?,?,?". A zero or negative count gives an empty string.
	 */
	public static String buildPlaceholders(int count) {
		String result = "";
		if (count > 0) {
			StringBuilder phBuilder = new StringBuilder();
			for (int i = 0; i < count; i++)
				phBuilder.append("?,");
			// Drops the trailing comma left by the loop.
			phBuilder.deleteCharAt(phBuilder.length() - 1);
			result = phBuilder.toString();
		} else {
			AppLog.logDebug("Can't generate where tokens for zero count");
		}
		return result;
	}

	/**
	 * Simplify insert method using a given content value - add missing columns
	 * with defaults. The given content vals supercede any column default that
	 * is specified.
	 * 
	 * @param db
	 * @param table
	 * @param contentValues
	 * @return
	 */
	public static long insert(SQLiteDatabase db, DbTable table, ContentValues contentValues) {
		// Long.MIN_VALUE marks an SQLException. insertWithOnConflict itself returns -1 when the
		// row is not inserted.
		long result = Long.MIN_VALUE;
		try {
			result = insertWithConflict(db, table, contentValues, SQLiteDatabase.CONFLICT_NONE);
		} catch (SQLException e) {
			AppLog.logFatalWithException(e.getClass().getName() +
					" inserting into " + table.getTableName(), e);
		}
		return result;
	}

	/**
	 * Simplify insert method using a given content value - add missing columns
	 * with defaults. The given content vals supercede any column default that
	 * is specified.
	 * 
	 * @param db
	 * @param table
	 * @param contentValues
	 * @param conflictAlgorithm
	 * @return
	 */
	public static long insertWithConflict(SQLiteDatabase db, 
				DbTable table,
				ContentValues contentValues, 
				int conflictAlgorithm) {
		// Works on a copy, so the caller's ContentValues are never changed by the defaults.
		ContentValues derivedContentValues;
		if (contentValues != null)
			derivedContentValues = new ContentValues(contentValues);
		else
			derivedContentValues = new ContentValues();

		// set defaults
		for (ColumnSpec column : table.getColumns()) {
			String colName = column.toString();
			// _id gets no default, so SQLite can assign the row id.
			if ("_id".equals(colName))
				continue;
			// Values supplied by the caller take precedence over column defaults.
			if (!derivedContentValues.containsKey(colName)) {
				DbUtils.putDefault(derivedContentValues, column);

			}
		}
		return db.insertWithOnConflict(table.getTableName(), null,
				derivedContentValues, conflictAlgorithm);

	}

	/**
	 * Put a serialised object into the database
	 * 
	 * @param row
	 * @param column
	 * @param obj
	 */
	public static void putSerializable(ContentValues row, ColumnSpec column, Serializable obj) {
		// A null object stores NULL. A null serializer result throws SQLException rather than
		// silently storing NULL.
		byte[] objBytes = null;
		if (obj != null) {
			objBytes = StreamUtils.serialize(obj);
			if (objBytes == null) {
				throw new SQLException("Serialisation error for database put operation");
			}
		}
		row.put(column.toString(), objBytes);
	}

	public static void putBoolean(ContentValues row, ColumnSpec column, Boolean val) {
		// true is stored as 1 and false as 0, matching getBoolean's test for exactly 1.
		Long longVal = val == null ? null : val ? (long) 1 : (long) 0;
		putLong(row, column, longVal);
	}

	/**
	 * Only FLOAT columns take a Double. putDefault relies on this for FLOAT defaults.
	 */
	public static void putDouble(ContentValues row, ColumnSpec column, Double value) {
		SqliteType type = column.getType();
		switch (type) {
		case FLOAT:
			row.put(column.toString(), value);
			break;
		default:
			AppLog.logFatal("Illegal attempt to set Double '" + value
					+ "' for " + type + " type");
			break;
		}

	}

	public static void putFloat(ContentValues row, ColumnSpec column,
			Float value) {
		SqliteType type = column.getType();
		switch (type) {
		case FLOAT:
			row.put(column.toString(), value);
			break;
		default:
			AppLog.logFatal("Illegal attempt to set Float '" + value
					+ "' for " + type + " type");
			break;
		}
	}

	/**
	 * Convert Integer object to Long object and use Long put
	 * 
	 * @param row
	 * @param column
	 * @param value
	 */
	public static void putInteger(ContentValues row, ColumnSpec column, Integer value) {
		// Widening to long makes the same INTEGER or TEXT type check as putLong apply.
		putLong(row, column, value == null ? null : value.longValue());
	}


}
