/*
 * Stores per-form attribute values: each row of customformattribute holds a form id, an attribute
 * definition id, a text value and a status. createTable builds the schema from
 * FormAttributeColumn, and fromCursor reads a row by fixed positions. toContentValues produces
 * values for an insert or, without the two id columns, for an update. The constructor is private,
 * so instance is the only mapper.
 */
package com.welvavex.unity.db.work.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.db.SqliteDefault;
import com.welvavex.common.db.SqliteType;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.ColumnSpec;
import com.welvavex.unity.db.work.BaseDomainItem;
import com.welvavex.unity.db.work.FormAttributeData;

import org.sqlite.database.sqlite.SQLiteDatabase;

import static com.welvavex.common.db.SqliteDefault.NULL;
import static com.welvavex.common.db.SqliteType.INTEGER;
import static com.welvavex.common.db.SqliteType.TEXT;
import static com.welvavex.unity.db.work.sql.FormAttributeTable.FormAttributeColumn.*;

public final class FormAttributeTable extends BaseWorkTable<FormAttributeData> {

    public static final FormAttributeTable instance = new FormAttributeTable();

    public static void createTable(SQLiteDatabase db) {
        // The UNIQUE clause has no conflict action, so SQLite's default ABORT applies: a second
        // row with the same form, attribute definition and status is rejected rather than
        // replacing the first. Concatenating the enum constants directly works because their
        // toString yields the lowercase column names.
        String query = "CREATE TABLE " + instance.getTableName() +
                " (" +
                FORM_ID.columnDefinition() + " NOT NULL," +
                ATTRIBUTEDEFINITION_ID.columnDefinition() + " NOT NULL," +
                VALUE.columnDefinition() + "," +
                STATUS.columnDefinition() + " NOT NULL, " +
                "UNIQUE (" + FORM_ID + "," + ATTRIBUTEDEFINITION_ID + ", " + STATUS + ") );";

        db.execSQL(query);
    }

    private FormAttributeTable() {
    }

    @Override
    public String getTableName() {
        return "customformattribute";
    }

    @Override
    public ColumnSpec[] getColumns() {
        return FormAttributeColumn.values();
    }

    @Override
    public FormAttributeData fromCursor(Cursor cursor) {
        // Positions 0 to 3 are fixed, so the cursor must return form_id, attributedefinition_id,
        // value and status in that order; the status text must be a Status constant name, or
        // valueOf throws.
        Long formId = DbUtils.getLong(cursor, 0, FORM_ID);
        Long formAttributeId = DbUtils.getLong(cursor, 1, ATTRIBUTEDEFINITION_ID);
        String fieldValue = DbUtils.getString(cursor, 2, VALUE);
        BaseDomainItem.Status status = BaseDomainItem.Status.valueOf(DbUtils.getString(cursor, 3, VALUE));

        return new FormAttributeData(formId, formAttributeId, fieldValue, status);
    }

    @Override
    public ContentValues toContentValues(FormAttributeData data) {
        return toContentValues(data, false);
    }

    public ContentValues toContentValues(FormAttributeData data, boolean forUpdate) {
        ContentValues values = new ContentValues();
        // When updating, the two id columns are left out, so they act as the row's key and are not
        // rewritten.
        if (!forUpdate) {
            DbUtils.putLong(values, FORM_ID, data.getFormId());
            DbUtils.putLong(values, ATTRIBUTEDEFINITION_ID, data.getAttributeDefinitionId());
        }
        DbUtils.putString(values, VALUE, data.getValue());
        // Status is written through toString() but read back with valueOf, so both must produce
        // the constant's name.
        DbUtils.putString(values, STATUS, data.getStatus().toString());
        return values;
    }

    @Override
    public String getPostCreateTableSql() {
        return null;
    }

    /**
     * Declaration order is the column order that fromCursor assumes.
     */
    public enum FormAttributeColumn implements ColumnSpec {
        FORM_ID(INTEGER, NULL),
        ATTRIBUTEDEFINITION_ID(INTEGER, NULL),
        VALUE(TEXT, NULL),
        STATUS(TEXT, NULL);


        private final SqliteType mSqliteType;
        private final SqliteDefault mSqliteDefault;

        FormAttributeColumn(SqliteType sqliteType, SqliteDefault sqliteDefault) {
            mSqliteType = sqliteType;
            mSqliteDefault = sqliteDefault;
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
            return name().toLowerCase();
        }
    }

}
