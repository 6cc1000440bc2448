/*
 * Maps identity provider records between IdentityProvider objects and a SQLite table whose name is
 * held in a static field. Unlike the sibling tables, each enum constant also carries its own
 * constraint text, so createTable only joins the column definitions. fromCursor fills a new
 * IdentityProvider through its setters, using fixed column positions 0 to 5, and toContentValues
 * writes the same six columns back.
 */
package com.welvavex.unity.db.config.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.db.ColumnSpec;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.SqliteDefault;
import com.welvavex.common.db.SqliteType;
import com.welvavex.unity.model.common.IdentityProvider;
import com.welvavex.unity.db.ConfigDatabaseSource;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class IdentityProviderTable extends ConfigDatabaseSource<IdentityProvider> {

	/**
	 * This static field is read by both getTableName and createTable, so the two always agree. Its
	 * value is mixed-case, unlike the lower-case names of the sibling tables.
	 */
	public static String tableName="identityProvider";
	
    public static final IdentityProviderTable INSTANCE = new IdentityProviderTable();

	/**
	 * The constructor is public, so other mappers can be created besides INSTANCE; they all share
	 * the static tableName.
	 */
	public IdentityProviderTable() {
        super();
    }

	@Override
	public String getTableName() {
		return tableName;
	}

	@Override
	public ColumnSpec[] getColumns() {
		return IdentityProviderColumn.values();
	}
	
	public static enum IdentityProviderColumn implements ColumnSpec {
		/**
		 * The third argument is the constraint appended by getColumnDefinition, for example
		 * "PRIMARY KEY ON CONFLICT REPLACE" here, so an id clash replaces the row. This key column
		 * is named "id", not "_id".
		 */
		ID(SqliteType.INTEGER, SqliteDefault.NULL,"PRIMARY KEY ON CONFLICT REPLACE"), 
		ACTIVE(SqliteType.INTEGER, SqliteDefault.NULL,"NOT NULL"),
		VERSION(SqliteType.INTEGER, SqliteDefault.NULL,"NOT NULL"),
        DESCRIPTION(SqliteType.TEXT, SqliteDefault.NULL,"NULL"),
        SERVERURL(SqliteType.TEXT, SqliteDefault.NULL,"NULL"),
        WEBMAPS(SqliteType.INTEGER, SqliteDefault.NULL,"NULL");

		private final SqliteType sqliteType;
		private final SqliteDefault sqliteDefault;
		private final String columnConfig;
		

		private IdentityProviderColumn(final SqliteType sqliteType, final SqliteDefault sqliteDefault, final String columnConfig) {
			this.sqliteType = sqliteType;
			this.sqliteDefault = sqliteDefault;
			this.columnConfig=columnConfig;
		}

		@Override
		public SqliteDefault getDefault() {
			return sqliteDefault;
		}

		@Override
		public SqliteType getType() {
			return sqliteType;
		}

		/**
		 * For example, ACTIVE yields "active", a space, its type's SQLite name, a space, then "NOT
		 * NULL".
		 */
		public String getColumnDefinition(){
			return getColumnTypeDefinition()+" "+columnConfig;
		}

		/**
		 * Gives the name and type without the constraint, for callers that need the bare column
		 * type.
		 */
		public String getColumnTypeDefinition(){
			return toString()+" "+sqliteType.getSqliteName();
		}
		
		@Override
		public String toString() {
			// No column is special-cased here: each SQL name is just the enum name lower-cased, so
			// SERVERURL becomes "serverurl".
			return this.name().toLowerCase();
		}

	}
	
	public static void createTable(SQLiteDatabase sqLiteDatabase) {

		sqLiteDatabase.execSQL("CREATE TABLE "+tableName+" ("
				+ IdentityProviderColumn.ID.getColumnDefinition() + "," 
				+ IdentityProviderColumn.ACTIVE.getColumnDefinition() + "," 
				+ IdentityProviderColumn.VERSION.getColumnDefinition() + ","
                + IdentityProviderColumn.DESCRIPTION.getColumnDefinition() + ","
                + IdentityProviderColumn.SERVERURL.getColumnDefinition() + ","
				+ IdentityProviderColumn.WEBMAPS.getColumnDefinition() + ");");
	}	
	
	@Override
	public IdentityProvider fromCursor(Cursor cursor) {
		IdentityProvider provider=new IdentityProvider();
		// The literal indexes 0 to 5 follow the enum order. Adding or moving a column means
		// updating both the enum and these numbers, because nothing ties them together.
		provider.setId(DbUtils.getLong(cursor, 0, IdentityProviderColumn.ID));	
		provider.setActive(DbUtils.getBoolean(cursor, 1, IdentityProviderColumn.ACTIVE));	
		provider.setVersion(DbUtils.getLong(cursor, 2, IdentityProviderColumn.VERSION));	
        provider.setDescription(DbUtils.getString(cursor, 3, IdentityProviderColumn.DESCRIPTION));
        provider.setServerURL(DbUtils.getString(cursor, 4, IdentityProviderColumn.SERVERURL));
        provider.setWebMaps(DbUtils.getPrimitiveBoolean(cursor, 5, IdentityProviderColumn.WEBMAPS));

		return provider;
	}

	@Override
	public ContentValues toContentValues(IdentityProvider instance) {
        ContentValues values = new ContentValues();
        DbUtils.putLong(values, IdentityProviderColumn.ID, instance.getId());
		DbUtils.putBoolean(values, IdentityProviderColumn.ACTIVE, instance.isActive());
        DbUtils.putLong(values, IdentityProviderColumn.VERSION, instance.getVersion());
        DbUtils.putString(values, IdentityProviderColumn.DESCRIPTION, instance.getDescription());
        DbUtils.putString(values, IdentityProviderColumn.SERVERURL, instance.getServerURL());
        DbUtils.putBoolean(values, IdentityProviderColumn.WEBMAPS, instance.isWebMaps());
        return values;
	}
}
