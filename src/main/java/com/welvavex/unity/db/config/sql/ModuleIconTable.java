/*
 * Maps module icon records to and from a SQLite table named moduleicon, which holds an integer id
 * and two blob columns for a normal and a selected image. One shared instance, reached through
 * INSTANCE, gives its ConfigDatabaseSource base the table name, the column list and the
 * conversions between rows and ModuleIconData. createTable builds the schema from a raw database
 * handle. The column enum supplies each column's SQL name and type, so the CREATE statement, the
 * reads and the writes all use the same names.
 */
package com.welvavex.unity.db.config.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.db.ColumnSpec;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.SqliteDefault;
import com.welvavex.common.db.SqliteType;
import com.welvavex.unity.db.ConfigDatabaseSource;
import com.welvavex.unity.db.config.ModuleIconData;

import org.sqlite.database.sqlite.SQLiteDatabase;

public final class ModuleIconTable extends ConfigDatabaseSource<ModuleIconData> {

   public static final ModuleIconTable INSTANCE = new ModuleIconTable();

   private ModuleIconTable() {
   }

   public static void createTable(SQLiteDatabase db) {
      // The id column is the primary key with ON CONFLICT REPLACE, so inserting a row whose id is
      // already stored replaces that row instead of failing.
      String createTableStatement = "CREATE TABLE moduleicon" +
            " (" + ModuleIconColumn._ID.columnDefinition() +
            " PRIMARY KEY ON CONFLICT REPLACE," +
            ModuleIconColumn.NORMAL.columnDefinition() + "," +
            ModuleIconColumn.SELECTED.columnDefinition() + ");";
      db.execSQL(createTableStatement);
   }

   @Override
   public ModuleIconData fromCursor(Cursor cursor) {
      // Values are read by position, so indexes 0, 1 and 2 must match the order _id, normal,
      // selected used by the enum and the CREATE statement; a query that selects columns in
      // another order would fill the wrong fields.
      final Long moduleId = DbUtils.getLong(cursor, 0, ModuleIconColumn._ID);
      final byte[] normal = DbUtils.getBytes(cursor, 1, ModuleIconColumn.NORMAL);
      final byte[] selected = DbUtils.getBytes(cursor, 2, ModuleIconColumn.SELECTED);
      return ModuleIconData.create(moduleId, normal, selected);
   }

   @Override
   public ContentValues toContentValues(ModuleIconData moduleIconData) {
      ContentValues contentValues = new ContentValues();
      DbUtils.putLong(contentValues, ModuleIconColumn._ID, moduleIconData.getModuleId());
      DbUtils.putBytes(contentValues, ModuleIconColumn.NORMAL, moduleIconData.getNormal());
      DbUtils.putBytes(contentValues, ModuleIconColumn.SELECTED, moduleIconData.getSelected());
      return contentValues;
   }

   @Override
   public String getTableName() {
      return "moduleicon";
   }

   public enum ModuleIconColumn implements ColumnSpec {
      /**
       * getDefault reports each constant's default, but columnDefinition does not write it into
       * the schema.
       */
      _ID(SqliteType.INTEGER, SqliteDefault.NULL),
      NORMAL(SqliteType.BLOB, SqliteDefault.NULL),
      SELECTED(SqliteType.BLOB, SqliteDefault.NULL);

      private final SqliteType mSqliteType;
      private final SqliteDefault mSqliteDefault;

      ModuleIconColumn(SqliteType sqliteType, SqliteDefault sqliteDefault) {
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

      /**
       * Joins the SQL column name and the type's SQLite name with one space; constraints such as
       * PRIMARY KEY are appended by createTable.
       */
      public String columnDefinition() {
         return toString() + " " + mSqliteType.getSqliteName();
      }

      @Override
      public String toString() {
         // _ID yields "_id" and every other constant yields its lowercased enum name, for example
         // NORMAL becomes "normal".
         switch (this) {
            case _ID:
               return "_id";
            default:
               return name().toLowerCase();
         }
      }
   }

   @Override
   public ColumnSpec[] getColumns() {
      return ModuleIconColumn.values();
   }

}
