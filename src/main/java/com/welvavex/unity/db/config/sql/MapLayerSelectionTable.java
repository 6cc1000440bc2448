/*
 * Converts MapLayerSelection objects to and from rows of the maplayerselection SQLite table and
 * creates that table. fromCursor reads each field from a fixed cursor position. toContentValues
 * writes each field under its column. createTable builds the CREATE TABLE statement from the
 * column definitions of the nested enum. All three, and getColumns, follow the enum's declaration
 * order, so a column that is added or moved must be changed in each of them together. One shared
 * instance is reachable under two field names, and the constructor is private.
 */
package com.welvavex.unity.db.config.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.db.ColumnSpec;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.SqliteDefault;
import com.welvavex.common.db.SqliteType;
import com.welvavex.unity.db.ConfigDatabaseSource;
import com.welvavex.unity.model.common.MapLayerSelection;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 *
 * This class holds TableName,column specifications and method executed when
 * table is created for MapLayerSelection
 * 
 **/
public final class MapLayerSelectionTable extends
		ConfigDatabaseSource<MapLayerSelection> {

	/**
	 * Private so that INSTANCE and its alias are the only objects of this class.
	 */
	private MapLayerSelectionTable() {
	}

	public static final MapLayerSelectionTable INSTANCE = new MapLayerSelectionTable();
	/** The same table under the name its callers also read it by. */
	public static final MapLayerSelectionTable instance = INSTANCE;

	/**
	 * Positions 0 to 15 follow the enum order, so position n is the nth constant; for example
	 * position 5 is MAPLAYER_ID and position 13 is OPACITY.
	 */
	@Override
	public MapLayerSelection fromCursor(Cursor cursor) {
		MapLayerSelection selection = MapLayerSelection.create();

		selection.setId(DbUtils.getLong(cursor, 0, MapLayerSelectionColumn.ID));
		selection.setActive(DbUtils.getBoolean(cursor, 1,
				MapLayerSelectionColumn.ACTIVE));
		selection.setVersion(DbUtils.getLong(cursor, 2,
				MapLayerSelectionColumn.VERSION));
		selection.setDescription(DbUtils.getString(cursor, 3,
				MapLayerSelectionColumn.DESCRIPTION));
		selection.setApplicationId(DbUtils.getLong(cursor, 4,
				MapLayerSelectionColumn.APPLICATION_ID));

		// Only the map layer id is read back and no MapLayer object is built here, whereas
		// toContentValues takes the id from a MapLayer object.
		Long mapLayerId = DbUtils.getLong(cursor, 5,
				MapLayerSelectionColumn.MAPLAYER_ID);
		selection.setMapLayerId(mapLayerId);

		selection.setSelected(DbUtils.getBoolean(cursor, 6,
				MapLayerSelectionColumn.SELECTED));
		selection.setSearchable(DbUtils.getBoolean(cursor, 7,
				MapLayerSelectionColumn.SEARCHABLE));
		selection.setSearchSelected(DbUtils.getBoolean(cursor, 8,
				MapLayerSelectionColumn.SEARCHSELECTED));
		selection.setRecorderType(DbUtils.getString(cursor, 9,
				MapLayerSelectionColumn.RECORDERTYPE));
		selection.setDownloadInterval(DbUtils.getLong(cursor, 10,
				MapLayerSelectionColumn.DOWNLOADINTERVAL));
		selection.setChildAsset(DbUtils.getBoolean(cursor, 11,
				MapLayerSelectionColumn.CHILDASSET));
		selection.setLayerDefinitionJson(DbUtils.getString(cursor, 12,
				MapLayerSelectionColumn.LAYERDEFINITIONJSON));
		selection.setOpacity(DbUtils.getFloat(cursor, 13,
				MapLayerSelectionColumn.OPACITY));
		selection.setExtentJson(DbUtils.getString(cursor, 14,
				MapLayerSelectionColumn.EXTENTJSON));
		selection.setPopupInfoJson(DbUtils.getString(cursor, 15,
				MapLayerSelectionColumn.POPUPINFOJSON));

		return selection;
	}

	/**
	 * Builds one ContentValues entry per enum constant, sixteen in all, each keyed by its column.
	 */
	@Override
	public ContentValues toContentValues(MapLayerSelection selection) {
		ContentValues values = new ContentValues();

		DbUtils.putLong(values, MapLayerSelectionColumn.ID, selection.getId());
		DbUtils.putBoolean(values, MapLayerSelectionColumn.ACTIVE,
				selection.isActive());
		DbUtils.putLong(values, MapLayerSelectionColumn.VERSION,
				selection.getVersion());
		DbUtils.putString(values, MapLayerSelectionColumn.DESCRIPTION,
				selection.getDescription());
		DbUtils.putLong(values, MapLayerSelectionColumn.APPLICATION_ID,
				selection.getApplicationId());
		// getMapLayer() must not return null, because getId() is called on its result without a
		// check.
		DbUtils.putLong(values, MapLayerSelectionColumn.MAPLAYER_ID, selection
				.getMapLayer().getId());
		DbUtils.putBoolean(values, MapLayerSelectionColumn.SELECTED,
				selection.isSelected());
		DbUtils.putBoolean(values, MapLayerSelectionColumn.SEARCHABLE,
				selection.isSearchable());
		DbUtils.putBoolean(values, MapLayerSelectionColumn.SEARCHSELECTED,
				selection.isSearchSelected());
		DbUtils.putString(values, MapLayerSelectionColumn.RECORDERTYPE,
				selection.getRecorderType());
		DbUtils.putLong(values, MapLayerSelectionColumn.DOWNLOADINTERVAL,
				selection.getDownloadInterval());
		// The column is filled from isChildAssetInternal(), while fromCursor restores it through
		// setChildAsset.
		DbUtils.putBoolean(values, MapLayerSelectionColumn.CHILDASSET,
				selection.isChildAssetInternal());
		DbUtils.putString(values,
				MapLayerSelectionColumn.LAYERDEFINITIONJSON,
				selection.getLayerDefinitionJson());
		DbUtils.putFloat(values, MapLayerSelectionColumn.OPACITY,
				selection.getOpacity());
		DbUtils.putString(values, MapLayerSelectionColumn.EXTENTJSON,
				selection.getExtentJson());
		DbUtils.putString(values, MapLayerSelectionColumn.POPUPINFOJSON, selection.getPopupInfoJson());

		return values;
	}

	@Override
    public String getTableName() {
        return "maplayerselection";
    }

    /**
     * Returns null, so this table names no default sort column, unlike the maplayer table.
     */
    @Override
    public String getDefaultOrder() {
        return null;
    }

    /**
     * Returns the constants in declaration order, the same order that fromCursor's positions and
     * createTable's columns use.
     */
    @Override
	public ColumnSpec[] getColumns() {
		return MapLayerSelectionColumn.values();
	}

	/**
	 * Each column appears once, in enum order. For ID the statement holds its definition (id, the
	 * SQLite name of INTEGER, NOT NULL) followed by " PRIMARY KEY ON CONFLICT REPLACE", so
	 * inserting a row whose id already exists replaces the stored row instead of failing. The
	 * statement has no IF NOT EXISTS, so it must run only when the table is absent.
	 */
	public static void createTable(SQLiteDatabase db) {
		String tableCreationQuery = "CREATE TABLE maplayerselection ("
				+ MapLayerSelectionColumn.ID.getColumnDefinition()
				+ " PRIMARY KEY ON CONFLICT REPLACE,"
				+ MapLayerSelectionColumn.ACTIVE.getColumnDefinition() + ","
				+ MapLayerSelectionColumn.VERSION.getColumnDefinition() + ","
				+ MapLayerSelectionColumn.DESCRIPTION.getColumnDefinition()
				+ ","
				+ MapLayerSelectionColumn.APPLICATION_ID
						.getColumnDefinition()
				+ ","
				+ MapLayerSelectionColumn.MAPLAYER_ID.getColumnDefinition()
				+ ","
				+ MapLayerSelectionColumn.SELECTED.getColumnDefinition()
				+ ","
				+ MapLayerSelectionColumn.SEARCHABLE.getColumnDefinition()
				+ ","
				+ MapLayerSelectionColumn.SEARCHSELECTED.getColumnDefinition()
				+ ","
				+ MapLayerSelectionColumn.RECORDERTYPE.getColumnDefinition()
				+ ","
				+ MapLayerSelectionColumn.DOWNLOADINTERVAL
						.getColumnDefinition()
				+ ","
				+ MapLayerSelectionColumn.CHILDASSET.getColumnDefinition()
				+ ","
				+ MapLayerSelectionColumn.LAYERDEFINITIONJSON
						.getColumnDefinition()
				+ ","
				+ MapLayerSelectionColumn.OPACITY.getColumnDefinition()
				+ ","
				+ MapLayerSelectionColumn.EXTENTJSON.getColumnDefinition()
				+ "," + MapLayerSelectionColumn.POPUPINFOJSON.getColumnDefinition() + ");";
		db.execSQL(tableCreationQuery);
	}

	/**
	 * Defines the column names for the table: maplayerselection with their column types
	 * the order of the elements are important since it is the same order that it is added to database
	 */
	public static enum MapLayerSelectionColumn implements ColumnSpec {
		/**
		 * The third argument is the constraint text that getColumnDefinition appends. NOT NULL
		 * columns reject rows that lack a value, while DESCRIPTION, the three JSON columns and
		 * OPACITY may hold NULL.
		 */
		ID(SqliteType.INTEGER, SqliteDefault.NULL, "NOT NULL"),
		ACTIVE(SqliteType.INTEGER, SqliteDefault.NULL, "NOT NULL"),
		VERSION(SqliteType.INTEGER, SqliteDefault.NULL, "NOT NULL"),
		DESCRIPTION(SqliteType.TEXT, SqliteDefault.NULL, "NULL"),
		APPLICATION_ID(SqliteType.INTEGER, SqliteDefault.NULL, "NOT NULL"),
		MAPLAYER_ID(SqliteType.INTEGER, SqliteDefault.NULL, "NOT NULL"),
		SELECTED(SqliteType.INTEGER, SqliteDefault.NULL, "NOT NULL"),
		SEARCHABLE(SqliteType.INTEGER, SqliteDefault.NULL, "NOT NULL"),
		SEARCHSELECTED(SqliteType.INTEGER, SqliteDefault.NULL, "NOT NULL"),
		RECORDERTYPE(SqliteType.TEXT, SqliteDefault.NULL, "NOT NULL"),
		DOWNLOADINTERVAL(SqliteType.INTEGER, SqliteDefault.NULL, "NOT NULL"),
		CHILDASSET(SqliteType.INTEGER, SqliteDefault.NULL, "NOT NULL"),
		LAYERDEFINITIONJSON(SqliteType.TEXT, SqliteDefault.NULL, "NULL"),
		OPACITY(SqliteType.FLOAT, SqliteDefault.NULL, "NULL"),
		EXTENTJSON(SqliteType.TEXT, SqliteDefault.NULL, "NULL"),
		POPUPINFOJSON(SqliteType.TEXT, SqliteDefault.NULL, "NULL");

		private final SqliteType mSqliteType;
		/**
		 * Returned only by getDefault; it is not part of getColumnDefinition, so it adds nothing
		 * to the CREATE TABLE statement.
		 */
		private final SqliteDefault mSqliteDefault;
		/**
		 * Constraint text such as "NOT NULL" or "NULL", placed after the type in the column
		 * definition.
		 */
		private final String columnConfig;

		MapLayerSelectionColumn(SqliteType sqliteType,
				SqliteDefault sqliteDefault, String columnConfig) {
			this.mSqliteType = sqliteType;
			this.mSqliteDefault = sqliteDefault;
			this.columnConfig = columnConfig;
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
		 * Joins name, type and constraint with single spaces; for example DESCRIPTION gives
		 * "description", then the SQLite name of TEXT, then "NULL".
		 */
		public String getColumnDefinition() {
			return getColumnNameAndType() + " " + columnConfig;
		}

		public String getColumnNameAndType() {
			return this.toString() + " " + mSqliteType.getSqliteName();
		}

		/**
		 * The lowercase constant name is the SQL column name, so APPLICATION_ID becomes
		 * "application_id", and renaming a constant renames its column.
		 */
		@Override
		public String toString() {
			return name().toLowerCase();
		}
	}
}
