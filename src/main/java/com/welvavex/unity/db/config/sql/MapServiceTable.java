/*
 * Converts MapService objects to and from rows of the mapservice SQLite table and creates that
 * table. fromCursor reads eleven columns from fixed positions, toContentValues writes them under
 * their names, and createTable lists the columns in enum order. The nested enum carries only a
 * name and a type, so createTable itself adds the key clause to _id and " NULL" to every other
 * column. A related service is stored as just its id and comes back as a MapService that holds
 * only that id.
 */
package com.welvavex.unity.db.config.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.db.ColumnSpec;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.SqliteDefault;
import com.welvavex.common.db.SqliteType;
import com.welvavex.unity.db.ConfigDatabaseSource;
import com.welvavex.unity.model.common.MapService;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * This class holds TableName,column specifications and method executed when
 * table is created for MapService
 * 
 **/
public class MapServiceTable extends ConfigDatabaseSource<MapService> {

	/**
	 * The shared instance; the instance field below refers to the same object.
	 */
	public static final MapServiceTable INSTANCE = new MapServiceTable();
	/** The same table under the name its callers also read it by. */
	public static final MapServiceTable instance = INSTANCE;

	/**
	 * Private, so INSTANCE and its alias hold the only object of this class.
	 */
	private MapServiceTable() {
		// private constructor
	}

	/**
	 * Position n matches the nth enum constant; for example position 4 is RESTURL and position 10
	 * is IS_IDP_ENABLED.
	 */
	@Override
	public MapService fromCursor(Cursor cursor) {
		MapService mapService = new MapService();

		mapService.setId(DbUtils.getLong(cursor, 0, MapServiceColumn._ID));
		mapService.setVersion(DbUtils.getLong(cursor, 1,
				MapServiceColumn.VERSION));
		mapService
				.setActive(DbUtils.getBoolean(cursor, 2, MapServiceColumn.ACTIVE));
		mapService.setDescription(DbUtils.getString(cursor, 3,
				MapServiceColumn.DESCRIPTION));
		mapService.setRestUrl(DbUtils.getString(cursor, 4, MapServiceColumn.RESTURL));
		mapService.setMobileUrl(DbUtils.getString(cursor, 5, MapServiceColumn.MOBILEURL));
		mapService.setUserName(DbUtils.getString(cursor, 6, MapServiceColumn.USERNAME));
		mapService.setPassword(DbUtils.getString(cursor, 7, MapServiceColumn.PASSWORD));

		// When getLong returns null, the related service stays unset. Otherwise a bare MapService
		// with only this id is attached, and none of its other fields are loaded.
		Long id = DbUtils.getLong(cursor, 8, MapServiceColumn.RELATEDSERVICE);
		if (id != null) {
			MapService relatedMapService = new MapService();
			relatedMapService.setId(id);
			mapService.setRelatedService(relatedMapService);
		}
		mapService.setSecured(DbUtils.getBoolean(cursor, 9, MapServiceColumn.IS_SECURED));
		mapService.setIdpEnabled(DbUtils.getBoolean(cursor, 10, MapServiceColumn.IS_IDP_ENABLED));

		return mapService;
	}

	@Override
	public ContentValues toContentValues(MapService mapService) {
		ContentValues values = new ContentValues();

		DbUtils.putLong(values, MapServiceColumn._ID, mapService.getId());
		DbUtils.putLong(values, MapServiceColumn.VERSION,
				mapService.getVersion());
		DbUtils.putBoolean(values, MapServiceColumn.ACTIVE,
				mapService.isActive());
		DbUtils.putString(values, MapServiceColumn.DESCRIPTION,
				mapService.getDescription());
		DbUtils.putString(values, MapServiceColumn.RESTURL,
				mapService.getRestUrl());
		DbUtils.putString(values, MapServiceColumn.MOBILEURL,
				mapService.getMobileUrl());
		DbUtils.putString(values, MapServiceColumn.USERNAME,
				mapService.getUserName());
		DbUtils.putString(values, MapServiceColumn.PASSWORD,
				mapService.getPassword());
		// Writes the related service's id, or null when no related service is set; this is the
		// inverse of the stub built in fromCursor.
		DbUtils.putLong(values, MapServiceColumn.RELATEDSERVICE,
				(mapService.getRelatedService() != null) ? mapService
						.getRelatedService().getId() : null);
		DbUtils.putBoolean(values, MapServiceColumn.IS_SECURED,
				mapService.isSecured());
		DbUtils.putBoolean(values, MapServiceColumn.IS_IDP_ENABLED,
				mapService.isIdpEnabled());

		return values;
	}

	@Override
    public String getTableName() {
        return "mapservice";
    }

    @Override
	public ColumnSpec[] getColumns() {
		return MapServiceColumn.values();
	}

	/**
	 * For example RESTURL becomes "resturl", the SQLite name of TEXT, then " NULL,". _id instead
	 * gets " PRIMARY KEY ON CONFLICT REPLACE", so saving a service whose id already exists
	 * replaces that row. The statement fails if the table already exists.
	 */
	public static void createTable(SQLiteDatabase db) {
		String tableCreationQuery = "CREATE TABLE mapservice ("
				+ MapServiceColumn._ID.getColumnDefinition()
				+ " PRIMARY KEY ON CONFLICT REPLACE,"
				+ MapServiceColumn.VERSION.getColumnDefinition() + " NULL,"
				+ MapServiceColumn.ACTIVE.getColumnDefinition() + " NULL,"
				+ MapServiceColumn.DESCRIPTION.getColumnDefinition() + " NULL,"
				+ MapServiceColumn.RESTURL.getColumnDefinition() + " NULL,"
				+ MapServiceColumn.MOBILEURL.getColumnDefinition() + " NULL,"
				+ MapServiceColumn.USERNAME.getColumnDefinition() + " NULL,"
				+ MapServiceColumn.PASSWORD.getColumnDefinition() + " NULL,"
				+ MapServiceColumn.RELATEDSERVICE.getColumnDefinition()
				+ " NULL,"
				+ MapServiceColumn.IS_SECURED.getColumnDefinition() + " NULL,"
				+ MapServiceColumn.IS_IDP_ENABLED.getColumnDefinition()
				+ " NULL" + ");";
		db.execSQL(tableCreationQuery);
	}

	/**
	 * Defines the column names for the table: mapservice with their column types
	 * the order of the elements are important since it is the same order that it is added to database
	 */
	public static enum MapServiceColumn implements ColumnSpec {
		/**
		 * The constants carry no constraint text, so nullability and the primary key are spelled
		 * out in createTable instead.
		 */
		_ID(SqliteType.INTEGER, SqliteDefault.NULL), VERSION(
				SqliteType.INTEGER, SqliteDefault.NULL), ACTIVE(
				SqliteType.INTEGER, SqliteDefault.NULL), DESCRIPTION(
				SqliteType.TEXT, SqliteDefault.NULL), RESTURL(SqliteType.TEXT,
				SqliteDefault.NULL), MOBILEURL(SqliteType.TEXT,
				SqliteDefault.NULL), USERNAME(SqliteType.TEXT,
				SqliteDefault.NULL), PASSWORD(SqliteType.TEXT,
				SqliteDefault.NULL), RELATEDSERVICE(SqliteType.INTEGER,
				SqliteDefault.NULL), IS_SECURED(SqliteType.INTEGER,
				SqliteDefault.NULL), IS_IDP_ENABLED(SqliteType.INTEGER,
				SqliteDefault.NULL);

		private final SqliteType mSqliteType;
		/**
		 * Returned only by getDefault and not used by createTable.
		 */
		private final SqliteDefault mSqliteDefault;

		MapServiceColumn(SqliteType sqliteType, SqliteDefault sqliteDefault) {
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
		 * Gives only name and type, without any constraint; for example IS_SECURED yields
		 * "is_secured" followed by the SQLite name of INTEGER.
		 */
		public String getColumnDefinition() {
			return this.toString() + " " + mSqliteType.getSqliteName();
		}

		/**
		 * The lowercase constant name is the SQL column name; _ID becomes "_id" and IS_IDP_ENABLED
		 * becomes "is_idp_enabled".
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
