package com.welvavex.unity.db.work.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.db.ColumnSpec;
import com.welvavex.common.db.DatabaseHelper;
import com.welvavex.common.db.DatabaseManager;
import com.welvavex.common.db.DbUtils;
import com.welvavex.unity.db.ConfigDatabaseSource;

import java.nio.charset.Charset;
import java.util.List;

/**
 * Base for tables stored in work.db, with helpers that keep strings as UTF-8 BLOBs.
 */
public abstract class BaseWorkTable<T> extends ConfigDatabaseSource<T> {

  private static final Charset utf8Charset = Charset.forName("UTF-8");

  /**
   * Returns null rather than throwing for any read failure, including a NULL column. A null byte
   * array makes the String constructor throw, and that exception is caught here.
   */
  public static String readBlobString(Cursor cursor, int columnIndex, ColumnSpec column) {
    String value;
    try {
      byte[] valueAsBytes = DbUtils.getBytes(cursor, columnIndex, column);
      value = new String(valueAsBytes, utf8Charset);
    } catch (Exception e) {
      return null;
    }
    return value;
  }

  /**
   * A null string is still put into the values. On an update this clears the column instead of
   * leaving it unchanged.
   */
  public static void putBlobString(ContentValues contentValues, ColumnSpec column, String string) {
    if (string != null) {
      DbUtils.putBytes(contentValues, column, string.getBytes(utf8Charset));
    } else {
      DbUtils.putBytes(contentValues, column, null);
    }
  }

  @Override
  protected DatabaseHelper getHelper(boolean reading) {
    // The reading flag is ignored. Every work table shares the same "work.db" helper.
    return DatabaseManager.getInstance().getHelper("work.db");
  }

  /**
   * Work tables have no "_id" column (BaseDao's default order): rows come back in the order they
   * were inserted.
   */
  @Override
  public String getDefaultOrder() {
    return "rowid ASC";
  }

  /** SQL run after the table is created (indexes); none unless a table names some. */
  public String getPostCreateTableSql() {
    return null;
  }

  public int countWhere(String whereString, String[] selectArgs) {
    return queryInt(false, "SELECT COUNT(*) FROM " + getTableName() + " WHERE " + whereString, selectArgs);
  }

  public boolean existsWhere(String whereString, String[] selectArgs) {
    return exists(false,whereString,selectArgs);
  }

  public long insertItem(T item) {
    return insert(false,item);
  }
  public long insertItemWithConflict(T item) {
    return insertWithConflict(false,item,0);
  }

  public List<T> queryList(String whereString, String[] selectArgs) {
    return findList(false,whereString,selectArgs);
  }

  public T queryFirst(String whereString, String[] selectArgs) {
    return findSingle(false,whereString,selectArgs);
  }

  public int updateWhere(String whereString, String[]whereArgs, ContentValues values) {
    return updateRows(false,whereString,whereArgs,values);
  }

  /**
   * Binds the value as a string argument. For example, updateByColumn(false, ID, 5, SERVER_ID, 42)
   * runs "id = ?" with "5" and sets server_id to 42.
   */
  public boolean updateByColumn(boolean ignoreErrors, ColumnSpec columnToCheck, long whereValue, ColumnSpec columnUpdate, long lValue) {
    String whereClause = columnToCheck + " = ?";
    String[] whereArgs = new String[] { String.valueOf(whereValue)};
    ContentValues values = new ContentValues();
    DbUtils.putLong(values, columnUpdate, lValue);
    return updateOne(ignoreErrors, whereClause, whereArgs, values);
  }

  public boolean updateWhereStrict(String whereString, String[]whereArgs, ContentValues values) {
    return updateOne(false,whereString,whereArgs,values);
  }
}
