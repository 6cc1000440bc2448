package com.welvavex.unity.db.config.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.db.ColumnSpec;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.SqliteDefault;
import com.welvavex.common.db.SqliteType;
import com.welvavex.unity.db.ConfigDatabaseSource;
import com.welvavex.unity.db.config.ActionFormDefinitionData;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * Configuration table linking actions to form definitions.
 */
public final class ActionFormDefinitionTable extends ConfigDatabaseSource<ActionFormDefinitionData>
{
    /** This class is singleton. */
    public static final ActionFormDefinitionTable instance = new ActionFormDefinitionTable();

    /**
     * Default constructor. This class is singleton, so the default constructor is hidden.
     */
    private ActionFormDefinitionTable()
    {
    }

    /**
     * Create this SQL table in the database.
     * 
     * @param db SQLite database
     */
    public static void createTable(SQLiteDatabase db)
    {
        //@formatter:off
        StringBuilder createTable = new StringBuilder()
            .append("CREATE TABLE action_formdefinition (")
            .append(ActionFormDefinitionColumn.ACTION_ID.getDefinition()).append(" NOT NULL,")
            .append(ActionFormDefinitionColumn.FORMDEFINITION_ID.getDefinition()).append(" NOT NULL");
        //@formatter:on

        createTable.append(");");
        // The statement joins each column definition (lowercase name, then the type's SQLite name)
        // with NOT NULL. There is no primary key, so the same action and form definition pair can
        // be stored more than once.
        db.execSQL(createTable.toString());
    }

    @Override
    public ActionFormDefinitionData fromCursor(final Cursor cursor)
    {
        // Cursor column indexes are the enum ordinals, so the cursor must list its columns in
        // ActionFormDefinitionColumn order. Reordering the enum or the query's columns silently
        // swaps the two ids.
        Long actionId = DbUtils.getLong(cursor, ActionFormDefinitionColumn.ACTION_ID.ordinal(),
                ActionFormDefinitionColumn.ACTION_ID);
        Long formDefinitionId = DbUtils.getLong(cursor, ActionFormDefinitionColumn.FORMDEFINITION_ID.ordinal(),
                ActionFormDefinitionColumn.FORMDEFINITION_ID);

        return new ActionFormDefinitionData(actionId, formDefinitionId);
    }

    @Override
    public ContentValues toContentValues(final ActionFormDefinitionData afd)
    {
        ContentValues contentValues = new ContentValues();

        DbUtils.putLong(contentValues, ActionFormDefinitionColumn.ACTION_ID, afd.getActionId());
        DbUtils.putLong(contentValues, ActionFormDefinitionColumn.FORMDEFINITION_ID, afd.getFormDefinitionId());
        return contentValues;
    }

    @Override
    public String getTableName()
    {
        // Must stay equal to the table name written out in createTable, which does not use this
        // method.
        return "action_formdefinition";
    }

    @Override
    public ColumnSpec[] getColumns()
    {
        return ActionFormDefinitionColumn.values();
    }

    @Override
    public String getDefaultOrder()
    {
        return null;
    }

    /**
     * List of columns for ActionFormDefinitionTable
     * 
     * 
     * The order is important. Methods used to scan DB data uses it as a list of columns.
     * 
     */
    public enum ActionFormDefinitionColumn implements ColumnSpec
    {
        /**
         * Both columns carry SqliteDefault.NULL, but createTable never uses that default and
         * declares both columns NOT NULL.
         */
        ACTION_ID(SqliteType.INTEGER, SqliteDefault.NULL),
        FORMDEFINITION_ID(SqliteType.INTEGER, SqliteDefault.NULL);

        /** Column SQLite affinity type. */
        private final SqliteType mSqliteType;

        /** Column default definition for generating create table query. */
        private final SqliteDefault mSqliteDefault;

        /**
         * Constructor.
         * 
         * @param type column SQLite affinity type.
         * @param defaultValue column default definition.
         */
        private ActionFormDefinitionColumn(SqliteType type, SqliteDefault defaultValue)
        {
            mSqliteType = type;
            mSqliteDefault = defaultValue;
        }

        /** @return the Default */
        @Override
        public SqliteDefault getDefault()
        {
            return mSqliteDefault;
        }

        @Override
        public SqliteType getType()
        {
            return mSqliteType;
        }

        public String getDefinition()
        {
            return toString() + " " + mSqliteType.getSqliteName();
        }

        @Override
        public String toString()
        {
            // Column names are the lowercase enum names, so ACTION_ID becomes action_id. Renaming
            // a constant renames the column in both the schema and the reads.
            return this.name().toLowerCase();
        }
    }
}
