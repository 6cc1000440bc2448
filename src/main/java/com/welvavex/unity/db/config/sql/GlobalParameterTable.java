/*
 * Maps global parameter records between GlobalParameterData objects and the SQLite table
 * globalparameter. It follows the same pattern as the other config tables: a column enum drives
 * getColumns and createTable, fromCursor reads the columns by position in enum order, and
 * toContentValues writes them by column. The user account is stored only as a numeric id and is
 * rebuilt as a bare model object when read.
 */
package com.welvavex.unity.db.config.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.db.ColumnSpec;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.SqliteDefault;
import com.welvavex.common.db.SqliteType;
import com.welvavex.common.model.common.AbstractModel;
import com.welvavex.unity.db.config.GlobalParameterData;
import com.welvavex.unity.db.ConfigDatabaseSource;

import org.sqlite.database.sqlite.SQLiteDatabase;

public final class GlobalParameterTable extends ConfigDatabaseSource<GlobalParameterData> {

    public static final GlobalParameterTable INSTANCE = new GlobalParameterTable();
    /** The same table under the name its callers also read it by. */
    public static final GlobalParameterTable instance = INSTANCE;

	private GlobalParameterTable() {
        super();
    }

    @Override
	public String getTableName() {
		// Must stay equal to the name written into createTable's statement; the two are separate
		// literals.
		return "globalparameter";
	}

	@Override
	public ColumnSpec[] getColumns() {
		return GlobalParameterColumn.values();
	}

	/**
	 * Only _ID gets a special SQL name, "_id"; the rest are lower-cased enum names. USERACCOUNT
	 * and APPLICATION hold numeric ids, and fromCursor wraps the user account id in a model
	 * object.
	 */
	public static enum GlobalParameterColumn implements ColumnSpec{
		_ID(SqliteType.INTEGER, SqliteDefault.NULL), 
        DESCRIPTION(SqliteType.TEXT, SqliteDefault.NULL),
        NAME(SqliteType.TEXT, SqliteDefault.NULL),
        VAL(SqliteType.TEXT, SqliteDefault.NULL),
		USERACCOUNT(SqliteType.INTEGER, SqliteDefault.NULL), 
        APPLICATION(SqliteType.INTEGER, SqliteDefault.NULL);

		
        
		private final SqliteType mSqliteType;
		private final SqliteDefault mSqliteDefault;

		private GlobalParameterColumn(final SqliteType mSqliteType, final SqliteDefault mSqliteDefault) {
			this.mSqliteType = mSqliteType;
			this.mSqliteDefault = mSqliteDefault;
		}

		@Override
		public SqliteDefault getDefault() {
			return mSqliteDefault;
		}

		@Override
		public SqliteType getType() {
			return mSqliteType;
		}

		public String getColumnDefinition(){
			return this.toString()+" "+mSqliteType.getSqliteName();
		}

        @Override
		public String toString() {
			switch (this) {
			case _ID:
				return "_id";
			default:
				return this.name().toLowerCase();
			}
		}

	}

	public static void createTable(SQLiteDatabase sQLiteDatabase) {

		// Only name is NOT NULL. A clash on _id replaces the existing row, and description, val,
		// useraccount and application all accept nulls.
		sQLiteDatabase.execSQL("CREATE TABLE globalparameter ("
				+GlobalParameterColumn._ID.getColumnDefinition() + " PRIMARY KEY ON CONFLICT REPLACE," 
				+GlobalParameterColumn.DESCRIPTION.getColumnDefinition()+","
				+ GlobalParameterColumn.NAME.getColumnDefinition() + " NOT NULL," 
				+ GlobalParameterColumn.VAL.getColumnDefinition() + " ,"
				+ GlobalParameterColumn.USERACCOUNT.getColumnDefinition() + " ,"
				+ GlobalParameterColumn.APPLICATION.getColumnDefinition() + ");");
	}



    @Override
    public GlobalParameterData fromCursor(Cursor cursor) {
        // Uses the same positional reading as the enum order: _id at 0, description at 1, name at
        // 2, val at 3, useraccount at 4 and application at 5.
        int columnIndex=0;
        Long id = DbUtils.getLong(cursor, columnIndex++, GlobalParameterColumn._ID);
        String description = DbUtils.getString(cursor, columnIndex++, GlobalParameterColumn.DESCRIPTION);
        String name = DbUtils.getString(cursor, columnIndex++, GlobalParameterColumn.NAME);
        String val = DbUtils.getString(cursor, columnIndex++, GlobalParameterColumn.VAL);
        Long userAccount = DbUtils.getLong(cursor, columnIndex++, GlobalParameterColumn.USERACCOUNT);
		Long application = DbUtils.getLong(cursor, columnIndex++, GlobalParameterColumn.APPLICATION);

		// The account is rebuilt as a bare AbstractModel that carries only its id, so a stored 42
		// becomes a model whose id is 42. A null column leaves the model null, and
		// GlobalParameterData receives no account.
		AbstractModel userAccountModel = null;

		if(userAccount!=null){
			userAccountModel=new AbstractModel();
			userAccountModel.setId(userAccount);
		}

		return new GlobalParameterData(id, description, name, val, userAccountModel, application);
    }

	@Override
    public ContentValues toContentValues(final GlobalParameterData entity) {
        ContentValues values = new ContentValues();

        DbUtils.putLong(values, GlobalParameterColumn._ID, entity.getId());
        DbUtils.putString(values, GlobalParameterColumn.DESCRIPTION, entity.getDescription());
        DbUtils.putString(values, GlobalParameterColumn.NAME, entity.getName());
        DbUtils.putString(values, GlobalParameterColumn.VAL, entity.getVal());
		// Reverses the wrapping done in fromCursor: only the account's id is stored, so any other
		// fields of the model are lost, and a missing account writes null without calling getId on
		// it.
		DbUtils.putLong(values,GlobalParameterColumn.USERACCOUNT,entity.getUserAccount()==null?null:entity.getUserAccount().getId());
		DbUtils.putLong(values,GlobalParameterColumn.APPLICATION,entity.getApplication());

        return values;
    }

}
