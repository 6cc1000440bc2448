package com.welvavex.unity.db.config.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.db.ColumnSpec;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.SqliteDefault;
import com.welvavex.common.db.SqliteType;
import com.welvavex.unity.db.ConfigDatabaseSource;
import com.welvavex.unity.db.config.ActionGroupData;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * Configuration table linking actions to groups.
 */
public class ActionGroupTable extends ConfigDatabaseSource<ActionGroupData>
{
    /** This class is singleton. */
    public static final ActionGroupTable instance = new ActionGroupTable();

    /**
     * This class is singleton.
     */
    protected ActionGroupTable()
    {
    }

    /**
     * Create action group table of the configuration database.
     * 
     * @param db Database of the application configuration.
     */
    public void createTable(SQLiteDatabase db)
    {
        // The name comes from getTableName, so the created table and the table read from cannot
        // drift apart. Both ids are NOT NULL, and with no primary key, duplicate action and group
        // pairs are kept.
        StringBuilder createTable = new StringBuilder().append("CREATE TABLE ").append(getTableName()).append(" (")
                .append(ActionGroupColumn.ACTION_ID.getDefinition()).append(" NOT NULL,")
                .append(ActionGroupColumn.GROUP_ID.getDefinition()).append(" NOT NULL");
        // no primary key in the configuration data of this table.
        createTable.append(");");

        db.execSQL(createTable.toString());
    }

    @Override
    public ActionGroupData fromCursor(final Cursor cursor)
    {
        // Indexes are enum ordinals, so the cursor must return action_id first and group_id
        // second. A different column order swaps the ids without any error.
        Long actionId = DbUtils.getLong(cursor, ActionGroupColumn.ACTION_ID.ordinal(), ActionGroupColumn.ACTION_ID);
        Long groupId = DbUtils.getLong(cursor, ActionGroupColumn.GROUP_ID.ordinal(), ActionGroupColumn.GROUP_ID);

        return new ActionGroupData(actionId, groupId);
    }

    @Override
    public ContentValues toContentValues(final ActionGroupData ag)
    {
        ContentValues contentValues = new ContentValues();
        DbUtils.putLong(contentValues, ActionGroupColumn.ACTION_ID, ag.getActionId());
        DbUtils.putLong(contentValues, ActionGroupColumn.GROUP_ID, ag.getGroupId());

        return contentValues;
    }

    @Override
    public String getTableName()
    {
        return "action_group";
    }

    @Override
    public ColumnSpec[] getColumns()
    {
        return ActionGroupColumn.values();
    }

    @Override
    public String getDefaultOrder()
    {
        return null;
    }

    /**
     * List of columns for ActionGroupTable
     * 
     * 
     * The order is important. Methods used to scan DB data uses it as a list of columns.
     * 
     */
    public enum ActionGroupColumn implements ColumnSpec
    {
        /**
         * The declaration order is the cursor column order used by fromCursor. Add new columns at
         * the end and keep reads and the schema in step.
         */
        ACTION_ID(SqliteType.INTEGER, SqliteDefault.NULL),
        GROUP_ID(SqliteType.INTEGER, SqliteDefault.NULL);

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
        private ActionGroupColumn(SqliteType type, SqliteDefault defaultValue)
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
            // For example, GROUP_ID becomes group_id. The column name is derived from the constant
            // name.
            return this.name().toLowerCase();
        }
    }
}
