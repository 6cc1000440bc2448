/*
 * Maps action configuration rows between the SQLite action table and ActionData objects through a
 * shared singleton. createTable builds the CREATE TABLE statement from the ActionColumn
 * definitions. toContentValues turns an ActionData into column values for writing, and fromCursor
 * rebuilds one ActionData from a cursor row read in ActionColumn order. The ActionColumn enum
 * supplies the column names, the types and the order that getColumns reports, so adding or moving
 * a constant changes the schema, the column list and the indices fromCursor reads, all together.
 */
package com.welvavex.unity.db.config.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.db.ColumnSpec;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.SqliteDefault;
import com.welvavex.common.db.SqliteType;
import com.welvavex.unity.db.ConfigDatabaseSource;
import com.welvavex.unity.db.config.ActionData;
import com.welvavex.unity.model.config.ScriptChain;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * Configuration table of actions.
 */
public final class ActionTable extends ConfigDatabaseSource<ActionData>
{
    /** This class is singleton. */
    public static final ActionTable instance = new ActionTable();
    /** The same table under the name its callers also read it by. */
    public static final ActionTable TABLE = instance;

    /**
     * Default constructor. This class is singleton, so the default constructor is hidden.
     */
    private ActionTable()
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
            .append("CREATE TABLE action (")
            .append(ActionColumn._ID.getDefinition()).append(" PRIMARY KEY ON CONFLICT REPLACE,")
            .append(ActionColumn.DESCRIPTION.getDefinition()).append(" NOT NULL,")
            .append(ActionColumn.TOSTATUS_ID.getDefinition()).append(" NOT NULL,")
            .append(ActionColumn.SINGLEFORMONLY.getDefinition()).append(" NOT NULL,")
            .append(ActionColumn.SCRIPTCHAIN.getDefinition()).append(" NULL,")
            .append(ActionColumn.ACTIONTYPE.getDefinition()).append(" NULL,")
            .append(ActionColumn.SORTORDER.getDefinition()).append(" NOT NULL");
        //@formatter:on

        createTable.append(");");
        // Each column is followed by its constraint, and scriptchain and actiontype are the only
        // nullable columns. _id is the primary key with ON CONFLICT REPLACE, so inserting a row
        // whose _id already exists replaces the old row instead of failing.
        db.execSQL(createTable.toString());
    }

    @Override
    public ActionData fromCursor(final Cursor cursor)
    {
        // Each value is read at its enum constant's ordinal, so the cursor's columns must come in
        // ActionColumn.values() order, as getColumns reports; a projection in any other order
        // would read the wrong columns.
        Long id = DbUtils.getLong(cursor, ActionColumn._ID.ordinal(), ActionColumn._ID);
        String description = DbUtils
                .getString(cursor, ActionColumn.DESCRIPTION.ordinal(), ActionColumn.DESCRIPTION);
        Long toStatusId = DbUtils.getLong(cursor, ActionColumn.TOSTATUS_ID.ordinal(), ActionColumn.TOSTATUS_ID);
        Boolean singleFormOnly = DbUtils.getBoolean(cursor, ActionColumn.SINGLEFORMONLY.ordinal(),
                ActionColumn.SINGLEFORMONLY);
        Long scriptChainId = DbUtils.getLong(cursor, ActionColumn.SCRIPTCHAIN.ordinal(), ActionColumn.SCRIPTCHAIN);
        String actionType = DbUtils.getString(cursor, ActionColumn.ACTIONTYPE.ordinal(), ActionColumn.ACTIONTYPE);
        ScriptChain chain = null;
        // Only the script chain id is stored, so a non-null id yields a ScriptChain holding just
        // that id, and a null column leaves the chain null.
        if (scriptChainId != null)
        {
            chain = new ScriptChain();
            chain.setId(scriptChainId);
        }
        Integer sortOrder = DbUtils.getInteger(cursor, ActionColumn.SORTORDER.ordinal(), ActionColumn.SORTORDER);

        return new ActionData(id, description, toStatusId, singleFormOnly, chain, actionType, sortOrder);
    }

    @Override
    public ContentValues toContentValues(final ActionData action)
    {
        ContentValues contentValues = new ContentValues();

        DbUtils.putLong(contentValues, ActionColumn._ID, action.getId());
        DbUtils.putString(contentValues, ActionColumn.DESCRIPTION, action.getDescription());
        DbUtils.putLong(contentValues, ActionColumn.TOSTATUS_ID, action.getToStatusId());
        // SQLite has no boolean type, so the flag goes into the INTEGER singleformonly column
        // through DbUtils and is read back with getBoolean in fromCursor.
        DbUtils.putBoolean(contentValues, ActionColumn.SINGLEFORMONLY, action.isSingleFormOnly());
        // Mirrors fromCursor: only the chain's id is written, and a missing chain writes null into
        // the nullable scriptchain column.
        DbUtils.putLong(contentValues, ActionColumn.SCRIPTCHAIN,
                action.getScriptChain() != null ? action.getScriptChain().getId() : null);
        DbUtils.putString(contentValues, ActionColumn.ACTIONTYPE, action.getActionType());
        DbUtils.putInteger(contentValues, ActionColumn.SORTORDER, action.getSortOrder());

        return contentValues;
    }

    @Override
    public String getTableName()
    {
        return "action";
    }

    @Override
    public ColumnSpec[] getColumns()
    {
        // values() returns the constants in declaration order, which is the column order
        // fromCursor relies on.
        return ActionColumn.values();
    }

    /**
     * List of columns for ActionTable
     * 
     * 
     * The order is important. Methods used to scan DB data uses it as a list of columns.
     * 
     */
    public enum ActionColumn implements ColumnSpec
    {
        _ID(SqliteType.INTEGER, SqliteDefault.NULL),
        DESCRIPTION(SqliteType.TEXT, SqliteDefault.NULL),
        TOSTATUS_ID(SqliteType.INTEGER, SqliteDefault.NULL),
        SINGLEFORMONLY(SqliteType.INTEGER, SqliteDefault.NULL),
        SCRIPTCHAIN(SqliteType.INTEGER, SqliteDefault.NULL),
        ACTIONTYPE(SqliteType.TEXT, SqliteDefault.NULL),
        SORTORDER(SqliteType.INTEGER, SqliteDefault.NULL);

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
        private ActionColumn(SqliteType type, SqliteDefault defaultValue)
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

        /**
         * Joins the column name from toString and the SQLite type name. For example, DESCRIPTION
         * gives 'description', a space and TEXT's SQLite name, and createTable appends the
         * constraint after it.
         */
        public String getDefinition()
        {
            return toString() + " " + mSqliteType.getSqliteName();
        }

        @Override
        public String toString()
        {
            // Column names are the constant names in lowercase, so TOSTATUS_ID becomes
            // 'tostatus_id' and _ID becomes '_id'.
            switch (this)
            {
            case _ID:
                return "_id";
            default:
                return this.name().toLowerCase();
            }
        }
    }
}
