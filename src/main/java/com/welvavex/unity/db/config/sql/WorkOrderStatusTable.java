/*
 * Maps work order statuses, each an id with a description, to and from the workorderstatus SQLite
 * table. The column enum provides the SQL names "_id" and "description" with their types.
 * createTable, fromCursor and toContentValues all build on the enum, and fromCursor reads by
 * position in its declared order.
 */
package com.welvavex.unity.db.config.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.db.SqliteDefault;
import com.welvavex.common.db.SqliteType;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.ColumnSpec;
import com.welvavex.unity.db.ConfigDatabaseSource;
import com.welvavex.unity.db.config.WorkOrderStatusData;

import org.sqlite.database.sqlite.SQLiteDatabase;

public final class WorkOrderStatusTable extends ConfigDatabaseSource<WorkOrderStatusData> {
	public enum WorkOrderStatusColumn implements ColumnSpec {
		_ID(SqliteType.INTEGER, SqliteDefault.NULL),
		DESCRIPTION(SqliteType.TEXT, SqliteDefault.NULL);

		private final SqliteType mSqliteType;
		private final SqliteDefault mSqliteDefault;

		private WorkOrderStatusColumn(SqliteType type, SqliteDefault def) {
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
			switch (this) {
			case _ID:
				return "_id";
			default:
				return name().toLowerCase();
			}
		}
	}

	public static final WorkOrderStatusTable instance = new WorkOrderStatusTable();

	public static void createTable(SQLiteDatabase db) {
		// ON CONFLICT REPLACE on the _id primary key means storing a status with an id already
		// present replaces that row rather than raising a constraint error. The description must
		// not be NULL.
		db.execSQL("CREATE TABLE workorderstatus (" +
				WorkOrderStatusColumn._ID.columnDefinition() + " PRIMARY KEY ON CONFLICT REPLACE," +
				WorkOrderStatusColumn.DESCRIPTION.columnDefinition() + " NOT NULL);");
	}

	private WorkOrderStatusTable() {
		super();
	}

	@Override
	public WorkOrderStatusData fromCursor(Cursor c) {
		// Position 0 is _id and position 1 is description, as declared in the enum and CREATE
		// statement.
		Long localID = DbUtils.getLong(c, 0, WorkOrderStatusColumn._ID);
		String description = DbUtils.getString(c, 1, WorkOrderStatusColumn.DESCRIPTION);
		return new WorkOrderStatusData(localID, description);
	}

	@Override
	public ContentValues toContentValues(WorkOrderStatusData data) {
		ContentValues cv = new ContentValues();
		// Writing the id as well as the description lets the REPLACE rule update an existing
		// status in place by its id.
		DbUtils.putLong(cv, WorkOrderStatusColumn._ID, data.getId());
		DbUtils.putString(cv, WorkOrderStatusColumn.DESCRIPTION, data.getDescription());
		return cv;
	}

	@Override
	public String getTableName() {
		return "workorderstatus";
	}

	@Override
	public ColumnSpec[] getColumns() {
		return WorkOrderStatusColumn.values();
	}

	@Override
	public String getDefaultOrder() {
		// No default sort column is named for this table.
		return null;
	}

}
