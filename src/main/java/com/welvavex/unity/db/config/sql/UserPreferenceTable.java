/*
 * Maps user preference records to and from rows of a four-column SQLite table holding user id,
 * module id, preference name and preference value. The column enum gives each column its SQL name
 * and type. createTable joins those into the CREATE statement, and fromCursor and toContentValues
 * pass the same constants to DbUtils to read or write each field. fromCursor reads by position, so
 * the cursor's columns must come in the enum's declared order. The constructor is private, so the
 * single instance, reachable under two field names, is the only table object.
 */
package com.welvavex.unity.db.config.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.db.SqliteDefault;
import com.welvavex.common.db.SqliteType;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.ColumnSpec;
import com.welvavex.unity.db.ConfigDatabaseSource;
import com.welvavex.unity.db.config.UserPreferenceData;

import org.sqlite.database.sqlite.SQLiteDatabase;

public final class UserPreferenceTable extends ConfigDatabaseSource<UserPreferenceData> {
	public enum UserPreferenceColumn implements ColumnSpec {
		USER_ID(SqliteType.INTEGER, SqliteDefault.NULL),
		MODULE_ID(SqliteType.INTEGER, SqliteDefault.NULL),
		PREFERENCE_NAME(SqliteType.TEXT, SqliteDefault.NULL),
		PREFERENCE_VALUE(SqliteType.TEXT, SqliteDefault.NULL);

		private final SqliteType mSqliteType;
		private final SqliteDefault mSqliteDefault;

		private UserPreferenceColumn(SqliteType type, SqliteDefault def) {
			mSqliteType = type;
			mSqliteDefault = def;
		}

		@Override
		public SqliteDefault getDefault() {
			return mSqliteDefault;
		}

		@Override
		public SqliteType getType() {
			return mSqliteType;
		}

		/**
		 * Builds only the name-and-type fragment, such as "preference_value" followed by the
		 * type's SQLite name; createTable appends any NOT NULL after it.
		 */
		public String columnDefinition() {
			return toString() + " " + mSqliteType.getSqliteName();
		}

		@Override
		public String toString() {
			// SQL column names are the constant names in lower case, so USER_ID becomes "user_id";
			// renaming a constant renames the column it refers to.
			return name().toLowerCase();
		}
	}

	public static final UserPreferenceTable instance = new UserPreferenceTable();
	/** The same table under the name its callers also read it by. */
	public static final UserPreferenceTable INSTANCE = instance;

	public static void createTable(SQLiteDatabase db) {
		// Only the value column may be NULL, and no key or UNIQUE constraint is declared, so the
		// same user, module and name can be stored in more than one row.
		db.execSQL("CREATE TABLE user_preference (" +
				UserPreferenceColumn.USER_ID.columnDefinition() + " NOT NULL," +
				UserPreferenceColumn.MODULE_ID.columnDefinition() + " NOT NULL," +
				UserPreferenceColumn.PREFERENCE_NAME.columnDefinition() + " NOT NULL," +
				UserPreferenceColumn.PREFERENCE_VALUE.columnDefinition() + ");");
	}

	private UserPreferenceTable() {
		super();
	}

	@Override
	public UserPreferenceData fromCursor(Cursor c) {
		// Positions 0 to 3 follow the enum and CREATE order, so a cursor with other columns or
		// another order would fill the wrong fields.
		Long userId = DbUtils.getLong(c, 0, UserPreferenceColumn.USER_ID);
		Long moduleId = DbUtils.getLong(c, 1, UserPreferenceColumn.MODULE_ID);
		String preferenceName = DbUtils.getString(c, 2, UserPreferenceColumn.PREFERENCE_NAME);
		String preferenceValue = DbUtils.getString(c, 3, UserPreferenceColumn.PREFERENCE_VALUE);
		return new UserPreferenceData(userId, moduleId, preferenceName, preferenceValue);
	}

	@Override
	public ContentValues toContentValues(UserPreferenceData data) {
		ContentValues cv = new ContentValues();
		DbUtils.putLong(cv, UserPreferenceColumn.USER_ID, data.getUserId());
		DbUtils.putLong(cv, UserPreferenceColumn.MODULE_ID, data.getModuleId());
		DbUtils.putString(cv, UserPreferenceColumn.PREFERENCE_NAME, data.getPreferenceName());
		DbUtils.putString(cv, UserPreferenceColumn.PREFERENCE_VALUE, data.getPreferenceValue());
		return cv;
	}

	@Override
	public String getTableName() {
		return "user_preference";
	}

	@Override
	public ColumnSpec[] getColumns() {
		return UserPreferenceColumn.values();
	}

	@Override
	public String getDefaultOrder() {
		// The enum's toString supplies the column name, giving "preference_name ASC".
		return UserPreferenceColumn.PREFERENCE_NAME + " ASC";
	}

}
