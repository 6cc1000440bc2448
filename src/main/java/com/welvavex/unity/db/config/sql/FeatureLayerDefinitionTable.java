/*
 * Maps FeatureLayerDefinitionData objects to and from rows of the featurelayerdefinition SQLite
 * table through one shared instance. createTable builds the schema from the column enum, and
 * toContentValues copies each getter into ContentValues. fromCursor reads the twelve columns back
 * by position and passes them straight to the data constructor. Rows are keyed by the layer URL
 * together with the web map layer id, so writing an existing pair again replaces the stored row
 * instead of adding one.
 */
package com.welvavex.unity.db.config.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.db.SqliteDefault;
import com.welvavex.common.db.SqliteType;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.ColumnSpec;
import com.welvavex.unity.db.ConfigDatabaseSource;
import com.welvavex.unity.db.config.FeatureLayerDefinitionData;

import org.sqlite.database.sqlite.SQLiteDatabase;

public final class FeatureLayerDefinitionTable extends ConfigDatabaseSource<FeatureLayerDefinitionData> {
	/**
	 * The constructor is private, so this field and its alias TABLE are the only way to reach the
	 * table.
	 */
	public final static FeatureLayerDefinitionTable instance = new FeatureLayerDefinitionTable();
	/** The same table under the name its callers also read it by. */
	public static final FeatureLayerDefinitionTable TABLE = instance;

	/**
	 * fromCursor relies on this declaration order as the cursor order: index 0 is featurelayerurl
	 * and index 11 is webmaplayerid.
	 */
	public enum FeatureLayerDefinitionColumn implements ColumnSpec {
		/** Feature layer URL, as defined the webmap layer url. **/
		FEATURELAYERURL(SqliteType.TEXT, SqliteDefault.NULL),
		/** The layer name, i.e. "Hydrant" **/
		NAME(SqliteType.TEXT, SqliteDefault.NULL),
		/** The geometry type of the layer **/
		GEOMETRYTYPE(SqliteType.TEXT, SqliteDefault.NULL),
		/** The renderer, in JSON format **/
		RENDERER(SqliteType.TEXT, SqliteDefault.NULL),
		/** The display field name **/
		DISPLAYFIELDNAME(SqliteType.TEXT, SqliteDefault.NULL),
		/** Non zoomed in scale **/
		MINSCALE(SqliteType.FLOAT, SqliteDefault.EMPTY),
		/** Zoomed in scale **/
		MAXSCALE(SqliteType.FLOAT, SqliteDefault.EMPTY),
		/**	Determine if photo attachments are allowed or not	**/
		ALLOWATTACHMENTS(SqliteType.INTEGER, SqliteDefault.NULL),
		/** The default subtype code **/
		DEFAULTSUBTYPECODE(SqliteType.TEXT, SqliteDefault.NULL),
		/** The attribute field that stores the featurelayer's subtype information **/
		SUBTYPEFIELD(SqliteType.TEXT, SqliteDefault.NULL),
		/** This stores the feature layer's subtypes in a string format. **/
		SUBTYPES(SqliteType.TEXT, SqliteDefault.NULL),
		/** The id within the webmap's operational layers array for this layer */
		WEBMAPLAYERID(SqliteType.TEXT, SqliteDefault.NULL);

		private FeatureLayerDefinitionColumn(SqliteType sqliteType, SqliteDefault sqliteDefault) {
			mSqliteType = sqliteType;
			mSqliteDefault = sqliteDefault;
		}

		private final SqliteType mSqliteType;
		private final SqliteDefault mSqliteDefault;

		@Override
		public SqliteDefault getDefault() {
			return mSqliteDefault;
		}

		@Override
		public SqliteType getType() {
			return mSqliteType;
		}

		/**
		 * Returns the lowercase column name followed by the type's SQLite name; createTable
		 * appends any constraint after it.
		 */
		public String getColumnDefinition() {
			return toString() + " " + mSqliteType.getSqliteName();
		}

		@Override
		public String toString() {
			// These lowercased names are what the DDL and the primary key clause use; for example
			// MINSCALE becomes minscale.
			return name().toLowerCase();
		}
	}

	private FeatureLayerDefinitionTable() {
	}

	/**
	 * Only minscale and maxscale are declared NOT NULL; every other column accepts null. The
	 * primary key clause concatenates the enum constants, so it picks up their lowercase toString
	 * names. ON CONFLICT REPLACE makes a second insert with the same URL and layer id delete the
	 * old row and keep the new one.
	 */
	public static void createTable(SQLiteDatabase db) {
		// @formatter:off
		// The feature layer URL and the web map layer id form the primary key
		String table = "CREATE TABLE " + instance.getTableName() + " (" 
			+ FeatureLayerDefinitionColumn.FEATURELAYERURL.getColumnDefinition() + " ," 
			+ FeatureLayerDefinitionColumn.NAME.getColumnDefinition() + ","
			+ FeatureLayerDefinitionColumn.GEOMETRYTYPE.getColumnDefinition() + "," 
			+ FeatureLayerDefinitionColumn.RENDERER.getColumnDefinition() + "," 
			+ FeatureLayerDefinitionColumn.DISPLAYFIELDNAME.getColumnDefinition() + "," 
			+ FeatureLayerDefinitionColumn.MINSCALE.getColumnDefinition() + " NOT NULL," 
			+ FeatureLayerDefinitionColumn.MAXSCALE.getColumnDefinition() + " NOT NULL," 
			+ FeatureLayerDefinitionColumn.ALLOWATTACHMENTS.getColumnDefinition() + ","
			+ FeatureLayerDefinitionColumn.DEFAULTSUBTYPECODE.getColumnDefinition() + ","
			+ FeatureLayerDefinitionColumn.SUBTYPEFIELD.getColumnDefinition() + ","
			+ FeatureLayerDefinitionColumn.SUBTYPES.getColumnDefinition() + ","
			+ FeatureLayerDefinitionColumn.WEBMAPLAYERID.getColumnDefinition()
			+ ", PRIMARY KEY (" + FeatureLayerDefinitionColumn.FEATURELAYERURL + ", " 
			+ FeatureLayerDefinitionColumn.WEBMAPLAYERID + ")"
			+ " ON CONFLICT REPLACE);";
		
		db.execSQL(table);
	}

	@Override
	public FeatureLayerDefinitionData fromCursor(Cursor c) {
		// Arguments follow the constructor's parameter order, and indices 0 to 11 must match the
		// cursor's column order, which is the enum order. The scales are read as doubles and
		// allowattachments as a Boolean.
		FeatureLayerDefinitionData d = new FeatureLayerDefinitionData(
			DbUtils.getString(c, 0, FeatureLayerDefinitionColumn.FEATURELAYERURL),
			DbUtils.getString(c, 1, FeatureLayerDefinitionColumn.NAME),
			DbUtils.getString(c, 2, FeatureLayerDefinitionColumn.GEOMETRYTYPE),
			DbUtils.getString(c, 3, FeatureLayerDefinitionColumn.RENDERER),
			DbUtils.getString(c, 4, FeatureLayerDefinitionColumn.DISPLAYFIELDNAME),
			DbUtils.getDouble(c, 5, FeatureLayerDefinitionColumn.MINSCALE),
			DbUtils.getDouble(c, 6, FeatureLayerDefinitionColumn.MAXSCALE),
			DbUtils.getBoolean(c, 7, FeatureLayerDefinitionColumn.ALLOWATTACHMENTS),
			DbUtils.getString(c, 8, FeatureLayerDefinitionColumn.DEFAULTSUBTYPECODE),
			DbUtils.getString(c, 9, FeatureLayerDefinitionColumn.SUBTYPEFIELD),
			DbUtils.getString(c, 10, FeatureLayerDefinitionColumn.SUBTYPES),
			DbUtils.getString(c, 11, FeatureLayerDefinitionColumn.WEBMAPLAYERID));
		
		return d;
	}

	@Override
	public ContentValues toContentValues(FeatureLayerDefinitionData obj) {
		// Each getter feeds the column of the same name, except that renderer receives the
		// drawing-info JSON and geometrytype receives the geometry type as a string.
		ContentValues values = new ContentValues();
		DbUtils.putString(values, FeatureLayerDefinitionColumn.FEATURELAYERURL, obj.getFeatureLayerUrl());
		DbUtils.putString(values, FeatureLayerDefinitionColumn.NAME, obj.getName());
		DbUtils.putString(values, FeatureLayerDefinitionColumn.GEOMETRYTYPE, obj.getGeometryTypeStr());
		DbUtils.putString(values, FeatureLayerDefinitionColumn.RENDERER, obj.getDrawingInfoJson());
		DbUtils.putString(values, FeatureLayerDefinitionColumn.DISPLAYFIELDNAME, obj.getDisplayFieldName());
		// minscale and maxscale are NOT NULL in the schema, so a row is only accepted when these
		// values are present.
		DbUtils.putDouble(values, FeatureLayerDefinitionColumn.MINSCALE, obj.getMinScale());
		DbUtils.putDouble(values, FeatureLayerDefinitionColumn.MAXSCALE, obj.getMaxScale());
		DbUtils.putBoolean(values, FeatureLayerDefinitionColumn.ALLOWATTACHMENTS, obj.isAllowAttachments());
		DbUtils.putString(values, FeatureLayerDefinitionColumn.DEFAULTSUBTYPECODE, obj.getDefaultSubtypeCode());
		DbUtils.putString(values, FeatureLayerDefinitionColumn.SUBTYPEFIELD, obj.getSubtypeField());
		DbUtils.putString(values, FeatureLayerDefinitionColumn.SUBTYPES, obj.getSubtypes());
		// webmaplayerid is half of the row key; together with the URL, it decides which existing
		// row a write replaces.
		DbUtils.putString(values, FeatureLayerDefinitionColumn.WEBMAPLAYERID, obj.getWebMapLayerId());
		return values;
	}

	@Override
	public String getTableName() {
		return "featurelayerdefinition";
	}

	@Override
	public ColumnSpec[] getColumns() {
		return FeatureLayerDefinitionColumn.values();
	}

	@Override
	public String getDefaultOrder() {
		// No default ordering
		return null;
	}
}
