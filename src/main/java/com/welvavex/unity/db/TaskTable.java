/*
 * Defines the columns of the "tasks" table, each with an SQLite type and a default, and builds its
 * create and drop statements. Column names come from toString: _ID becomes "_id" and every other
 * column is its enum name in lower case. getDefinition adds the SQLite type name after the column
 * name, and DEFAULT_SORT_ORDER is "_id ASC".
 */
package com.welvavex.unity.db;

import com.welvavex.common.db.SqliteDefault;
import com.welvavex.common.db.SqliteType;
import com.welvavex.common.db.ColumnSpec;
import com.welvavex.util.android.task.SimpleTaskResult;

import org.sqlite.database.sqlite.SQLiteDatabase;

public final class TaskTable {
    public enum TaskColumn implements ColumnSpec {
        _ID(SqliteType.INTEGER, SqliteDefault.NULL),
        CREATED(SqliteType.INTEGER, SqliteDefault.CURRENT),
        FINISHED(SqliteType.INTEGER, SqliteDefault.NULL),
        STATUS(SqliteType.TEXT, SqliteDefault.NULL),
        PAYLOAD(SqliteType.TEXT, SqliteDefault.NULL),
        ;

        private final SqliteType mSqliteType;
        private final SqliteDefault mSqliteDefault;

        TaskColumn(SqliteType type, SqliteDefault defaultValue) {
            mSqliteType = type;
            mSqliteDefault = defaultValue;
        }

        @Override
        public SqliteDefault getDefault() {
            return mSqliteDefault;
        }

        @Override
        public SqliteType getType() {
            return mSqliteType;
        }

        public String getDefinition() {
            return toString() + " " + mSqliteType.getSqliteName();
        }

        @Override
        public String toString() {
            switch (this) {
                case _ID:
                    return "_id";
                default:
                    return name().toLowerCase();
            }
        }
    }

    public static final String DEFAULT_SORT_ORDER = TaskColumn._ID + " ASC";

    public static void createTable(SQLiteDatabase db) {
        // Each column is written as its name and type, and only _id gets a constraint. The
        // defaults from getDefault are not written into this SQL.
        db.execSQL("CREATE TABLE tasks ("
                + TaskColumn._ID.getDefinition() + " PRIMARY KEY,"
                + TaskColumn.CREATED.getDefinition() + ","
                + TaskColumn.FINISHED.getDefinition() + ","
                + TaskColumn.STATUS.getDefinition() + ","
                + TaskColumn.PAYLOAD.getDefinition()
                + ");");
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS tasks");
    }
}
