/*
 * Maps FormData to and from rows of the customform table. Each row holds a form id, definition and
 * work order ids, optional geometry and summary JSON, status, server id, a bulk-data flag and an
 * x/y position. createTable builds the schema, fromCursor reads a row by fixed positions in
 * FormColumn order, and toContentValues writes values for an insert or an update. Geometry is kept
 * as text: toSerializedString produces it on write and MapGeometry.fromString parses it on read.
 * The constructor is private, so instance is the single shared mapper.
 */
package com.welvavex.unity.db.work.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.db.SqliteDefault;
import com.welvavex.common.db.SqliteType;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.ColumnSpec;
import com.welvavex.unity.data.MapGeometry;
import com.welvavex.unity.db.work.BaseDomainItem;
import com.welvavex.unity.db.work.FormData;

import schema.Table;

import org.sqlite.database.sqlite.SQLiteDatabase;

import static com.welvavex.common.db.SqliteDefault.EMPTY;
import static com.welvavex.common.db.SqliteDefault.NULL;
import static com.welvavex.common.db.SqliteType.FLOAT;
import static com.welvavex.common.db.SqliteType.INTEGER;
import static com.welvavex.common.db.SqliteType.TEXT;
import static com.welvavex.unity.db.work.sql.FormTable.FormColumn.*;

/**
 * The annotation carries SQL that adds indexes on pos_x, pos_y and bulk_data of customform.
 */
@Table(
    postCreateTableSql = "CREATE INDEX iPosX on customform(pos_x); CREATE INDEX iPosY on customform(pos_y); CREATE INDEX bulkData on customform(bulk_data);")
public final class FormTable extends BaseWorkTable<FormData> {

    public static final FormTable instance = new FormTable();

    public static void createTable(SQLiteDatabase db) {
        // UNIQUE (id, status) has no conflict action, so inserting a form whose id and status both
        // match an existing row fails under SQLite's default ABORT, while the same id may exist
        // once per status. Besides the ids and status, bulk_data is the only NOT NULL column, so
        // every insert must supply it, which toContentValues always does.
        String query = "CREATE TABLE " + instance.getTableName() +
                " (" +
                ID.columnDefinition() + " NOT NULL," +
                FORMDEFINITION_ID.columnDefinition() + " NOT NULL," +
                WORKORDER_ID.columnDefinition() + " NOT NULL," +
                GEOMETRY.columnDefinition() + " NULL," +
                SUMMARY_JSON.columnDefinition() + " NULL," +
                STATUS.columnDefinition() + " NOT NULL, " +
                SERVER_ID.columnDefinition() + " NULL," +
                BULK_DATA.columnDefinition() + " NOT NULL," +
                POS_X.columnDefinition() + " NULL," +
                POS_Y.columnDefinition() + " NULL, " +
                "UNIQUE (" + ID.toString() + ", " + STATUS.toString() + ") );";

        db.execSQL(query);
    }

    private FormTable() {
    }

    @Override
    public String getTableName() {
        return "customform";
    }

    @Override
    public ColumnSpec[] getColumns() {
        return FormColumn.values();
    }

    @Override
    public FormData fromCursor(Cursor cursor) {
        // Positions follow FormColumn declaration order, the order getColumns returns: id,
        // workorder_id, formdefinition_id, geometry, summary_json, status, server_id, bulk_data,
        // pos_x, pos_y.
        Long formId = DbUtils.getLong(cursor, 0, ID);
        Long workOrderId = DbUtils.getLong(cursor, 1, WORKORDER_ID);
        Long formDefinitionId = DbUtils.getLong(cursor, 2, FORMDEFINITION_ID);
        String strGeometry = DbUtils.getString(cursor, 3, GEOMETRY);
        // A null geometry column stays null instead of being passed to fromString.
        MapGeometry geometry = strGeometry != null ? MapGeometry.fromString(strGeometry) : null;
        String summaryJson = DbUtils.getString(cursor, 4, SUMMARY_JSON);
        BaseDomainItem.Status status = BaseDomainItem.Status.valueOf(DbUtils.getString(cursor, 5, STATUS));
        Long serverId = DbUtils.getLong(cursor, 6, SERVER_ID);
        // bulk_data is an INTEGER column read as a primitive boolean; the column is NOT NULL.
        boolean isBulkData = DbUtils.getPrimitiveBoolean(cursor, 7, BULK_DATA);
        Double posX = DbUtils.getDouble(cursor, 8, POS_X);
        Double posY = DbUtils.getDouble(cursor, 9, POS_Y);
        // The four nulls fill constructor slots that this table has no columns for.
        return new FormData(formId, serverId, workOrderId, formDefinitionId, geometry, summaryJson, status, null, null, null, null, isBulkData, posX, posY);
    }


    @Override
    public ContentValues toContentValues(FormData data) {
        return toContentValues(data, false);
    }

    @Override
    public String getPostCreateTableSql() {
        return null;
    }

    public ContentValues toContentValues(FormData data, boolean forUpdate) {
        ContentValues values = new ContentValues();
        if (!forUpdate) {
            DbUtils.putLong(values, ID, data.getId());
        }
        // server_id is put only when it is known, so an update built here never clears a stored
        // server id with null.
        if (data.getServerId() != null) {
            DbUtils.putLong(values, SERVER_ID, data.getServerId());
        }
        DbUtils.putLong(values, WORKORDER_ID, data.getWorkOrderId());
        DbUtils.putLong(values, FORMDEFINITION_ID, data.getFormDefinitionId());
        // Geometry is put only when present; an absent geometry leaves the column untouched on
        // update and NULL on insert.
        if (data.getGeometry() != null) {
            DbUtils.putString(values, GEOMETRY, (data.getGeometry() == null) ? null : data.getGeometry().toSerializedString());
        }
        DbUtils.putString(values, SUMMARY_JSON, data.getSummaryJson());
        // Status is stored by name(), matching the valueOf parse in fromCursor.
        DbUtils.putString(values, STATUS, data.getStatus().name());
        DbUtils.putBoolean(values, BULK_DATA, data.isBulkData());
        DbUtils.putDouble(values, POS_X, data.getPosX());
        DbUtils.putDouble(values, POS_Y, data.getPosY());
        return values;
    }

    public enum FormColumn implements ColumnSpec {
        ID(INTEGER, NULL),
        WORKORDER_ID(INTEGER, NULL),
        FORMDEFINITION_ID(INTEGER, NULL),
        GEOMETRY(TEXT, NULL),
        SUMMARY_JSON(TEXT, NULL),
        STATUS(TEXT, NULL),
        SERVER_ID(INTEGER, NULL),
        BULK_DATA(INTEGER, EMPTY),
        POS_X(FLOAT, EMPTY),
        POS_Y(FLOAT, EMPTY);

        private final SqliteType mSqliteType;
        private final SqliteDefault mSqliteDefault;

        FormColumn(SqliteType sqliteType, SqliteDefault sqliteDefault) {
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
