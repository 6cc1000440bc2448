/*
 * Maps allowed work order actions to and from the workordertype_action SQLite table. Each action
 * is a triple of work order type id, from-status id and action id. The column enum supplies the
 * SQL names and types for the CREATE statement and its UNIQUE clause, and for the DbUtils reads
 * and writes. fromCursor reads the three values by position in the enum's declared order.
 */
package com.welvavex.unity.db.config.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.db.SqliteDefault;
import com.welvavex.common.db.SqliteType;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.ColumnSpec;
import com.welvavex.unity.db.ConfigDatabaseSource;
import com.welvavex.unity.db.config.WorkOrderTypeStatusActionData;

import org.sqlite.database.sqlite.SQLiteDatabase;

public final class WorkOrderTypeStatusActionTable extends ConfigDatabaseSource<WorkOrderTypeStatusActionData> {
	public enum WorkOrderTypeStatusActionColumn implements ColumnSpec {
		WORKORDERTYPE_ID(SqliteType.INTEGER, SqliteDefault.NULL),
		FROMSTATUS_ID(SqliteType.INTEGER, SqliteDefault.NULL),
		ACTION_ID(SqliteType.INTEGER, SqliteDefault.NULL);

		private final SqliteType mSqliteType;
		private final SqliteDefault mSqliteDefault;

		private WorkOrderTypeStatusActionColumn(SqliteType type, SqliteDefault def) {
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
			// Column names are the lower-cased constant names, and the UNIQUE clause in
			// createTable depends on them through string concatenation.
			return name().toLowerCase();
		}
	}

	public static final WorkOrderTypeStatusActionTable instance = new WorkOrderTypeStatusActionTable();

	public static void createTable(SQLiteDatabase db) {
		// The UNIQUE constraint spans all three columns with ON CONFLICT REPLACE, so the table
		// keeps at most one row per triple. Inserting type 1, status 2, action 3 a second time
		// replaces the existing row instead of failing. Triples that differ in any one id are kept
		// as separate rows.
		db.execSQL("CREATE TABLE workordertype_action (" +
				WorkOrderTypeStatusActionColumn.WORKORDERTYPE_ID.columnDefinition() + " NOT NULL," +
				WorkOrderTypeStatusActionColumn.FROMSTATUS_ID.columnDefinition() + " NOT NULL," +
				WorkOrderTypeStatusActionColumn.ACTION_ID.columnDefinition() + " NOT NULL, " +
				"UNIQUE(" + WorkOrderTypeStatusActionColumn.WORKORDERTYPE_ID + ", " +
				WorkOrderTypeStatusActionColumn.FROMSTATUS_ID + ", " +
				WorkOrderTypeStatusActionColumn.ACTION_ID + " ) ON CONFLICT REPLACE" +
				" );");
	}

	private WorkOrderTypeStatusActionTable() {
		super();
	}

	@Override
	public WorkOrderTypeStatusActionData fromCursor(Cursor c) {
		// Positions 0, 1 and 2 are type, from-status and action, matching the CREATE and enum
		// order.
		Long workOrderType = DbUtils.getLong(c, 0, WorkOrderTypeStatusActionColumn.WORKORDERTYPE_ID);
		Long fromStatus = DbUtils.getLong(c, 1, WorkOrderTypeStatusActionColumn.FROMSTATUS_ID);
		Long action = DbUtils.getLong(c, 2, WorkOrderTypeStatusActionColumn.ACTION_ID);
		return new WorkOrderTypeStatusActionData(workOrderType, fromStatus, action);
	}

	@Override
	public ContentValues toContentValues(WorkOrderTypeStatusActionData data) {
		ContentValues cv = new ContentValues();
		// All three ids are written, and each column is NOT NULL, so a record with any null id
		// cannot be inserted.
		DbUtils.putLong(cv, WorkOrderTypeStatusActionColumn.WORKORDERTYPE_ID, data.getWorkOrderTypeId());
		DbUtils.putLong(cv, WorkOrderTypeStatusActionColumn.FROMSTATUS_ID, data.getFromStatusId());
		DbUtils.putLong(cv, WorkOrderTypeStatusActionColumn.ACTION_ID, data.getActionId());
		return cv;
	}

	@Override
	public String getTableName() {
		return "workordertype_action";
	}

	@Override
	public ColumnSpec[] getColumns() {
		return WorkOrderTypeStatusActionColumn.values();
	}

	@Override
	public String getDefaultOrder() {
		// No default sort column is named for this table.
		return null;
	}

}
