/*
 * Records which work order types belong to which module for which user, with a flag marking parent
 * rows, in a table named application_workordertype. One shared instance gives ConfigDatabaseSource
 * the table name, the columns, a default order by application_id and the conversions between rows
 * and ModuleWorkOrderTypeData. createTable builds the schema from a raw handle. cleanUp runs two
 * deletes through the base class's execSql, and findByWorkOrderTypeId fetches one row through
 * findSingle.
 */
package com.welvavex.unity.db.config.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.db.ColumnSpec;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.SqliteDefault;
import com.welvavex.common.db.SqliteType;
import com.welvavex.unity.db.ConfigDatabaseSource;
import com.welvavex.unity.db.config.ModuleWorkOrderTypeData;

import org.sqlite.database.sqlite.SQLiteDatabase;

public final class ModuleWorkOrderTypeTable extends ConfigDatabaseSource<ModuleWorkOrderTypeData> {
   public static final ModuleWorkOrderTypeTable INSTANCE = new ModuleWorkOrderTypeTable();
   /** The same table under the name its callers also read it by. */
   public static final ModuleWorkOrderTypeTable instance = INSTANCE;

   private ModuleWorkOrderTypeTable() {
   }

   public static void createTable(SQLiteDatabase db) {
      // All four columns together form the primary key with ON CONFLICT REPLACE, so a row with the
      // same module, type, user and flag replaces the stored one. The same module and type can
      // still appear twice if the parent flag differs, for example once with parent 0 and once
      // with parent 1. An insert that omits parent stores FALSE.
      String createTableStatement = "CREATE TABLE application_workordertype" +
            " (" + ModuleWorkOrderTypeColumn.APPLICATION_ID.columnDefinition() +
            " NOT NULL," + ModuleWorkOrderTypeColumn.WORKORDERTYPE_ID.columnDefinition() +
            " NOT NULL," + ModuleWorkOrderTypeColumn.USER_ID.columnDefinition() +
            " NOT NULL," + ModuleWorkOrderTypeColumn.PARENT.columnDefinition() + " NOT NULL DEFAULT FALSE," + " " +
            " PRIMARY KEY (application_id, workordertype_id, user_id, parent) ON CONFLICT REPLACE )" ;
      db.execSQL(createTableStatement);
   }

   // Drops non-parent rows that duplicate a parent row, and work order types without a description.
   public void cleanUp(boolean writable) {
      // t2 names the same table so that each row can be checked against the others. A row is
      // deleted when its parent is 0 and some row with parent 1 has the same application_id and
      // workordertype_id, whatever the user_id. Example: given (5, 9, user 1, parent 0) and (5, 9,
      // user 2, parent 1), only the first row is deleted.
      String deleteChildDupesStatement = " WITH t2 AS (SELECT * FROM application_workordertype)\n"
            + "DELETE FROM application_workordertype \n"
            + "WHERE EXISTS (\n"
            + "  SELECT 1\n"
            + "  FROM t2\n"
            + "  WHERE application_workordertype.application_id = t2.application_id\n"
            + "    AND application_workordertype.workordertype_id = t2.workordertype_id\n"
            + "    AND application_workordertype.parent = 0\n"
            + "    AND t2.parent = 1)\n ";
      // Both statements use the caller's writable flag and run as two separate calls, in this
      // order. The second one targets the workOrderType table, not this one.
      ModuleWorkOrderTypeTable.INSTANCE.execSql(writable, deleteChildDupesStatement);
      ModuleWorkOrderTypeTable.INSTANCE.execSql(writable, "DELETE FROM workOrderType WHERE description IS NULL");
   }

   @Override
   public ModuleWorkOrderTypeData fromCursor(Cursor cursor) {
      // Positions 0 to 3 must follow the column order application_id, workordertype_id, user_id,
      // parent.
      final Long moduleId = DbUtils.getLong(cursor, 0, ModuleWorkOrderTypeColumn.APPLICATION_ID);
      final Long workOrderTypeId = DbUtils.getLong(cursor, 1,
            ModuleWorkOrderTypeColumn.WORKORDERTYPE_ID);
      final Long userId = DbUtils.getLong(cursor, 2, ModuleWorkOrderTypeColumn.USER_ID);
      final Boolean isParent = DbUtils.getBoolean(cursor, 3, ModuleWorkOrderTypeColumn.PARENT);
      return new ModuleWorkOrderTypeData(moduleId, workOrderTypeId, userId, isParent);
   }

   @Override
   public String getTableName() {
      return "application_workordertype";
   }

   @Override
   public ContentValues toContentValues(ModuleWorkOrderTypeData data) {
      ContentValues contentValues = new ContentValues();
      DbUtils.putLong(contentValues, ModuleWorkOrderTypeColumn.APPLICATION_ID, data.getModuleId());
      DbUtils.putLong(contentValues, ModuleWorkOrderTypeColumn.WORKORDERTYPE_ID, data.getWorkOrderTypeId());
      DbUtils.putLong(contentValues, ModuleWorkOrderTypeColumn.USER_ID, data.getUserId());
      DbUtils.putBoolean(contentValues, ModuleWorkOrderTypeColumn.PARENT, data.isParent());
      return contentValues;
   }

   public enum ModuleWorkOrderTypeColumn implements ColumnSpec {
      APPLICATION_ID(SqliteType.INTEGER, SqliteDefault.NULL),
      WORKORDERTYPE_ID(SqliteType.INTEGER, SqliteDefault.NULL),
      USER_ID(SqliteType.INTEGER, SqliteDefault.NULL),
      PARENT(SqliteType.INTEGER, SqliteDefault.NULL);

      private final SqliteType mSqliteType;
      private final SqliteDefault mSqliteDefault;

      ModuleWorkOrderTypeColumn(SqliteType sqliteType, SqliteDefault sqliteDefault) {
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
         // Lowercasing with Locale.ROOT turns WORKORDERTYPE_ID into "workordertype_id", which
         // matches the literal names in the PRIMARY KEY clause and in cleanUp's SQL.
         return name().toLowerCase(java.util.Locale.ROOT);
      }
   }

   @Override
   public ColumnSpec[] getColumns() {
      return ModuleWorkOrderTypeColumn.values();
   }

   @Override
   public String getDefaultOrder() {
      return ModuleWorkOrderTypeColumn.APPLICATION_ID.toString();
   }

   public ModuleWorkOrderTypeData findByWorkOrderTypeId(long workOrderTypeId) {
      // Concatenating the enum uses its toString, which gives "workordertype_id = ? ", and the id
      // is bound as an argument. Several rows can share one type across modules, users and parent
      // flags, so which of them comes back depends on findSingle.
      String whereClause =
            ModuleWorkOrderTypeColumn.WORKORDERTYPE_ID + " = ? ";
      String[] whereArgs = {String.valueOf(workOrderTypeId)};
      return INSTANCE.findSingle(false, whereClause, whereArgs);
   }

}
