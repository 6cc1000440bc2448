/*
 * Maps DomainValue objects to and from rows of the domainvalue SQLite table through one shared
 * instance. createTable builds the schema from the column enum. toContentValues turns an object
 * into ContentValues for writing, and fromCursor rebuilds an object from a row, reading each
 * column by position. The id column holds text, so each row also stores a key type code. Writing
 * picks or infers that code, and reading uses it to turn the stored text back into a Long, a
 * Boolean or a String.
 */
package com.welvavex.unity.db.config.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.db.SqliteDefault;
import com.welvavex.common.db.SqliteType;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.ColumnSpec;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.db.ConfigDatabaseSource;
import com.welvavex.unity.model.forms.DomainValue;
import com.welvavex.unity.model.forms.DomainValue.KeyType;

import java.io.Serializable;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * This manages the domain value table. This stores the permissible values for
 * coded attribute domains.
 */
public final class DomainValueTable extends
		ConfigDatabaseSource<DomainValue> {
	/**
	 * The constructor is private, so callers and createTable reach the table only through this
	 * field.
	 */
	public final static DomainValueTable instance = new DomainValueTable();

	/**
	 * fromCursor reads these columns by positions 0 to 7 in this declaration order, so reordering
	 * or inserting a constant shifts every index there.
	 */
	public enum DomainValueColumn implements ColumnSpec {
		DOMAINNAME(SqliteType.TEXT, SqliteDefault.NULL), // NOT NULL
		ID(SqliteType.TEXT, SqliteDefault.NULL),// NOT NULL
		DESCRIPTION(SqliteType.TEXT, SqliteDefault.NULL),// NOT NULL
		CATEGORYVALUE(SqliteType.INTEGER, SqliteDefault.NULL),
		SCORE(SqliteType.FLOAT, SqliteDefault.EMPTY),
		SORT_ORDER(SqliteType.INTEGER, SqliteDefault.NULL),
		KEYTYPE(SqliteType.INTEGER, SqliteDefault.NULL),// NOT NULL.
		ACTIVE(
				SqliteType.INTEGER,
				SqliteDefault.NULL);
		// END COLUMNS

		private DomainValueColumn(SqliteType sqliteType,
				SqliteDefault sqliteDefault) {
			mSqliteType = sqliteType;
			mSqliteDefault = sqliteDefault;
		}

		private final SqliteType mSqliteType;
		private final SqliteDefault mSqliteDefault;

		@Override
		public SqliteDefault getDefault() {
			return mSqliteDefault;
		}

		@Override
		public SqliteType getType() {
			return mSqliteType;
		}

		public String getColumnDefinition() {
			return toString() + " " + mSqliteType.getSqliteName();
		}

		@Override
		public String toString() {
			// Locale.ROOT keeps the SQL column names the same under any device locale; for example
			// SORT_ORDER becomes sort_order.
			return name().toLowerCase(java.util.Locale.ROOT);
		}
	}

	private DomainValueTable() {
	}

	/**
	 * The keytype and active columns default to 0 and 1 when an inserted row leaves them out.
	 */
	public static void createTable(SQLiteDatabase db) {
		// @formatter:off
		String table = "CREATE TABLE "
				+ instance.getTableName()
				+ " ("
				+ DomainValueColumn.DOMAINNAME.getColumnDefinition() + " NOT NULL,"
				+ DomainValueColumn.ID.getColumnDefinition() + " NOT NULL,"
				+ DomainValueColumn.DESCRIPTION.getColumnDefinition() + " NOT NULL,"
				+ DomainValueColumn.CATEGORYVALUE.getColumnDefinition() + " NULL,"
				+ DomainValueColumn.SCORE.getColumnDefinition() + " NULL,"
				+ DomainValueColumn.SORT_ORDER.getColumnDefinition() + " NULL,"
				+ DomainValueColumn.KEYTYPE.getColumnDefinition() + " NOT NULL DEFAULT 0,"
				+ DomainValueColumn.ACTIVE.getColumnDefinition()	+ " NOT NULL DEFAULT 1"
				// if the same ID already exists in the DB for the given domain field,
				// we just update the values
				+ ",CONSTRAINT cDomainNameId UNIQUE (domainName, id) ON CONFLICT REPLACE)";
		db.execSQL(table);
	}

	/**
	 * Only String input can give a value: "true" or "false" in any case, or exactly "1" or "0".
	 * Any other text, any non-String value and null give null. For example "TRUE" gives true and
	 * "yes" gives null.
	 */
	public static Boolean parseBoolean(Serializable obj) {
		if (obj instanceof String) {
			String str = (String) obj;
			if ("true".equalsIgnoreCase(str) || "false".equalsIgnoreCase(str)) {
				return Boolean.parseBoolean(str);
			} else if ("1".equals(obj)) {
				return Boolean.TRUE;
			} else if ("0".equals(obj)) {
				return Boolean.FALSE;
			}
		}
		return null;
	}

	/**
	 * Writes id into column and returns the key type that lets fromCursor restore it. Integer and
	 * Long map to KeyType.Long. A string is tried as a Long first, then as a Boolean, and is
	 * otherwise kept as text, so "42" is stored as the long 42, "false" as a Boolean and "abc" as
	 * a String.
	 */
	public static KeyType putIdValue(Serializable id, ColumnSpec column,
			ContentValues values) {
		KeyType keyType;
		if (id instanceof Integer) {
			keyType = KeyType.Long;
			DbUtils.putInteger(values, column, (Integer) id);
		} else if (id instanceof Long) {
			keyType = KeyType.Long;
			DbUtils.putLong(values, column, (Long) id);
		} else if (id instanceof Boolean) {
			keyType = KeyType.Boolean;
			DbUtils.putBoolean(values, column, (Boolean) id);
		} else if (id instanceof String) {
			String str = (String) id;
			try {
				// This runs before parseBoolean, so "1" and "0" become Long keys and only "true"
				// or "false" text reaches the Boolean branch.
				Long l = Long.parseLong(str);
				keyType = KeyType.Long;
				DbUtils.putLong(values, column, l);
			} catch (NumberFormatException e) {
				Boolean boolVal = parseBoolean(str);
				if (boolVal != null) {
					keyType = KeyType.Boolean;
					DbUtils.putBoolean(values, column, boolVal);
				} else {
					keyType = KeyType.String;
					DbUtils.putString(values, column, str);
				}
			}
		} else {
			// A null id skips the log but is still handed to putSerializable and recorded as
			// KeyType.String.
			if (id != null) {
				AppLog.logFatal("Unexpected type for domain key: " + id.getClass());
			}
			keyType = KeyType.String;
			DbUtils.putSerializable(values, column, id);
		}
		return keyType;
	}

	/**
	 * The id is read as text and converted by the stored key type. With the Long code, "42"
	 * becomes 42L. With the Boolean code, the text goes through parseBoolean. Any other code
	 * leaves the String unchanged.
	 */
	@Override
	public DomainValue fromCursor(Cursor c) {
		DomainValue d = new DomainValue();
		d.setDomainName(DbUtils.getString(c, 0, DomainValueColumn.DOMAINNAME));
		int keyType = DbUtils.getInteger(c, 6, DomainValueColumn.KEYTYPE);
		Serializable id = DbUtils.getString(c, 1, DomainValueColumn.ID);
		if (id != null) {
			if (keyType == KeyType.Long.typeId) {
				id = Long.parseLong((String) id);
			} else if (keyType == KeyType.Boolean.typeId) {
				id = parseBoolean(id);
			}
		}
		d.setId(id);
		d.setDescription(DbUtils.getString(c, 2, DomainValueColumn.DESCRIPTION));
		Long category = DbUtils.getLong(c, 3, DomainValueColumn.CATEGORYVALUE);
		if (category != null) {
			d.setCategoryValueId(category);
		}
		d.setScore(DbUtils.getDouble(c, 4, DomainValueColumn.SCORE));
		d.setSortOrder(DbUtils.getInteger(c, 5, DomainValueColumn.SORT_ORDER));
		d.setActive(DbUtils.getBoolean(c, 7, DomainValueColumn.ACTIVE));
		return d;
	}

	@Override
	public String getTableName() {
		return "domainvalue";
	}

	/**
	 * When the object carries a key type, the id is cast to match it; otherwise putIdValue infers
	 * one from the id's runtime type. Either way, the chosen code is written to keytype so
	 * fromCursor can decode the text id.
	 */
	@Override
	public ContentValues toContentValues(DomainValue obj) {
		ContentValues values = new ContentValues();
		DbUtils.putString(values, DomainValueColumn.DOMAINNAME,
				obj.getDomainName());
		Serializable id = obj.getId();
		KeyType keyType;
		if (obj.getKeyType() == null) {
			keyType = putIdValue(id, DomainValueColumn.ID, values);
		} else {
			keyType = obj.getKeyType();
			if (keyType == KeyType.String) {
				DbUtils.putString(values, DomainValueColumn.ID, (String) id);
			} else if (keyType == KeyType.Long) {
				// A Long key may still be held as an Integer, so it is written with putInteger
				// rather than cast to Long.
				if (id instanceof Integer) {
					DbUtils.putInteger(values, DomainValueColumn.ID,
							(Integer) id);
				} else {
					DbUtils.putLong(values, DomainValueColumn.ID, (Long) id);
				}
			} else if (keyType == KeyType.Boolean) {
				DbUtils.putBoolean(values, DomainValueColumn.ID, (Boolean) id);
			}
		}
		DbUtils.putInteger(values, DomainValueColumn.KEYTYPE, keyType.typeId);
		DbUtils.putString(values, DomainValueColumn.DESCRIPTION,
				obj.getDescription());
		// Only the category's id is stored; with no category, the column is left out of the
		// values.
		if (obj.getCategoryValue() != null) {
			DbUtils.putLong(values, DomainValueColumn.CATEGORYVALUE, obj
					.getCategoryValue().getId());
		}
		DbUtils.putDouble(values, DomainValueColumn.SCORE, obj.getScore());
		DbUtils.putInteger(values, DomainValueColumn.SORT_ORDER,
				obj.getSortOrder());
		DbUtils.putBoolean(values, DomainValueColumn.ACTIVE, obj.isActive());
		return values;
	}

	@Override
	public ColumnSpec[] getColumns() {
		return DomainValueColumn.values();
	}

	@Override
	public String getDefaultOrder() {
		return DomainValueColumn.SORT_ORDER.toString();
	}
}
