/*
 * Stores dependencies between attribute values: a parent attribute definition and value, paired
 * with a child attribute definition and value, plus a flag telling whether the child value is the
 * default. One shared instance gives ConfigDatabaseSource the table name, the columns and the
 * conversions between rows and RelationshipData. createTable builds the table and then an index on
 * parent_attributedefinition_id for lookups by parent attribute.
 */
package com.welvavex.unity.db.config.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.db.ColumnSpec;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.SqliteDefault;
import com.welvavex.common.db.SqliteType;
import com.welvavex.unity.db.ConfigDatabaseSource;
import com.welvavex.unity.db.config.RelationshipData;

import org.sqlite.database.sqlite.SQLiteDatabase;

import java.util.Locale;

public final class RelationshipTable extends ConfigDatabaseSource<RelationshipData> {

   public static final RelationshipTable INSTANCE = new RelationshipTable();
   /** The same table under the name its callers also read it by. */
   public static final RelationshipTable instance = INSTANCE;

   private RelationshipTable() {
   }

   public static void createTable(SQLiteDatabase db) {
      // Two replace rules apply. A row with a stored _id replaces that row, and a row that matches
      // a stored one on parent attribute, parent value, child attribute and child value also
      // replaces it, even under another _id. Example: with (_id 1, 4, "A", 7, "B") stored,
      // inserting (_id 2, 4, "A", 7, "B") leaves only _id 2. In SQLite, nulls are never equal in a
      // UNIQUE check, so rows whose childvalue is null are not merged this way.
      String createTableStatement = "CREATE TABLE relationship" +
            " (" + RelationshipColumn._ID.columnDefinition() +
            " PRIMARY KEY ON CONFLICT REPLACE," +
            RelationshipColumn.PARENT_ATTRIBUTEDEFINITION_ID.columnDefinition() + " NOT NULL," +
            RelationshipColumn.PARENTVALUE.columnDefinition() + " NOT NULL," +
            RelationshipColumn.CHILD_ATTRIBUTEDEFINITION_ID.columnDefinition() + " NOT NULL," +
            RelationshipColumn.CHILDVALUE.columnDefinition() + ", " +
            RelationshipColumn.DEFAULTVALUE.columnDefinition() +
            ", UNIQUE(" + RelationshipColumn.PARENT_ATTRIBUTEDEFINITION_ID + ", " + RelationshipColumn.PARENTVALUE +
            ", " + RelationshipColumn.CHILD_ATTRIBUTEDEFINITION_ID + ", " + RelationshipColumn.CHILDVALUE + " ) " +
            "ON CONFLICT REPLACE )";
      db.execSQL(createTableStatement);
      // The index uses IF NOT EXISTS, but the CREATE TABLE above does not. createTable therefore
      // expects the relationship table to be absent when it is called.
      createTableStatement = "CREATE INDEX IF NOT EXISTS " + "iRelationshipParent on " +
            "relationship(parent_attributedefinition_id);";
      db.execSQL(createTableStatement);
   }

   @Override
   public RelationshipData fromCursor(Cursor cursor) {
      // Positions 0 to 5 follow the CREATE order _id, parent attribute, parent value, child
      // attribute, child value, defaultvalue.
      final Long relationshipId = DbUtils.getLong(cursor, 0, RelationshipColumn._ID);
      final Long parentAttributeId = DbUtils.getLong(cursor, 1,
            RelationshipColumn.PARENT_ATTRIBUTEDEFINITION_ID);
      final String parentValue = DbUtils.getString(cursor, 2,
            RelationshipColumn.PARENTVALUE);
      final Long childAttributeId = DbUtils.getLong(cursor, 3,
            RelationshipColumn.CHILD_ATTRIBUTEDEFINITION_ID);
      final String childValue = DbUtils.getString(cursor, 4,
            RelationshipColumn.CHILDVALUE);
      // defaultvalue has no NOT NULL constraint, yet it is read into a primitive boolean through
      // getPrimitiveBoolean.
      final boolean isDefault = DbUtils.getPrimitiveBoolean(cursor, 5, RelationshipColumn.DEFAULTVALUE);
      return new RelationshipData(relationshipId, parentAttributeId, parentValue, childAttributeId, childValue, isDefault);
   }

   @Override
   public ContentValues toContentValues(RelationshipData relationshipData) {
      final ContentValues contentValues = new ContentValues();
      DbUtils.putLong(contentValues, RelationshipColumn._ID, relationshipData.getId());
      DbUtils.putLong(contentValues, RelationshipColumn.PARENT_ATTRIBUTEDEFINITION_ID, relationshipData.getParentAttributeDefinitionId());
      DbUtils.putString(contentValues, RelationshipColumn.PARENTVALUE, relationshipData.getParentValue());
      DbUtils.putLong(contentValues, RelationshipColumn.CHILD_ATTRIBUTEDEFINITION_ID, relationshipData.getChildAttributeDefinitionId());
      DbUtils.putString(contentValues, RelationshipColumn.CHILDVALUE, relationshipData.getChildValue());
      DbUtils.putBoolean(contentValues, RelationshipColumn.DEFAULTVALUE, relationshipData.isDefaultValue());
      return contentValues;
   }

   @Override
   public String getTableName() {
      return "relationship";
   }

   @Override
   public ColumnSpec[] getColumns() {
      return RelationshipColumn.values();
   }

   public enum RelationshipColumn implements ColumnSpec {
      _ID(SqliteType.INTEGER, SqliteDefault.NULL),
      PARENT_ATTRIBUTEDEFINITION_ID(SqliteType.INTEGER, SqliteDefault.NULL),
      PARENTVALUE(SqliteType.TEXT, SqliteDefault.NULL),
      CHILD_ATTRIBUTEDEFINITION_ID(SqliteType.INTEGER, SqliteDefault.NULL),
      CHILDVALUE(SqliteType.TEXT, SqliteDefault.NULL),
      DEFAULTVALUE(SqliteType.INTEGER, SqliteDefault.NULL);

      private final SqliteType mSqliteType;
      private final SqliteDefault mSqliteDefault;

      RelationshipColumn(SqliteType sqliteType, SqliteDefault sqliteDefault) {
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
         // _ID yields "_id" and the others are lowercased with Locale.ROOT, for example CHILDVALUE
         // becomes "childvalue". The UNIQUE clause in createTable relies on these names.
         switch (this) {
            case _ID:
               return "_id";
            default:
               return name().toLowerCase(Locale.ROOT);
         }
      }
   }
}
