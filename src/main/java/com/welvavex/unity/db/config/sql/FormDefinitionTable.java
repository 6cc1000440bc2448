/*
 * Maps form definition records between FormDefinitionData objects and the SQLite table
 * formdefinition. The nested column enum is the single list of columns, giving each its SQL name,
 * type and default kind. getColumns hands that list to the base class, and createTable builds the
 * table's DDL from the same constants. fromCursor reads a row by column position in enum order,
 * while toContentValues writes every column for inserts and updates. Because the reads are
 * positional, the enum order, the CREATE TABLE order and the cursor's column order must all stay
 * the same.
 */
package com.welvavex.unity.db.config.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.db.ColumnSpec;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.SqliteDefault;
import com.welvavex.common.db.SqliteType;
import com.welvavex.unity.db.config.FormDefinitionData;
import com.welvavex.unity.db.ConfigDatabaseSource;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * The constructor is private, so INSTANCE and its alias are the only objects of this class, and
 * the class declares no instance fields of its own.
 */
public final class FormDefinitionTable extends ConfigDatabaseSource<FormDefinitionData> {

    public static final FormDefinitionTable INSTANCE = new FormDefinitionTable();
    /** The same table under the name its callers also read it by. */
    public static final FormDefinitionTable instance = INSTANCE;

	private FormDefinitionTable() {
        super();
    }

    @Override
	public String getTableName() {
		// Must match the literal table name inside createTable's CREATE TABLE statement; the two
		// strings are written separately, so renaming only one leaves queries pointing at a table
		// that was never created.
		return "formdefinition";
	}

	@Override
	public ColumnSpec[] getColumns() {
		// Returns the constants in declaration order, which is the same order createTable declares
		// the columns and fromCursor reads them by position.
		return FormDefinitionColumn.values();
	}

	/**
	 * Each constant describes one column: its SQLite type, the default kind reported through
	 * getDefault, and its SQL name from toString. createTable writes no DEFAULT clause, so these
	 * defaults reach only code that asks getDefault for them.
	 */
	public static enum FormDefinitionColumn implements ColumnSpec{
        _ID(SqliteType.INTEGER, SqliteDefault.NULL),
        DESCRIPTION(SqliteType.TEXT, SqliteDefault.NULL),
        MAPLAYER_ID(SqliteType.INTEGER, SqliteDefault.SPECIAL),
        POSTLOAD(SqliteType.TEXT, SqliteDefault.NULL),
        PRESAVE(SqliteType.TEXT, SqliteDefault.NULL),
        CLONEABLE(SqliteType.INTEGER, SqliteDefault.EMPTY),
        ONATTRIBUTECHANGED(SqliteType.TEXT, SqliteDefault.NULL),
        NAME(SqliteType.TEXT, SqliteDefault.NULL),
        DATADELETABLE(SqliteType.INTEGER, SqliteDefault.NULL),
        EXTERNALID(SqliteType.TEXT, SqliteDefault.NULL),
        FORM_TYPE(SqliteType.TEXT, SqliteDefault.NULL),
        CARD_CONFIG(SqliteType.TEXT, SqliteDefault.NULL),
        SORT_CONFIG(SqliteType.TEXT, SqliteDefault.NULL),
        FILTER_CONFIG(SqliteType.TEXT, SqliteDefault.NULL),
        ATTACHMENT_CONFIG(SqliteType.TEXT, SqliteDefault.NULL),
        SCORING_ENABLED(SqliteType.INTEGER, SqliteDefault.EMPTY),
        BULK_DATA(SqliteType.INTEGER, SqliteDefault.EMPTY),
        TILT_TOLERANCE(SqliteType.TEXT, SqliteDefault.NULL),
        ACCURACY_TOLERANCE(SqliteType.TEXT, SqliteDefault.NULL),
        DISABLE_DIGITIZATION(SqliteType.INTEGER, SqliteDefault.EMPTY),
        DISPLAY_ATTRIBUTE(SqliteType.TEXT, SqliteDefault.EMPTY), 
		VERSION(SqliteType.INTEGER, SqliteDefault.EMPTY);

		
        
		private final SqliteType mSqliteType;
		private final SqliteDefault mSqliteDefault;

		private FormDefinitionColumn(final SqliteType mSqliteType, final SqliteDefault mSqliteDefault) {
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

		/**
		 * Builds this column's fragment for CREATE TABLE: the SQL name, a space, then the type's
		 * SQLite name; constraints such as PRIMARY KEY or NOT NULL are appended by createTable,
		 * not here.
		 */
		public String getColumnDefinition(){
			return this.toString()+" "+mSqliteType.getSqliteName();
		}

        @Override
		public String toString() {
			// Only _ID keeps its leading underscore, as "_id"; every other constant is its enum
			// name lower-cased, so MAPLAYER_ID becomes "maplayer_id" and FORM_TYPE becomes
			// "form_type".
			switch (this) {
			case _ID:
				return "_id";
			default:
				return this.name().toLowerCase();
			}
		}

	}

	/**
	 * Issues a single CREATE TABLE without IF NOT EXISTS, so SQLite reports an error if
	 * formdefinition already exists in the given database.
	 */
	public static void createTable(SQLiteDatabase sQLiteDatabase) {

		// PRIMARY KEY ON CONFLICT REPLACE on _id makes an insert with an existing id delete the
		// old row and store the new one instead of failing; description is the only other
		// constrained column, and its NOT NULL rejects a row without one.
		sQLiteDatabase.execSQL("CREATE TABLE formdefinition ("
				+FormDefinitionColumn._ID.getColumnDefinition() + " PRIMARY KEY ON CONFLICT REPLACE," 
				+FormDefinitionColumn.DESCRIPTION.getColumnDefinition()+" NOT NULL,"
				+ FormDefinitionColumn.MAPLAYER_ID.getColumnDefinition() + "," 
				+ FormDefinitionColumn.POSTLOAD.getColumnDefinition() + "," 
				+ FormDefinitionColumn.PRESAVE.getColumnDefinition() + ","
                +FormDefinitionColumn.CLONEABLE.getColumnDefinition()+","
                +FormDefinitionColumn.ONATTRIBUTECHANGED.getColumnDefinition()+","
                +FormDefinitionColumn.NAME.getColumnDefinition()+","
                +FormDefinitionColumn.DATADELETABLE.getColumnDefinition()+","
                +FormDefinitionColumn.EXTERNALID.getColumnDefinition()+","
                +FormDefinitionColumn.FORM_TYPE.getColumnDefinition()+","
                +FormDefinitionColumn.CARD_CONFIG.getColumnDefinition()+","
                +FormDefinitionColumn.SORT_CONFIG.getColumnDefinition()+","
                +FormDefinitionColumn.FILTER_CONFIG.getColumnDefinition()+","
                +FormDefinitionColumn.ATTACHMENT_CONFIG.getColumnDefinition()+","
                +FormDefinitionColumn.SCORING_ENABLED.getColumnDefinition()+","
                +FormDefinitionColumn.BULK_DATA.getColumnDefinition()+","
                +FormDefinitionColumn.TILT_TOLERANCE.getColumnDefinition()+","
                +FormDefinitionColumn.ACCURACY_TOLERANCE.getColumnDefinition()+","
                +FormDefinitionColumn.DISABLE_DIGITIZATION.getColumnDefinition()+","
                +FormDefinitionColumn.DISPLAY_ATTRIBUTE.getColumnDefinition()+","
				+FormDefinitionColumn.VERSION.getColumnDefinition() + ");");
	}



    @Override
    public FormDefinitionData fromCursor(Cursor cursor) {
        // Columns are read by position, not by name: the counter starts at 0 and rises once per
        // read, so _id is read at 0, description at 1, and so on up to version at 21. Reordering
        // the enum or the table, or adding a read out of place, shifts every later index.
        int columnIndex=0;
        long id = DbUtils.getLong(cursor, columnIndex++, FormDefinitionColumn._ID);
        String description = DbUtils.getString(cursor, columnIndex++, FormDefinitionColumn.DESCRIPTION );
        long mapLayerId = DbUtils.getLong(cursor, columnIndex++, FormDefinitionColumn.MAPLAYER_ID );
        String postLoad = DbUtils.getString(cursor, columnIndex++, FormDefinitionColumn.POSTLOAD);
        String presave = DbUtils.getString(cursor, columnIndex++, FormDefinitionColumn.PRESAVE);
        boolean cloneable = DbUtils.getPrimitiveBoolean(cursor, columnIndex++, FormDefinitionColumn.CLONEABLE);
        // The onattributechanged column is held here as onDataChanged and is passed in that slot
        // to the FormDefinitionData constructor.
        String onDataChanged = DbUtils.getString(cursor, columnIndex++, FormDefinitionColumn.ONATTRIBUTECHANGED);
        String name = DbUtils.getString(cursor, columnIndex++, FormDefinitionColumn.NAME);
        boolean dataDeletable = DbUtils.getPrimitiveBoolean(cursor, columnIndex++, FormDefinitionColumn.DATADELETABLE);
        String externalId = DbUtils.getString(cursor, columnIndex++, FormDefinitionColumn.EXTERNALID);
        String formType = DbUtils.getString(cursor, columnIndex++, FormDefinitionColumn.FORM_TYPE);
        String cardConfig = DbUtils.getString(cursor, columnIndex++, FormDefinitionColumn.CARD_CONFIG);
        String sortConfig = DbUtils.getString(cursor, columnIndex++, FormDefinitionColumn.SORT_CONFIG);
        String filterConfig = DbUtils.getString(cursor, columnIndex++, FormDefinitionColumn.FILTER_CONFIG);
        String attachmentConfig = DbUtils.getString(cursor, columnIndex++, FormDefinitionColumn.ATTACHMENT_CONFIG);
        boolean scoringEnabled = DbUtils.getPrimitiveBoolean(cursor, columnIndex++, FormDefinitionColumn.SCORING_ENABLED);
        Boolean bulkData = DbUtils.getPrimitiveBoolean(cursor, columnIndex++, FormDefinitionColumn.BULK_DATA);
        String tiltTolerance = DbUtils.getString(cursor, columnIndex++, FormDefinitionColumn.TILT_TOLERANCE);
        String accuracyTolerance = DbUtils.getString(cursor, columnIndex++, FormDefinitionColumn.ACCURACY_TOLERANCE);
        boolean disableDigitization = DbUtils.getPrimitiveBoolean(cursor, columnIndex++, FormDefinitionColumn.DISABLE_DIGITIZATION);
        String displayAttribute = DbUtils.getString(cursor, columnIndex++, FormDefinitionColumn.DISPLAY_ATTRIBUTE);
        Integer version= DbUtils.getInteger(cursor, columnIndex++, FormDefinitionColumn.VERSION);

		// The argument order must follow the FormDefinitionData constructor's parameters. Many
		// neighbouring arguments share a type, such as the runs of Strings and booleans, so
		// swapping two of them still compiles but stores the values in the wrong fields.
		return new FormDefinitionData(id, description, mapLayerId,postLoad, presave, cloneable, onDataChanged,name,
                dataDeletable,externalId,formType,cardConfig,sortConfig,filterConfig,attachmentConfig,
                scoringEnabled,bulkData,tiltTolerance,accuracyTolerance,disableDigitization,displayAttribute,version);
    }



    @Override
    public ContentValues toContentValues(final FormDefinitionData entity) {
        // Values are set per column constant rather than by position, so the order of the puts
        // does not matter here. All 22 columns are written, including _id, which together with the
        // table's REPLACE conflict rule lets an insert overwrite the row with the same id.
        ContentValues values = new ContentValues();

        DbUtils.putLong(values, FormDefinitionColumn._ID, entity.getId());
        DbUtils.putString(values, FormDefinitionColumn.DESCRIPTION, entity.getDescription());
        DbUtils.putLong(values, FormDefinitionColumn.MAPLAYER_ID, entity.getMapLayerId());
        DbUtils.putString(values, FormDefinitionColumn.POSTLOAD, entity.getPostLoad());
        DbUtils.putString(values, FormDefinitionColumn.PRESAVE, entity.getPreSave());
        DbUtils.putBoolean(values, FormDefinitionColumn.CLONEABLE, entity.isCloneable());
        DbUtils.putString(values, FormDefinitionColumn.ONATTRIBUTECHANGED, entity.getOnAttributeChanged());
        DbUtils.putString(values, FormDefinitionColumn.NAME, entity.getName());
        DbUtils.putBoolean(values, FormDefinitionColumn.DATADELETABLE, entity.isDataDeletable());
        DbUtils.putString(values, FormDefinitionColumn.EXTERNALID, entity.getExternalId());
        DbUtils.putString(values, FormDefinitionColumn.FORM_TYPE, entity.getFormType());
        DbUtils.putString(values, FormDefinitionColumn.CARD_CONFIG, entity.getCardConfig());
        DbUtils.putString(values, FormDefinitionColumn.SORT_CONFIG, entity.getSortConfig());
        DbUtils.putString(values, FormDefinitionColumn.FILTER_CONFIG, entity.getFilterConfig());
        DbUtils.putString(values, FormDefinitionColumn.ATTACHMENT_CONFIG, entity.getAttachmentConfig());
        DbUtils.putBoolean(values, FormDefinitionColumn.SCORING_ENABLED, entity.isScoringEnabled());
        DbUtils.putBoolean(values, FormDefinitionColumn.BULK_DATA, entity.getBulkData());
        DbUtils.putString(values, FormDefinitionColumn.TILT_TOLERANCE, entity.getTiltTolerance());
        DbUtils.putString(values, FormDefinitionColumn.ACCURACY_TOLERANCE, entity.getAccuracyTolerance());
        DbUtils.putBoolean(values, FormDefinitionColumn.DISABLE_DIGITIZATION, entity.isDisableDigitization());
        DbUtils.putString(values, FormDefinitionColumn.DISPLAY_ATTRIBUTE, entity.getDisplayAttribute());
        DbUtils.putInteger(values, FormDefinitionColumn.VERSION, entity.getVersion());

        return values;
    }

}
