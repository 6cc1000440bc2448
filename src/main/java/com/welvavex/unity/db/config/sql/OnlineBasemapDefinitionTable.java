package com.welvavex.unity.db.config.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.db.ColumnSpec;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.SqliteDefault;
import com.welvavex.common.db.SqliteType;
import com.welvavex.unity.db.ConfigDatabaseSource;
import com.welvavex.unity.db.config.BasemapDefinitionData;

import org.sqlite.database.sqlite.SQLiteDatabase;

public final class OnlineBasemapDefinitionTable extends ConfigDatabaseSource<BasemapDefinitionData> {

   public static final OnlineBasemapDefinitionTable INSTANCE = new OnlineBasemapDefinitionTable();

   private OnlineBasemapDefinitionTable() {
   }

   public static void createTable(SQLiteDatabase db) {
      // basemapurl is the primary key with ON CONFLICT REPLACE, so saving a definition for a URL
      // already stored overwrites the earlier row. The spatial reference id, both scales and all
      // four extent bounds are NOT NULL, so SQLite rejects a row that carries null in any of them.
      // The order of this list fixes the positions fromCursor reads, from 0 for basemapurl to 13
      // for spatialreference_wkt.
      String createTableStatement = "CREATE TABLE onlinebasemapdefinition" +
            " (" + OnlineBasemapDefinitionColumn.BASEMAPURL.columnDefinition() +
            " PRIMARY KEY ON CONFLICT REPLACE," +
            OnlineBasemapDefinitionColumn.SPATIALREFERENCE.columnDefinition() + " NOT NULL," +
            OnlineBasemapDefinitionColumn.UNIT.columnDefinition() + "," +
            OnlineBasemapDefinitionColumn.MINSCALE.columnDefinition() + " NOT NULL," +
            OnlineBasemapDefinitionColumn.MAXSCALE.columnDefinition() + " NOT NULL," +
            OnlineBasemapDefinitionColumn.FULLEXTENTXMIN.columnDefinition() + " NOT NULL," +
            OnlineBasemapDefinitionColumn.FULLEXTENTYMIN.columnDefinition() + " NOT NULL," +
            OnlineBasemapDefinitionColumn.FULLEXTENTXMAX.columnDefinition() + " NOT NULL," +
            OnlineBasemapDefinitionColumn.FULLEXTENTYMAX.columnDefinition() + " NOT NULL," +
            OnlineBasemapDefinitionColumn.TITLE.columnDefinition() + "," +
            OnlineBasemapDefinitionColumn.AUTHOR.columnDefinition() + "," +
            OnlineBasemapDefinitionColumn.COPYRIGHTTEXT.columnDefinition() + "," +
            OnlineBasemapDefinitionColumn.SINGLEFUSEDMAPCACHE.columnDefinition() + "," +
            OnlineBasemapDefinitionColumn.SPATIALREFERENCE_WKT.columnDefinition() +
            ");";
      db.execSQL(createTableStatement);
   }


   @Override
   public BasemapDefinitionData fromCursor(Cursor cursor) {
      // Each read uses a fixed index that must match the CREATE column order; selecting the
      // columns in another order would shift every value into the wrong field.
      final String basemapUrl = DbUtils.getString(cursor, 0, OnlineBasemapDefinitionColumn.BASEMAPURL);
      final Integer spatialreference = DbUtils.getInteger(cursor, 1, OnlineBasemapDefinitionColumn.SPATIALREFERENCE);
      final String unit = DbUtils.getString(cursor, 2, OnlineBasemapDefinitionColumn.UNIT);
      final Double minScale = DbUtils.getDouble(cursor, 3, OnlineBasemapDefinitionColumn.MINSCALE);
      final Double maxScale = DbUtils.getDouble(cursor, 4, OnlineBasemapDefinitionColumn.MAXSCALE);
      final Double fullExtentxMin = DbUtils.getDouble(cursor, 5, OnlineBasemapDefinitionColumn.FULLEXTENTXMIN);
      final Double fullExtentyMin = DbUtils.getDouble(cursor, 6, OnlineBasemapDefinitionColumn.FULLEXTENTYMIN);
      final Double fullExtentxMax = DbUtils.getDouble(cursor, 7, OnlineBasemapDefinitionColumn.FULLEXTENTXMAX);
      final Double fullExtentyMax = DbUtils.getDouble(cursor, 8, OnlineBasemapDefinitionColumn.FULLEXTENTYMAX);
      final String title = DbUtils.getString(cursor, 9, OnlineBasemapDefinitionColumn.TITLE);
      final String author = DbUtils.getString(cursor, 10, OnlineBasemapDefinitionColumn.AUTHOR);
      final String copyrightText = DbUtils.getString(cursor, 11, OnlineBasemapDefinitionColumn.COPYRIGHTTEXT);
      // The flag is held in a primitive boolean before it is passed on.
      final boolean isSingleCache = DbUtils.getBoolean(cursor, 12, OnlineBasemapDefinitionColumn.SINGLEFUSEDMAPCACHE);
      final String mapServiceWkt = DbUtils.getString(cursor, 13, OnlineBasemapDefinitionColumn.SPATIALREFERENCE_WKT);

      // The leading false is a constant for every row read here. The remaining arguments follow
      // the column order, with the WKT last.
      return new BasemapDefinitionData(
            false, basemapUrl, spatialreference, unit, minScale, maxScale, fullExtentxMin, fullExtentyMin,
            fullExtentxMax, fullExtentyMax, title, author, copyrightText, isSingleCache, mapServiceWkt
      );
   }

   @Override
   public ContentValues toContentValues(BasemapDefinitionData basemapDefinitionData) {
      final ContentValues contentValues = new ContentValues();
      DbUtils.putString(contentValues, OnlineBasemapDefinitionColumn.BASEMAPURL, basemapDefinitionData.getBasemapUrl());
      // Only the integer well-known id goes into spatialreference; the WKT text is written
      // separately into spatialreference_wkt.
      DbUtils.putInteger(contentValues, OnlineBasemapDefinitionColumn.SPATIALREFERENCE, basemapDefinitionData.getSpatialReferenceWkid());
      DbUtils.putString(contentValues, OnlineBasemapDefinitionColumn.UNIT, basemapDefinitionData.getUnitStr());
      DbUtils.putDouble(contentValues, OnlineBasemapDefinitionColumn.MINSCALE, basemapDefinitionData.getMinScale());
      DbUtils.putDouble(contentValues, OnlineBasemapDefinitionColumn.MAXSCALE, basemapDefinitionData.getMaxScale());
      DbUtils.putDouble(contentValues, OnlineBasemapDefinitionColumn.FULLEXTENTXMIN, basemapDefinitionData.getFullExtentXmin());
      DbUtils.putDouble(contentValues, OnlineBasemapDefinitionColumn.FULLEXTENTYMIN, basemapDefinitionData.getFullExtentYmin());
      DbUtils.putDouble(contentValues, OnlineBasemapDefinitionColumn.FULLEXTENTXMAX, basemapDefinitionData.getFullExtentXmax());
      DbUtils.putDouble(contentValues, OnlineBasemapDefinitionColumn.FULLEXTENTYMAX, basemapDefinitionData.getFullExtentYmax());
      DbUtils.putString(contentValues, OnlineBasemapDefinitionColumn.TITLE, basemapDefinitionData.getTitle());
      DbUtils.putString(contentValues, OnlineBasemapDefinitionColumn.AUTHOR, basemapDefinitionData.getAuthor());
      DbUtils.putString(contentValues, OnlineBasemapDefinitionColumn.COPYRIGHTTEXT, basemapDefinitionData.getCopyrightText());
      // The cache flag is written through putBoolean into an INTEGER column, and fromCursor reads
      // it back with getBoolean.
      DbUtils.putBoolean(contentValues, OnlineBasemapDefinitionColumn.SINGLEFUSEDMAPCACHE, basemapDefinitionData.isSingleFusedMapCache());
      DbUtils.putString(contentValues, OnlineBasemapDefinitionColumn.SPATIALREFERENCE_WKT, basemapDefinitionData.getSpatialReferenceWkt());
      return contentValues;
   }

   @Override
   public String getTableName() {
      return "onlinebasemapdefinition";
   }

   @Override
   public String getDefaultOrder() {
      // No default sort column is named, unlike ModuleWorkOrderTypeTable, which returns
      // application_id.
      return null;
   }

   @Override
   public ColumnSpec[] getColumns() {
      return OnlineBasemapDefinitionColumn.values();
   }

   public enum OnlineBasemapDefinitionColumn implements ColumnSpec {
      BASEMAPURL(SqliteType.TEXT, SqliteDefault.NULL),
      SPATIALREFERENCE(SqliteType.INTEGER, SqliteDefault.NULL),
      UNIT(SqliteType.TEXT, SqliteDefault.NULL),
      /**
       * The scale and extent columns carry SqliteDefault.EMPTY, while the other columns carry
       * NULL. getDefault reports it, but columnDefinition does not put it into the schema, where
       * these columns are NOT NULL with no DEFAULT clause.
       */
      MINSCALE(SqliteType.FLOAT, SqliteDefault.EMPTY),
      MAXSCALE(SqliteType.FLOAT, SqliteDefault.EMPTY),
      FULLEXTENTXMIN(SqliteType.FLOAT, SqliteDefault.EMPTY),
      FULLEXTENTYMIN(SqliteType.FLOAT, SqliteDefault.EMPTY),
      FULLEXTENTXMAX(SqliteType.FLOAT, SqliteDefault.EMPTY),
      FULLEXTENTYMAX(SqliteType.FLOAT, SqliteDefault.EMPTY),
      TITLE(SqliteType.TEXT, SqliteDefault.NULL),
      AUTHOR(SqliteType.TEXT, SqliteDefault.NULL),
      COPYRIGHTTEXT(SqliteType.TEXT, SqliteDefault.NULL),
      SINGLEFUSEDMAPCACHE(SqliteType.INTEGER, SqliteDefault.NULL),
      SPATIALREFERENCE_WKT(SqliteType.TEXT, SqliteDefault.NULL);

      private final SqliteType mSqliteType;
      private final SqliteDefault mSqliteDefault;

      OnlineBasemapDefinitionColumn(SqliteType sqliteType, SqliteDefault sqliteDefault) {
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
       * Yields the lowercased name plus the type's SQLite name. createTable appends NOT NULL and
       * PRIMARY KEY after this text.
       */
      public String columnDefinition() {
         return toString() + " " + mSqliteType.getSqliteName();
      }

      @Override
      public String toString() {
         // Every constant maps to its lowercased enum name, for example SPATIALREFERENCE_WKT
         // becomes "spatialreference_wkt".
         return name().toLowerCase();
      }
   }
}
