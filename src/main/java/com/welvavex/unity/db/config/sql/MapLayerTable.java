/*
 * Converts MapLayer objects to and from rows of the maplayer SQLite table and creates that table.
 * fromCursor reads seventeen fields from fixed cursor positions, and toContentValues writes the
 * same fields under their columns. createTable joins the column definitions of the nested enum,
 * and all three follow the enum's declaration order. Unlike the selection table, the primary key
 * clause lives in the _ID constant itself, and getDefaultOrder names sortorder ascending. One
 * instance is shared under three field names.
 */
package com.welvavex.unity.db.config.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.db.ColumnSpec;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.SqliteDefault;
import com.welvavex.common.db.SqliteType;
import com.welvavex.unity.db.ConfigDatabaseSource;
import com.welvavex.unity.model.common.MapLayer;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * This class holds TableName,column specifications and method executed when
 * table is created for MapLayer
 * 
 **/
public final class MapLayerTable extends ConfigDatabaseSource<MapLayer> {

	/**
	 * The table singleton; TABLE and instance refer to this same object.
	 */
	public static final MapLayerTable INSTANCE = new MapLayerTable();
	/** The same table under the names its callers also read it by. */
	public static final MapLayerTable TABLE = INSTANCE, instance = INSTANCE;

	/**
	 * Private, so the three shared fields hold the only instance.
	 */
	private MapLayerTable() {
	}

	/**
	 * Position n matches the nth enum constant; for example position 10 is SORTORDER and position
	 * 16 is WEBMAPLAYERID, the last column.
	 */
	@Override
	public MapLayer fromCursor(Cursor cursor) {
		MapLayer layer = MapLayer.create();

		layer.setId(DbUtils.getLong(cursor, 0, MapLayerColumn._ID));
		// Only the service id is stored on the layer here; the MapService object itself is not
		// loaded.
		Long mapServiceId = DbUtils.getLong(cursor, 1,
				MapLayerColumn.MAPSERVICE);
		layer.setMapServiceId(mapServiceId);

		layer.setLabel(DbUtils.getString(cursor, 2, MapLayerColumn.LABEL));
		layer.setFeatureType(DbUtils.getString(cursor, 3,
				MapLayerColumn.FEATURETYPE));
		// Layer index and sort order are read as integers, not longs, matching the putInteger
		// calls in toContentValues.
		layer.setLayerIndex(DbUtils.getInteger(cursor, 4,
				MapLayerColumn.LAYERINDEX));
		layer.setLayerType(DbUtils.getString(cursor, 5,
				MapLayerColumn.LAYERTYPE));
		layer.setViewable(DbUtils.getBoolean(cursor, 6,
				MapLayerColumn.VIEWABLE));
		layer.setLayerName(DbUtils.getString(cursor, 7,
				MapLayerColumn.LAYERNAME));
		layer.setWorkOrderAsset(DbUtils.getBoolean(cursor, 8,
				MapLayerColumn.WORKORDERASSET));
		layer.setIdentityColumn(DbUtils.getString(cursor, 9,
				MapLayerColumn.IDENTITYCOLUMN));
		layer.setSortOrder(DbUtils.getInteger(cursor, 10,
				MapLayerColumn.SORTORDER));
		layer.setLayerDefinitionJson(DbUtils.getString(cursor, 11,
				MapLayerColumn.LAYERDEFINITIONJSON));
		layer.setOpacity(DbUtils.getFloat(cursor, 12, MapLayerColumn.OPACITY));
		layer.setPopupInfoJson(DbUtils.getString(cursor, 13,
				MapLayerColumn.POPUPINFOJSON));
		layer.setSpatialReferenceText(DbUtils.getString(cursor, 14, MapLayerColumn.SPATIALREFERENCE));
		layer.setOnline(DbUtils.getBoolean(cursor, 15, MapLayerColumn.ONLINE));
		layer.setWebMapLayerId(DbUtils.getString(cursor, 16, MapLayerColumn.WEBMAPLAYERID));

		return layer;
	}

	@Override
	public ContentValues toContentValues(MapLayer layer) {
		ContentValues values = new ContentValues();

		DbUtils.putLong(values, MapLayerColumn._ID, layer.getId());
		// getMapService() must not return null, because getId() is called on its result without a
		// check, even though the mapservice column itself allows NULL.
		DbUtils.putLong(values, MapLayerColumn.MAPSERVICE, layer
				.getMapService().getId());
		DbUtils.putString(values, MapLayerColumn.LABEL, layer.getLabel());
		DbUtils.putString(values, MapLayerColumn.FEATURETYPE,
				layer.getFeatureType());
		DbUtils.putInteger(values, MapLayerColumn.LAYERINDEX,
				layer.getLayerIndex());
		DbUtils.putString(values, MapLayerColumn.LAYERTYPE,
				layer.getLayerType());
		DbUtils.putBoolean(values, MapLayerColumn.VIEWABLE, layer.isViewable());
		DbUtils.putString(values, MapLayerColumn.LAYERNAME,
				layer.getLayerName());
		DbUtils.putBoolean(values, MapLayerColumn.WORKORDERASSET,
				layer.isWorkOrderAsset());
		DbUtils.putString(values, MapLayerColumn.IDENTITYCOLUMN,
				layer.getIdentityColumn());
		DbUtils.putInteger(values, MapLayerColumn.SORTORDER,
				layer.getSortOrder());
		DbUtils.putString(values, MapLayerColumn.LAYERDEFINITIONJSON,
				layer.getLayerDefinitionJson());
		DbUtils.putFloat(values, MapLayerColumn.OPACITY, layer.getOpacity());
		DbUtils.putString(values, MapLayerColumn.POPUPINFOJSON,
				layer.getPopupInfoJson());
		DbUtils.putString(values, MapLayerColumn.SPATIALREFERENCE, layer.getSpatialReferenceText());
		DbUtils.putBoolean(values, MapLayerColumn.ONLINE, layer.isOnline());
		DbUtils.putString(values, MapLayerColumn.WEBMAPLAYERID, layer.getWebMapLayerId());

		return values;
	}
    @Override
    public String getTableName() {
        return "maplayer";
    }

    /**
     * The concatenation calls SORTORDER.toString(), so the result is "sortorder ASC". The column
     * is NOT NULL, so every row has a value to sort by.
     */
    @Override
    public String getDefaultOrder() {
        return MapLayerColumn.SORTORDER + " ASC";
    }

    /**
     * Returns the constants in declaration order, matching fromCursor's positions and the CREATE
     * TABLE column order.
     */
    @Override
	public ColumnSpec[] getColumns() {
		return MapLayerColumn.values();
	}

	/**
	 * Here _ID carries its own key clause, giving "_id", the SQLite name of INTEGER, then "PRIMARY
	 * KEY ON CONFLICT REPLACE", so writing a layer with an existing id replaces that row. The
	 * statement has no IF NOT EXISTS, so running it when the table already exists fails.
	 */
	public static void createTable(SQLiteDatabase db) {
		String tableCreationQuery = "CREATE TABLE maplayer ("
				+ MapLayerColumn._ID.getColumnDefinition() + ","
				+ MapLayerColumn.MAPSERVICE.getColumnDefinition() + ","
				+ MapLayerColumn.LABEL.getColumnDefinition() + ","
				+ MapLayerColumn.FEATURETYPE.getColumnDefinition() + ","
				+ MapLayerColumn.LAYERINDEX.getColumnDefinition() + ","
				+ MapLayerColumn.LAYERTYPE.getColumnDefinition() + ","
				+ MapLayerColumn.VIEWABLE.getColumnDefinition() + ","
				+ MapLayerColumn.LAYERNAME.getColumnDefinition() + ","
				+ MapLayerColumn.WORKORDERASSET.getColumnDefinition() + ","
				+ MapLayerColumn.IDENTITYCOLUMN.getColumnDefinition() + ","
				+ MapLayerColumn.SORTORDER.getColumnDefinition() + ","
				+ MapLayerColumn.LAYERDEFINITIONJSON.getColumnDefinition()
				+ "," + MapLayerColumn.OPACITY.getColumnDefinition() + ","
				+ MapLayerColumn.POPUPINFOJSON.getColumnDefinition() + ","
				+ MapLayerColumn.SPATIALREFERENCE.getColumnDefinition() + ","
				+ MapLayerColumn.ONLINE.getColumnDefinition() + ","
				+ MapLayerColumn.WEBMAPLAYERID.getColumnDefinition() + ");";
		db.execSQL(tableCreationQuery);
	}

	/**
	 * Defines the column names for the table: maplayer with their column types
	 * the order of the elements are important since it is the same order that it is added to database
	 */
	public static enum MapLayerColumn implements ColumnSpec {
		/**
		 * The constraint text doubles as the key clause; without it the maplayer table would have
		 * no declared primary key, and rows with the same _id would not replace each other.
		 */
		_ID(SqliteType.INTEGER, SqliteDefault.NULL,
				"PRIMARY KEY ON CONFLICT REPLACE"),
		MAPSERVICE(SqliteType.INTEGER, SqliteDefault.NULL, "NULL"),
		LABEL(SqliteType.TEXT, SqliteDefault.NULL, "NULL"),
		FEATURETYPE(SqliteType.TEXT, SqliteDefault.NULL, "NULL"),
		LAYERINDEX(SqliteType.INTEGER, SqliteDefault.NULL, "NULL"),
		LAYERTYPE(SqliteType.TEXT, SqliteDefault.NULL, "NULL"),
		VIEWABLE(SqliteType.INTEGER, SqliteDefault.NULL, "NULL"),
		LAYERNAME(SqliteType.TEXT, SqliteDefault.NULL, "NULL"),
		WORKORDERASSET(SqliteType.INTEGER, SqliteDefault.NULL, "NULL"),
		IDENTITYCOLUMN(SqliteType.TEXT, SqliteDefault.NULL, "NULL"),
		/**
		 * The only NOT NULL column, so every stored layer needs a sort order; getDefaultOrder
		 * sorts on it.
		 */
		SORTORDER(SqliteType.INTEGER, SqliteDefault.NULL, "NOT NULL"),
		LAYERDEFINITIONJSON(SqliteType.TEXT, SqliteDefault.NULL, "NULL"),
		OPACITY(SqliteType.FLOAT, SqliteDefault.NULL, "NULL"),
		POPUPINFOJSON(SqliteType.TEXT, SqliteDefault.NULL, "NULL"),
		SPATIALREFERENCE(SqliteType.TEXT, SqliteDefault.NULL, "NULL"),
		ONLINE(SqliteType.INTEGER, SqliteDefault.NULL, "NULL"),
		WEBMAPLAYERID(SqliteType.TEXT, SqliteDefault.NULL, "NULL");

		private final SqliteType mSqliteType;
		/**
		 * Returned by getDefault only; createTable never uses it.
		 */
		private final SqliteDefault mSqliteDefault;
		/**
		 * Constraint text appended after the type by getColumnDefinition.
		 */
		private final String columnConfig;

		MapLayerColumn(SqliteType sqliteType, SqliteDefault sqliteDefault,
				String columnConfig) {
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
		 * For example SORTORDER gives "sortorder", the SQLite name of INTEGER, then "NOT NULL",
		 * joined by single spaces.
		 */
		public String getColumnDefinition() {
			return getColumnNameAndType() + " " + columnConfig;
		}

		public String getColumnNameAndType() {
			return this.toString() + " " + mSqliteType.getSqliteName();
		}

		/**
		 * Lowercase constant names are the SQL column names; _ID becomes "_id" and WEBMAPLAYERID
		 * becomes "webmaplayerid".
		 */
		@Override
		public String toString() {
			switch (this) {
			case _ID:
				return "_id";
			default:
				return name().toLowerCase();
			}
		}
	}
}
