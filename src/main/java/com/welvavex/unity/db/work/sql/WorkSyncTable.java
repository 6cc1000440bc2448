/*
 * Keeps one sync record (WorkSyncData) per user in the work_sync table of the work database,
 * mapped by position in the column order createTable uses. Because user_id is UNIQUE ON CONFLICT
 * REPLACE, writing a record for a user who already has one replaces the old row instead of adding
 * a second one.
 */
package com.welvavex.unity.db.work.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.db.ColumnSpec;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.SqliteDefault;
import com.welvavex.common.db.SqliteType;
import com.welvavex.unity.db.work.WorkSyncData;

import java.util.Date;

import org.sqlite.database.sqlite.SQLiteDatabase;

public final class WorkSyncTable extends BaseWorkTable<WorkSyncData> {

  public static final WorkSyncTable INSTANCE = new WorkSyncTable();
  /** The same table under the name its callers also read it by. */
  public static final WorkSyncTable instance = INSTANCE;

  private WorkSyncTable() {
  }

  public static void createTable(SQLiteDatabase db) {
    // All four columns are NOT NULL, so a row is written only when every field of the record has a
    // value.
    db.execSQL("CREATE TABLE work_sync (" +
        WorkSyncColumn.USER_ID.getColumnDefinition() + " NOT NULL UNIQUE ON CONFLICT REPLACE," +
        WorkSyncColumn.TIMESTAMP.getColumnDefinition() + " NOT NULL," +
        WorkSyncColumn.SERVERURL.getColumnDefinition() + " NOT NULL," +
        WorkSyncColumn.SERVERVERSION.getColumnDefinition() + " NOT NULL)");
  }

  public enum WorkSyncColumn implements ColumnSpec {
    USER_ID(SqliteType.INTEGER, SqliteDefault.NULL),
    TIMESTAMP(SqliteType.INTEGER, SqliteDefault.NULL),
    SERVERURL(SqliteType.TEXT, SqliteDefault.EMPTY),
    SERVERVERSION(SqliteType.TEXT, SqliteDefault.EMPTY);

    private final SqliteType mSqliteType;
    private final SqliteDefault mSqliteDefault;

    WorkSyncColumn(SqliteType colType, SqliteDefault colDefault) {
      mSqliteType = colType;
      mSqliteDefault = colDefault;
    }

    @Override
    public SqliteDefault getDefault() {
      return mSqliteDefault;
    }

    @Override
    public SqliteType getType() {
      return mSqliteType;
    }

    public String getColumnDefinition() {
      return this.toString() + " " + mSqliteType.getSqliteName();
    }

    @Override
    public String toString() {
      return this.name().toLowerCase();
    }
  }
  @Override
  public String getTableName() {
    return "work_sync";
  }

  @Override
  public ColumnSpec[] getColumns() {
    return WorkSyncColumn.values();
  }

  @Override
  public WorkSyncData fromCursor(Cursor cursor) {
    // Positions 0 to 3 follow the WorkSyncColumn order, which is also the order createTable
    // declares.
    Long userId = DbUtils.getLong(cursor, 0, WorkSyncColumn.USER_ID);
    Date timestamp = DbUtils.getDate(cursor, 1, WorkSyncColumn.TIMESTAMP);
    String serverUrl = DbUtils.getString(cursor, 2, WorkSyncColumn.SERVERURL);
    String serverVersion = DbUtils.getString(cursor, 3, WorkSyncColumn.SERVERVERSION);
    return new WorkSyncData(userId, timestamp, serverUrl, serverVersion);
  }
  @Override
  public ContentValues toContentValues(WorkSyncData item) {
    ContentValues values = new ContentValues();
    DbUtils.putLong(values,WorkSyncColumn.USER_ID,item.getUserId());
    // The timestamp is stored as epoch milliseconds through getTime(), and getDate reads it back.
    // A null timestamp throws here before anything is written.
    DbUtils.putLong(values, WorkSyncColumn.TIMESTAMP, item.getTimestamp().getTime());
    DbUtils.putString(values, WorkSyncColumn.SERVERURL, item.getServerUrl());
    DbUtils.putString(values, WorkSyncColumn.SERVERVERSION, item.getServerVersion());
    return values;
  }
  @Override
  public String getDefaultOrder() {
    return null;
  }
}
