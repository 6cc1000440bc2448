/*
 * Maps AddressData objects to and from rows of the address table in SQLite. The static createTable
 * builds the schema from the AddressColumn constants. fromCursor and loadFromCursor turn a cursor
 * row into an AddressData, and toContentValues turns one back into column values for an insert or
 * an update. The enum's declaration order is the order the columns are created and the order
 * loadFromCursor reads them, so the three must change together. The constructor is private, so
 * instance is the single shared mapper.
 */
package com.welvavex.unity.db.work.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.db.SqliteDefault;
import com.welvavex.common.db.SqliteType;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.ColumnSpec;
import com.welvavex.unity.db.work.AddressData;
import com.welvavex.unity.db.work.BaseDomainItem;

import org.sqlite.database.sqlite.SQLiteDatabase;

import static com.welvavex.common.db.SqliteDefault.NULL;
import static com.welvavex.common.db.SqliteType.INTEGER;
import static com.welvavex.common.db.SqliteType.TEXT;
import static com.welvavex.unity.db.work.sql.AddressTable.AddressColumn.*;

public final class AddressTable extends BaseWorkTable<AddressData> {

    /**
     * Sole instance; createTable uses it for the table name, and callers reach the row mapping
     * through it.
     */
    public static final AddressTable instance = new AddressTable();

    public static void createTable(SQLiteDatabase db) {
        // Each column definition is the lowercase column name plus its SQLite type, e.g. POSTCODE
        // gives postcode followed by TEXT's SQLite name. Both UNIQUE clauses pair a key with
        // status and use ON CONFLICT REPLACE, so inserting an address whose id and status already
        // exist deletes the old row and keeps the new one, while the same id may still appear once
        // per status. Rows with a NULL server_id never collide on the second clause, since SQLite
        // treats NULLs as distinct.
        String query = "CREATE TABLE " + instance.getTableName() +
                " (" +
                ID.columnDefinition() + " NOT NULL," +
                ADDRESS1.columnDefinition() + "," +
                ADDRESS2.columnDefinition() + "," +
                ADDRESS3.columnDefinition() + "," +
                ADDRESS4.columnDefinition() + "," +
                ADDRESS5.columnDefinition() + "," +
                ADDRESS6.columnDefinition() + "," +
                CITY.columnDefinition() + "," +
                COUNTY.columnDefinition() + "," +
                STATE.columnDefinition() + "," +
                POSTCODE.columnDefinition() + "," +
                SERVER_ID.columnDefinition() + "," +
                status.columnDefinition() + " NOT NULL DEFAULT '" + BaseDomainItem.Status.COMPLETE.name() + "',  " +
                "    UNIQUE (id, status) ON CONFLICT REPLACE," +
                "      UNIQUE (server_id, status) ON CONFLICT REPLACE" +
                " );";
        db.execSQL(query);
    }

    private AddressTable() {
    }

    @Override
    public String getTableName() {
        return "address";
    }


    @Override
    public ColumnSpec[] getColumns() {
        return AddressColumn.values();
    }

    @Override
    public AddressData fromCursor(Cursor cursor) {
        return loadFromCursor(cursor, 0);
    }

    // Reads the address columns starting at the given offset; returns null when the id is null.
    public AddressData loadFromCursor(Cursor cursor, int index) {
        // Incrementing index after each read makes the offset relative: with index 5, id is read
        // at 5, address1 at 6 and status at 17.
        Long id = DbUtils.getLong(cursor, index++, ID);
        // Only the id decides whether an address is present; when it is null, none of the other
        // columns are read.
        if (id != null) {
            String address1 = DbUtils.getString(cursor, index++, ADDRESS1);
            String address2 = DbUtils.getString(cursor, index++, ADDRESS2);
            String address3 = DbUtils.getString(cursor, index++, ADDRESS3);
            String address4 = DbUtils.getString(cursor, index++, ADDRESS4);
            String address5 = DbUtils.getString(cursor, index++, ADDRESS5);
            String address6 = DbUtils.getString(cursor, index++, ADDRESS6);
            String city = DbUtils.getString(cursor, index++, CITY);
            String county = DbUtils.getString(cursor, index++, COUNTY);
            String state = DbUtils.getString(cursor, index++, STATE);
            String postCode = DbUtils.getString(cursor, index++, POSTCODE);
            Long serverId = DbUtils.getLong(cursor, index++, SERVER_ID);
            // valueOf requires the stored text to be an exact Status constant name; a null or
            // unknown value throws instead of yielding null.
            BaseDomainItem.Status status = BaseDomainItem.Status.valueOf(DbUtils.getString(cursor, index++, AddressColumn.status));

            return new AddressData(id, serverId, address1, address2, address3, address4, address5, address6, city, county, state, postCode, status);
        }
        return null;
    }


    @Override
    public ContentValues toContentValues(AddressData data) {
        // The plain form includes id and server_id, as an insert needs.
        return toContentValues(data, false);
    }

    @Override
    public String getPostCreateTableSql() {
        return null;
    }

    public ContentValues toContentValues(AddressData data, boolean forUpdate) {
        ContentValues values = new ContentValues();
        // For an update the key columns id and server_id are left out, so the row keeps its
        // existing keys and only the address fields and status are rewritten.
        if (!forUpdate) {
            DbUtils.putLong(values, AddressColumn.ID, data.getId());
            DbUtils.putLong(values, AddressColumn.SERVER_ID, data.getServerId());
        }
        DbUtils.putString(values, AddressColumn.ADDRESS1, data.getAddress1());
        DbUtils.putString(values, AddressColumn.ADDRESS2, data.getAddress2());
        DbUtils.putString(values, AddressColumn.ADDRESS3, data.getAddress3());
        DbUtils.putString(values, AddressColumn.ADDRESS4, data.getAddress4());
        DbUtils.putString(values, AddressColumn.ADDRESS5, data.getAddress5());
        DbUtils.putString(values, AddressColumn.ADDRESS6, data.getAddress6());
        DbUtils.putString(values, AddressColumn.CITY, data.getCity());
        DbUtils.putString(values, AddressColumn.COUNTY, data.getCounty());
        DbUtils.putString(values, AddressColumn.STATE, data.getState());
        DbUtils.putString(values, AddressColumn.POSTCODE, data.getPostCode());
        // Status is stored by name(), the form that loadFromCursor parses back with valueOf.
        DbUtils.putString(values, AddressColumn.status, data.getStatus().name());
        return values;
    }

    /**
     * Columns in table order; getColumns returns them in this order and loadFromCursor reads them
     * in it.
     */
    public enum AddressColumn implements ColumnSpec {

        ID(INTEGER, NULL),
        ADDRESS1(TEXT, NULL),
        ADDRESS2(TEXT, NULL),
        ADDRESS3(TEXT, NULL),
        ADDRESS4(TEXT, NULL),
        ADDRESS5(TEXT, NULL),
        ADDRESS6(TEXT, NULL),
        CITY(TEXT, NULL),
        COUNTY(TEXT, NULL),
        STATE(TEXT, NULL),
        POSTCODE(TEXT, NULL),
        SERVER_ID(INTEGER, NULL),
        status(TEXT, NULL);

        private final SqliteType mSqliteType;
        private final SqliteDefault mSqliteDefault;

        AddressColumn(SqliteType sqliteType, SqliteDefault sqliteDefault) {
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
            // Locale.ROOT keeps the lowercase column names fixed whatever the device locale,
            // matching the literal id, server_id and status used in createTable.
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }
}
