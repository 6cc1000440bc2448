/*
 * Links user accounts to modules in a table named useraccount_application, with one row per user
 * and module pair. One shared instance gives ConfigDatabaseSource the table name, the two columns,
 * a null default order and the conversions to and from UserModuleData. createTable builds the
 * schema from a raw handle.
 */
package com.welvavex.unity.db.config.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.db.ColumnSpec;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.SqliteDefault;
import com.welvavex.common.db.SqliteType;
import com.welvavex.unity.db.ConfigDatabaseSource;
import com.welvavex.unity.db.config.UserModuleData;

import org.sqlite.database.sqlite.SQLiteDatabase;

public final class UserModuleTable extends ConfigDatabaseSource<UserModuleData> {

   public static final UserModuleTable INSTANCE = new UserModuleTable();

   private UserModuleTable() {
   }

   public static void createTable(SQLiteDatabase db) {
      // The table has no primary key. Both columns are NOT NULL, and UNIQUE(useraccount_id,
      // application_id) ON CONFLICT REPLACE makes inserting a stored pair replace that row, so
      // each pair appears at most once.
      String createTableStatement = "CREATE TABLE useraccount_application" +
            " (" + UserModuleColumn.USERACCOUNT_ID.columnDefinition() +
            " NOT NULL," + UserModuleColumn.APPLICATION_ID.columnDefinition() +
            " NOT NULL" +
            ", UNIQUE(useraccount_id, application_id) ON CONFLICT REPLACE );";
      db.execSQL(createTableStatement);
   }

   @Override
   public UserModuleData fromCursor(Cursor cursor) {
      // Index 0 is the user and index 1 is the module, following the CREATE order.
      final Long userId = DbUtils.getLong(cursor, 0, UserModuleColumn.USERACCOUNT_ID);
      final Long moduleId = DbUtils.getLong(cursor, 1, UserModuleColumn.APPLICATION_ID);
      return new UserModuleData(userId, moduleId);
   }

   @Override
   public ContentValues toContentValues(UserModuleData uaData) {
      ContentValues contentValues = new ContentValues();
      DbUtils.putLong(contentValues, UserModuleColumn.USERACCOUNT_ID, uaData.getUserId());
      DbUtils.putLong(contentValues, UserModuleColumn.APPLICATION_ID, uaData.getModuleId());
      return contentValues;
   }

   @Override
   public String getTableName() {
      return "useraccount_application";
   }

   @Override
   public ColumnSpec[] getColumns() {
      return UserModuleColumn.values();
   }

   @Override
   public String getDefaultOrder() {
      return null;
   }


   public enum UserModuleColumn implements ColumnSpec {
      USERACCOUNT_ID(SqliteType.INTEGER, SqliteDefault.NULL),
      APPLICATION_ID(SqliteType.INTEGER, SqliteDefault.NULL);

      private final SqliteType mSqliteType;
      private final SqliteDefault mSqliteDefault;

      UserModuleColumn(SqliteType sqliteType, SqliteDefault sqliteDefault) {
         this.mSqliteType = sqliteType;
         this.mSqliteDefault = sqliteDefault;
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
         // Lowercasing with Locale.ROOT turns APPLICATION_ID into "application_id", which matches
         // the literal names in the UNIQUE clause.
         return name().toLowerCase(java.util.Locale.ROOT);
      }
   }
}
