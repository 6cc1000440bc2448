/*
 * Maps user accounts to and from the useraccount SQLite table, which has an integer _id primary
 * key plus name, password-expiry, local credential and role-flag columns. The column enum supplies
 * each column's SQL name and type. createTable builds the schema from it, and fromCursor and
 * toContentValues pass the same constants to DbUtils for every field. fromCursor reads positions 0
 * to 10 in enum order, and four fields of the built record have no column here, so they come back
 * null.
 */
package com.welvavex.unity.db.config.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.db.SqliteDefault;
import com.welvavex.common.db.SqliteType;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.ColumnSpec;
import com.welvavex.unity.db.ConfigDatabaseSource;
import com.welvavex.unity.db.config.UserData;

import java.util.Date;

import org.sqlite.database.sqlite.SQLiteDatabase;

public final class UserTable extends ConfigDatabaseSource<UserData> {
	public enum UserColumn implements ColumnSpec {
		_ID(SqliteType.INTEGER, SqliteDefault.NULL),
		USERNAME(SqliteType.TEXT, SqliteDefault.NULL),
		DISPLAYNAME(SqliteType.TEXT, SqliteDefault.NULL),
		PASSWORDEXPIRY(SqliteType.INTEGER, SqliteDefault.NULL),
		LOCAL_PASSWORD_HASH(SqliteType.TEXT, SqliteDefault.NULL),
		LOCAL_FULL_USERNAME(SqliteType.TEXT, SqliteDefault.NULL),
		ACTIVE(SqliteType.INTEGER, SqliteDefault.NULL),
		IS_SUPERVISOR(SqliteType.INTEGER, SqliteDefault.NULL),
		IS_TECHNICIAN(SqliteType.INTEGER, SqliteDefault.NULL),
		/**
		 * These two columns carry SqliteDefault.EMPTY as their default, while every column above
		 * carries SqliteDefault.NULL.
		 */
		IS_RTU_MANAGER(SqliteType.INTEGER, SqliteDefault.EMPTY),
		HAVE_LOGGED_IN(SqliteType.INTEGER, SqliteDefault.EMPTY);

		private final SqliteType mSqliteType;
		private final SqliteDefault mSqliteDefault;

		private UserColumn(SqliteType type, SqliteDefault def) {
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

		public String columnDefinition() {
			return toString() + " " + mSqliteType.getSqliteName();
		}

		@Override
		public String toString() {
			// _ID maps to "_id" explicitly; every other column is its constant name in lower case,
			// so LOCAL_FULL_USERNAME becomes "local_full_username".
			switch (this) {
			case _ID:
				return "_id";
			default:
				return name().toLowerCase();
			}
		}
	}

	public static final UserTable instance = new UserTable();

	public static void createTable(SQLiteDatabase db) {
		// ON CONFLICT REPLACE on the _id primary key means inserting a row whose _id already
		// exists deletes the old row and stores the new one instead of failing. Username and
		// display name are required; every later column may be NULL.
		db.execSQL("CREATE TABLE useraccount (" +
				UserColumn._ID.columnDefinition() + " PRIMARY KEY ON CONFLICT REPLACE," +
				UserColumn.USERNAME.columnDefinition() + " NOT NULL," +
				UserColumn.DISPLAYNAME.columnDefinition() + " NOT NULL," +
				UserColumn.PASSWORDEXPIRY.columnDefinition() + "," +
				UserColumn.LOCAL_PASSWORD_HASH.columnDefinition() + "," +
				UserColumn.LOCAL_FULL_USERNAME.columnDefinition() + "," +
				UserColumn.ACTIVE.columnDefinition() + "," +
				UserColumn.IS_SUPERVISOR.columnDefinition() + "," +
				UserColumn.IS_TECHNICIAN.columnDefinition() + "," +
				UserColumn.IS_RTU_MANAGER.columnDefinition() + "," +
				UserColumn.HAVE_LOGGED_IN.columnDefinition() + ");");
	}

	private UserTable() {
		super();
	}

	@Override
	public UserData fromCursor(Cursor c) {
		Long localID = DbUtils.getLong(c, 0, UserColumn._ID);
		String userName = DbUtils.getString(c, 1, UserColumn.USERNAME);
		String userDisplayname = DbUtils.getString(c, 2, UserColumn.DISPLAYNAME);
		// The expiry is stored in an INTEGER column and read back through DbUtils.getDate, the
		// counterpart of putDate in toContentValues.
		Date passwordExpiry = DbUtils.getDate(c, 3, UserColumn.PASSWORDEXPIRY);
		String localPasswordHash = DbUtils.getString(c, 4, UserColumn.LOCAL_PASSWORD_HASH);
		String localFullUsername = DbUtils.getString(c, 5, UserColumn.LOCAL_FULL_USERNAME);
		// Flags are stored as INTEGER and read back as primitive booleans through
		// DbUtils.getBoolean.
		boolean active = DbUtils.getBoolean(c, 6, UserColumn.ACTIVE);

		boolean isSupervisor = DbUtils.getBoolean(c, 7, UserColumn.IS_SUPERVISOR);
		boolean isTechnician = DbUtils.getBoolean(c, 8, UserColumn.IS_TECHNICIAN);
		boolean isRtuManager = DbUtils.getBoolean(c, 9, UserColumn.IS_RTU_MANAGER);
		boolean haveLoggedIn = DbUtils.getBoolean(c, 10, UserColumn.HAVE_LOGGED_IN);
		// The four nulls fill record fields that this table has no columns for, so a user read
		// from here never carries them.
		return new UserData(localID, userName, userDisplayname, passwordExpiry,
				localPasswordHash, localFullUsername, null, null, null, null, active,
				isSupervisor, isTechnician, isRtuManager, haveLoggedIn);
	}

	@Override
	public ContentValues toContentValues(UserData data) {
		ContentValues cv = new ContentValues();
		// Writing the id lets the REPLACE conflict rule overwrite an existing user's row when the
		// same id is inserted again.
		DbUtils.putLong(cv, UserColumn._ID, data.getId());
		DbUtils.putString(cv, UserColumn.USERNAME, data.getUsername());
		DbUtils.putString(cv, UserColumn.DISPLAYNAME, data.getDisplayName());
		DbUtils.putDate(cv, UserColumn.PASSWORDEXPIRY, data.getPasswordExpiry());
		DbUtils.putString(cv, UserColumn.LOCAL_PASSWORD_HASH, data.getLocalPasswordHash());
		DbUtils.putString(cv, UserColumn.LOCAL_FULL_USERNAME, data.getLocalFullUsername());
		DbUtils.putBoolean(cv, UserColumn.ACTIVE, data.isActive());
		DbUtils.putBoolean(cv, UserColumn.IS_SUPERVISOR, data.isSupervisor());
		DbUtils.putBoolean(cv, UserColumn.IS_TECHNICIAN, data.isTechnician());
		DbUtils.putBoolean(cv, UserColumn.IS_RTU_MANAGER, data.isRTUManager());
		DbUtils.putBoolean(cv, UserColumn.HAVE_LOGGED_IN, data.hasLoggedIn());
		return cv;
	}

	@Override
	public String getTableName() {
		return "useraccount";
	}

	@Override
	public ColumnSpec[] getColumns() {
		return UserColumn.values();
	}

}
