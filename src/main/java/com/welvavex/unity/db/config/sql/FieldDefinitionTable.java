/*
 * Maps FieldDefinitionData objects to and from rows of the fielddefinition SQLite table through
 * one shared instance. createTable builds the schema from the column enum, and toContentValues
 * copies each getter into ContentValues. fromCursor reads the eight columns back by position into
 * the data constructor. getDefaultOrder asks for ascending sortorder.
 */
package com.welvavex.unity.db.config.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.db.SqliteDefault;
import com.welvavex.common.db.SqliteType;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.ColumnSpec;
import com.welvavex.unity.db.ConfigDatabaseSource;
import com.welvavex.unity.db.config.FieldDefinitionData;

import org.sqlite.database.sqlite.SQLiteDatabase;

public final class FieldDefinitionTable extends ConfigDatabaseSource<FieldDefinitionData> {
	/**
	 * The constructor is private, so the table is reached only through this field.
	 */
	public final static FieldDefinitionTable instance = new FieldDefinitionTable();

	/**
	 * fromCursor reads by index in this declaration order, from 0 for featurelayerurl to 7 for
	 * sortorder.
	 */
	public enum FieldDefinitionColumn implements ColumnSpec {
		/** Feature layer URL, as defined the webmap layer url. **/
		FEATURELAYERURL(SqliteType.TEXT, SqliteDefault.NULL),
		/** The field name, i.e. "OBJECTID" **/
		NAME(SqliteType.TEXT, SqliteDefault.NULL),
		/** The field alias, i.e. "Object ID" **/
		ALIAS(SqliteType.TEXT, SqliteDefault.NULL),
		/** The field type, i.e. "esriFieldTypeOID" **/
		FIELDTYPE(SqliteType.TEXT, SqliteDefault.NULL),
		/** The field length **/
		LENGTH(SqliteType.INTEGER, SqliteDefault.NULL),
		/** Determine if the field value can be null **/
		NULLABLE(SqliteType.INTEGER, SqliteDefault.NULL),
		/** Determine if the field values can be edited **/
		EDITABLE(SqliteType.INTEGER, SqliteDefault.NULL),
		/** The field display order **/
		SORTORDER(SqliteType.INTEGER, SqliteDefault.NULL);

		private FieldDefinitionColumn(SqliteType sqliteType, SqliteDefault sqliteDefault) {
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

		public String getColumnDefinition() {
			return toString() + " " + mSqliteType.getSqliteName();
		}

		@Override
		public String toString() {
			// These lowercased names are what the DDL and the getDefaultOrder string use.
			return name().toLowerCase();
		}
	}

	private FieldDefinitionTable() {
	}

	/**
	 * featurelayerurl, name, fieldtype, nullable and editable are NOT NULL. No key or unique
	 * constraint is declared, so writing the same layer URL and field name twice leaves two rows
	 * rather than replacing one.
	 */
	public static void createTable(SQLiteDatabase db) {
		// @formatter:off
		String table = "CREATE TABLE "
				+ instance.getTableName()
				+ " ("
				+ FieldDefinitionColumn.FEATURELAYERURL.getColumnDefinition() + " NOT NULL,"
				+ FieldDefinitionColumn.NAME.getColumnDefinition() + " NOT NULL,"
				+ FieldDefinitionColumn.ALIAS.getColumnDefinition() + ","
				+ FieldDefinitionColumn.FIELDTYPE.getColumnDefinition() + " NOT NULL,"
				+ FieldDefinitionColumn.LENGTH.getColumnDefinition() + ","
				+ FieldDefinitionColumn.NULLABLE.getColumnDefinition() + " NOT NULL,"
				+ FieldDefinitionColumn.EDITABLE.getColumnDefinition() + " NOT NULL,"				
				+ FieldDefinitionColumn.SORTORDER.getColumnDefinition() + ");";

		db.execSQL(table);
	}

	@Override
	public FieldDefinitionData fromCursor(Cursor c) {
		// Indices 0 to 7 must line up with the enum order. nullable and editable are read as
		// Booleans, and length and sortorder as Integers.
		FieldDefinitionData d = new FieldDefinitionData(
				DbUtils.getString(c, 0, FieldDefinitionColumn.FEATURELAYERURL),
				DbUtils.getString(c, 1, FieldDefinitionColumn.NAME),
				DbUtils.getString(c, 2, FieldDefinitionColumn.ALIAS),
				DbUtils.getString(c, 3, FieldDefinitionColumn.FIELDTYPE),
				DbUtils.getInteger(c, 4, FieldDefinitionColumn.LENGTH),
				DbUtils.getBoolean(c, 5, FieldDefinitionColumn.NULLABLE),
				DbUtils.getBoolean(c, 6, FieldDefinitionColumn.EDITABLE),
				DbUtils.getInteger(c, 7, FieldDefinitionColumn.SORTORDER));
		return d;
	}

	@Override
	public ContentValues toContentValues(FieldDefinitionData obj) {
		// All eight columns are written. nullable and editable must hold values, since those
		// columns are NOT NULL.
		ContentValues values = new ContentValues();
		DbUtils.putString(values, FieldDefinitionColumn.FEATURELAYERURL, obj.getFeatureLayerUrl());
		DbUtils.putString(values, FieldDefinitionColumn.NAME, obj.getName());
		DbUtils.putString(values, FieldDefinitionColumn.ALIAS, obj.getAlias());
		DbUtils.putString(values, FieldDefinitionColumn.FIELDTYPE, obj.getFieldType());
		DbUtils.putInteger(values, FieldDefinitionColumn.LENGTH, obj.getLength());
		DbUtils.putBoolean(values, FieldDefinitionColumn.NULLABLE, obj.isNullable());
		DbUtils.putBoolean(values, FieldDefinitionColumn.EDITABLE, obj.isEditable());
		DbUtils.putInteger(values, FieldDefinitionColumn.SORTORDER, obj.getSortOrder());
		return values;
	}

	@Override
	public String getTableName() {
		return "fielddefinition";
	}

	@Override
	public ColumnSpec[] getColumns() {
		return FieldDefinitionColumn.values();
	}
	
	@Override
	public String getDefaultOrder() {
		// String concatenation calls toString, so this yields "sortorder ASC".
		return FieldDefinitionColumn.SORTORDER + " ASC";
	}
}
