/*
 * Stores per-user template values for form attributes: each templateformattribute row holds a user
 * id, a form definition id, an attribute definition id and a text value. createTable builds the
 * schema from TemplateFormAttributeColumn, fromCursor reads columns 0 to 3 in that order, and
 * toContentValues writes all four. Unlike the other tables in these files, rows carry no status
 * and the schema has no UNIQUE constraint, so repeated inserts of the same key add new rows rather
 * than replacing old ones.
 */
package com.welvavex.unity.db.work.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.db.SqliteDefault;
import com.welvavex.common.db.SqliteType;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.ColumnSpec;
import com.welvavex.unity.db.work.TemplateFormAttributeData;

import org.sqlite.database.sqlite.SQLiteDatabase;

import static com.welvavex.common.db.SqliteDefault.EMPTY;
import static com.welvavex.common.db.SqliteDefault.NULL;
import static com.welvavex.common.db.SqliteType.INTEGER;
import static com.welvavex.common.db.SqliteType.TEXT;
import static com.welvavex.unity.db.work.sql.TemplateFormAttributeTable.TemplateFormAttributeColumn.*;

public final class TemplateFormAttributeTable extends BaseWorkTable<TemplateFormAttributeData> {

    public static final TemplateFormAttributeTable instance = new TemplateFormAttributeTable();

    public static void createTable(SQLiteDatabase db) {
        // The three id columns are NOT NULL while value may be NULL; this column order is the one
        // fromCursor reads by position.
        String query = "CREATE TABLE " + instance.getTableName() +
                " (" +
                USER_ID.columnDefinition() + " NOT NULL," +
                FORMDEFINITION_ID.columnDefinition() + " NOT NULL," +
                ATTRIBUTEDEFINITION_ID.columnDefinition() + " NOT NULL," +
                VALUE.columnDefinition() + ");";
        db.execSQL(query);
    }

    private TemplateFormAttributeTable() {
    }

    @Override
    public String getTableName() {
        return "templateformattribute";
    }

    @Override
    public ColumnSpec[] getColumns() {
        return TemplateFormAttributeColumn.values();
    }

    @Override
    public TemplateFormAttributeData fromCursor(Cursor cursor) {
        // Fixed positions 0 to 3 match TemplateFormAttributeColumn order, so a cursor must select
        // user_id, formdefinition_id, attributedefinition_id and value in that order.
        Long userId = DbUtils.getLong(cursor, 0, USER_ID);
        Long formDefinitionId = DbUtils.getLong(cursor, 1, FORMDEFINITION_ID);
        Long attributeDefinitionId = DbUtils.getLong(cursor, 2, ATTRIBUTEDEFINITION_ID);
        String strValue = DbUtils.getString(cursor, 3, VALUE);

        return new TemplateFormAttributeData(userId, formDefinitionId, attributeDefinitionId, strValue);
    }


    @Override
    public ContentValues toContentValues(TemplateFormAttributeData data) {
        // There is no update variant: all four columns, including the ids, are always written.
        ContentValues values = new ContentValues();
        DbUtils.putLong(values, USER_ID, data.getUserId());
        DbUtils.putLong(values, FORMDEFINITION_ID, data.getFormDefinitionId());
        DbUtils.putLong(values, ATTRIBUTEDEFINITION_ID, data.getAttributeDefinitionId());
        DbUtils.putString(values, VALUE, data.getValue());
        return values;
    }

    @Override
    public String getPostCreateTableSql() {
        return null;
    }

    public enum TemplateFormAttributeColumn implements ColumnSpec {

        /**
         * user_id uses the EMPTY default while the other columns use NULL; getDefault exposes this
         * to users of the ColumnSpec.
         */
        USER_ID(INTEGER, EMPTY),
        FORMDEFINITION_ID(INTEGER, NULL),
        ATTRIBUTEDEFINITION_ID(INTEGER, NULL),
        VALUE(TEXT, NULL);

        private final SqliteType mSqliteType;
        private final SqliteDefault mSqliteDefault;

        TemplateFormAttributeColumn(SqliteType sqliteType, SqliteDefault sqliteDefault) {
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
