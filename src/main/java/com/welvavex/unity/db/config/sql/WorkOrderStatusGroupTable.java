/*
 * Maps links between work order statuses and groups to and from the two-column
 * workorderstatus_group SQLite table, one row per status-and-group pair. The column enum supplies
 * the SQL names and types that createTable uses to build the schema and that fromCursor and
 * toContentValues pass to DbUtils. fromCursor reads the two values by position, in the enum's
 * declared order.
 */
package com.welvavex.unity.db.config.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.db.SqliteDefault;
import com.welvavex.common.db.SqliteType;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.ColumnSpec;
import com.welvavex.unity.db.ConfigDatabaseSource;
import com.welvavex.unity.db.config.WorkOrderStatusGroupData;

import org.sqlite.database.sqlite.SQLiteDatabase;

public final class WorkOrderStatusGroupTable extends ConfigDatabaseSource<WorkOrderStatusGroupData> {
	public enum WorkOrderStatusGroupColumn implements ColumnSpec {
		WORKORDERSTATUS_ID(SqliteType.INTEGER, SqliteDefault.NULL),
		GROUP_ID(SqliteType.INTEGER, SqliteDefault.NULL);

		private final SqliteType mSqliteType;
		private final SqliteDefault mSqliteDefault;

		private WorkOrderStatusGroupColumn(SqliteType type, SqliteDefault def) {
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
			// Column names are the lower-cased constant names, for example "workorderstatus_id"
			// and "group_id".
			return name().toLowerCase();
		}
	}

	public static final WorkOrderStatusGroupTable instance = new WorkOrderStatusGroupTable();

	public static void createTable(SQLiteDatabase db) {
		// Both ids are required, but no key or UNIQUE constraint is declared, so inserting the
		// same status and group pair twice stores two identical rows.
		db.execSQL("CREATE TABLE workorderstatus_group (" +
				WorkOrderStatusGroupColumn.WORKORDERSTATUS_ID.columnDefinition() + " NOT NULL," +
				WorkOrderStatusGroupColumn.GROUP_ID.columnDefinition() + " NOT NULL);");
	}

	private WorkOrderStatusGroupTable() {
		super();
	}

	@Override
	public WorkOrderStatusGroupData fromCursor(Cursor c) {
		// Position 0 is the status id and position 1 the group id, matching the CREATE and enum
		// order.
		Long workOrderStatus = DbUtils.getLong(c, 0, WorkOrderStatusGroupColumn.WORKORDERSTATUS_ID);
		Long groupId = DbUtils.getLong(c, 1, WorkOrderStatusGroupColumn.GROUP_ID);
		return new WorkOrderStatusGroupData(workOrderStatus, groupId);
	}

	@Override
	public ContentValues toContentValues(WorkOrderStatusGroupData data) {
		ContentValues cv = new ContentValues();
		DbUtils.putLong(cv, WorkOrderStatusGroupColumn.WORKORDERSTATUS_ID, data.getWorkOrderStatusId());
		DbUtils.putLong(cv, WorkOrderStatusGroupColumn.GROUP_ID, data.getGroupId());
		return cv;
	}

	@Override
	public String getTableName() {
		return "workorderstatus_group";
	}

	@Override
	public ColumnSpec[] getColumns() {
		return WorkOrderStatusGroupColumn.values();
	}

	@Override
	public String getDefaultOrder() {
		// No default sort column is named for this table.
		return null;
	}

}
