/*
 * Stores attribute display groups in the attributedisplaygroup table and converts rows to and from
 * AttributeDisplayGroupData through a singleton. Each AttributeDisplayGroupColumn carries its own
 * constraint text, so createTable only joins the column definitions and adds a composite primary
 * key over _id and formdefinition. fromCursor reads values by column ordinal in enum order, and
 * toContentValues writes the same four columns. getDefaultOrder sorts results by sortorder
 * ascending.
 */
package com.welvavex.unity.db.config.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.db.ColumnSpec;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.SqliteDefault;
import com.welvavex.common.db.SqliteType;
import com.welvavex.unity.db.ConfigDatabaseSource;
import com.welvavex.unity.db.config.AttributeDisplayGroupData;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * Configuration table of attribute display groups.
 */
public final class AttributeDisplayGroupTable extends ConfigDatabaseSource<AttributeDisplayGroupData> {
    /** This class is singleton. */
    public static final AttributeDisplayGroupTable instance = new AttributeDisplayGroupTable();

    /**
     * Default constructor. This class is singleton, so the default constructor is hidden.
     */
    private AttributeDisplayGroupTable() {
    }

    /**
     * Create this SQL table in the database.
     *
     * @param db SQLite database
     */
    public static void createTable(final SQLiteDatabase db) {
        //@formatter:off
        final StringBuilder createTable = new StringBuilder()
                .append("CREATE TABLE attributedisplaygroup (")
                .append(AttributeDisplayGroupColumn._ID.getDefinition()).append(',')
                .append(AttributeDisplayGroupColumn.DESCRIPTION.getDefinition()).append(',')
                .append(AttributeDisplayGroupColumn.SORTORDER.getDefinition()).append(',')
                .append(AttributeDisplayGroupColumn.FORMDEFINITION.getDefinition())
                .append(", ")
                .append(" PRIMARY KEY (_id, formDefinition) ON CONFLICT REPLACE )");
        //@formatter:on

        createTable.append(";");
        // The key spans _id and formDefinition, so one group id may appear once per form
        // definition. SQLite identifiers are case-insensitive, so formDefinition names the
        // formdefinition column. ON CONFLICT REPLACE makes an insert with an existing pair replace
        // that row.
        db.execSQL(createTable.toString());
    }

    @Override
    public AttributeDisplayGroupData fromCursor(final Cursor cursor) {
        // Results are unboxed into primitives, which assumes non-null values; each column's
        // columnConfig declares it NOT NULL.
        long id = DbUtils.getLong(cursor, AttributeDisplayGroupColumn._ID.ordinal(),
                AttributeDisplayGroupColumn._ID);
        String description = DbUtils.getString(cursor, AttributeDisplayGroupColumn.DESCRIPTION.ordinal(),
                AttributeDisplayGroupColumn.DESCRIPTION);
        int sortOrder = DbUtils.getInteger(cursor, AttributeDisplayGroupColumn.SORTORDER.ordinal(),
                AttributeDisplayGroupColumn.SORTORDER);
        long formDefinition = DbUtils.getInteger(cursor, AttributeDisplayGroupColumn.FORMDEFINITION.ordinal(),
                AttributeDisplayGroupColumn.FORMDEFINITION).intValue();

        return new AttributeDisplayGroupData(id, description, sortOrder, formDefinition);
    }

    @Override
    public ContentValues toContentValues(final AttributeDisplayGroupData adg) {
        // Writes the same four columns that fromCursor reads, so a row round-trips through this
        // table.
        ContentValues contentValues = new ContentValues();

        DbUtils.putLong(contentValues, AttributeDisplayGroupColumn._ID, adg.getId());
        DbUtils.putString(contentValues, AttributeDisplayGroupColumn.DESCRIPTION, adg.getDescription());
        DbUtils.putInteger(contentValues, AttributeDisplayGroupColumn.SORTORDER, adg.getSortOrder());
        DbUtils.putLong(contentValues, AttributeDisplayGroupColumn.FORMDEFINITION, adg.getFormDefinition());
        return contentValues;
    }

    @Override
    public String getTableName() {
        return "attributedisplaygroup";
    }

    @Override
    public ColumnSpec[] getColumns() {
        return AttributeDisplayGroupColumn.values();
    }

    @Override
    public String getDefaultOrder() {
        // The concatenation uses toString, so this yields 'sortorder ASC'.
        return AttributeDisplayGroupColumn.SORTORDER + " ASC";
    }

    /**
     * List of columns for AttributeDisplayGroupTable
     *
     *
     * The order is important. Methods used to scan DB data uses it as a list of columns.
     *
     */
    public enum AttributeDisplayGroupColumn implements ColumnSpec {
        /**
         * The third argument is the constraint text that getDefinition appends after the name and
         * type, with a space added before it.
         */
        _ID(SqliteType.INTEGER, SqliteDefault.NULL, " NOT NULL"),
        DESCRIPTION(SqliteType.TEXT, SqliteDefault.NULL, "NOT NULL"),
        SORTORDER(SqliteType.INTEGER, SqliteDefault.NULL, "NOT NULL"),
        FORMDEFINITION(SqliteType.INTEGER, SqliteDefault.NULL, "NOT NULL");

        /** Column SQLite affinity type. */
        private final SqliteType mSqliteType;

        /** Column default definition for generating create table query. */
        private final SqliteDefault mSqliteDefault;

        /**
         * Constraint clause appended to the column definition in createTable, for example 'NOT
         * NULL'.
         */
        private final String columnConfig;

        /**
         * Constructor.
         *
         * @param type
         *            column SQLite affinity type.
         * @param defaultValue
         *            column default definition.
         */
        AttributeDisplayGroupColumn(final SqliteType type, final SqliteDefault defaultValue, String columnConfig) {
            mSqliteType = type;
            mSqliteDefault = defaultValue;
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
         * For SORTORDER this gives 'sortorder', a space, INTEGER's SQLite name, a space and 'NOT
         * NULL'.
         */
        public String getDefinition() {
            return getNameAndType() + " " + columnConfig;
        }

        /**
         * Name and type only, without the constraint text.
         */
        public String getNameAndType() {
            return toString() + " " + mSqliteType.getSqliteName();
        }

        @Override
        public String toString() {
            switch (this) {
            case _ID:
                return "_id";
            default:
                // Locale.ROOT keeps the lowercase column names fixed whatever the device's default
                // locale is.
                return name().toLowerCase(java.util.Locale.ROOT);
            }
        }

    }
}
