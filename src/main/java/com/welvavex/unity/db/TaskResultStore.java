/*
 * Stores task results in the "tasks" table of the "global.db" helper, one row per task id. nextId
 * inserts an empty row and returns its row id. put later fills that row's FINISHED, STATUS and
 * PAYLOAD columns by update, and get reads them back as a SimpleTaskResult. remove nulls those
 * three columns but keeps the row, and clear deletes every row. put only updates, so it stores
 * nothing unless nextId created the id first. Each public method opens the writable database
 * itself and releases it in a finally block.
 */
package com.welvavex.unity.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.welvavex.common.db.DatabaseManager;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.util.AppLog;
import com.welvavex.util.android.task.SimpleTaskResult;
import com.welvavex.util.android.task.TaskIdProvider;
import com.welvavex.util.android.ws.WebServiceException;

import java.util.Date;

import org.sqlite.database.SQLException;
import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteOpenHelper;

/**
 * The implemented interface is written with its full package because this class has the same
 * simple name.
 */
public class TaskResultStore implements TaskIdProvider,
        com.welvavex.util.android.task.TaskResultStore<SimpleTaskResult> {

    // Order matches the cursor indices used in loadResult.
    private static final String[] taskColumns = {
            TaskTable.TaskColumn.FINISHED.toString(),
            TaskTable.TaskColumn.STATUS.toString(),
            TaskTable.TaskColumn.PAYLOAD.toString()
    };

    /**
     * Returns null when no row has this id, or when FINISHED or STATUS is null, as it is before
     * put and after remove. STATUS must be an ErrorStatus constant name, or valueOf throws
     * IllegalArgumentException.
     */
    private static SimpleTaskResult loadResult(long taskId) {
        SimpleTaskResult result = null;
        SQLiteOpenHelper helper = getHelper();
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // The id is bound as a string argument to the _ID = ? selection, and only the three
            // taskColumns are fetched.
            cursor = db.query(
                    "tasks",
                    taskColumns,
                    TaskTable.TaskColumn._ID.toString()
                    + " = ?",
                    new String[]{String.valueOf(taskId)},
                    null,
                    null,
                    null);
            // moveToFirst is false when no row matches, which leaves result null; only the first
            // matching row is read.
            if (cursor.moveToFirst()) {
                Long finished = DbUtils.getLong(cursor, 0,
                        TaskTable.TaskColumn.FINISHED);
                String status = DbUtils.getString(cursor, 1,
                        TaskTable.TaskColumn.STATUS);
                if ((finished != null) && (status != null)) {
                    // FINISHED holds epoch milliseconds as written from Date.getTime in
                    // updateResult, so a stored 1000 becomes a Date one second after the epoch.
                    Date finishedDate = new Date(finished);
                    WebServiceException.ErrorStatus statusEnum =
                            WebServiceException.ErrorStatus.valueOf(status);
                    // PAYLOAD may be null; it does not decide whether a result is returned.
                    String payload = DbUtils.getString(cursor, 2,
                            TaskTable.TaskColumn.PAYLOAD);
                    result = new SimpleTaskResult(finishedDate, statusEnum,
                            payload);
                }
            }
        } finally {
            // The nested try makes release run even when cursor.close throws.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } finally {
                helper.release(db);
            }
        }
        return result;
    }

    /**
     * Every method here gets its database through this lookup on the DatabaseManager singleton, so
     * all of them share the same "global.db" helper.
     */
    private static SQLiteOpenHelper getHelper() {
        return DatabaseManager.getInstance().getHelper(
                "global.db");
    }

    /**
     * Returns how many rows matched where. A SQLException is logged as fatal and rethrown, and the
     * outer finally still releases the database.
     */
    private static int updateRows(String where, String[] whereArgs,
            ContentValues values) {
        SQLiteOpenHelper helper = getHelper();
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        try {
            try {
                count = db.update("tasks", values, where,
                        whereArgs);
            } catch (SQLException e) {
                String errmsg = "Unexpected " + e.getClass().getName();
                AppLog.logFatalWithException(errmsg, e);
                throw e;
            }

            // Zero rows is not an error here; it is logged only at verbose level, and callers
            // decide what it means.
            if (count == 0) {
                if (AppLog.isLoggable(Log.VERBOSE)) {
                    AppLog.logVerbose(
                        "No update in tasks table WHERE "
                            + where);
                }
            } else {
                if (AppLog.isLoggable(Log.VERBOSE)) {
                    // values.size() counts the columns set, so put and remove both report 3
                    // fields.
                    AppLog.logVerbose("Updated " + values.size() + " field(s) "
                        + "for " + count + " item(s) in tasks"
                            + " table WHERE " + where);
                }
            }

        } finally {
            helper.release(db);
        }
        return count;
    }

    /**
     * True when at least one row with this _ID was changed; false for an id that clear deleted or
     * that nextId never returned.
     */
    private static boolean updateById(long id, ContentValues values) {

        // Concatenation calls the column's toString, giving the same column name that loadResult
        // selects on.
        String where = TaskTable.TaskColumn._ID + " = ?";
        int count = updateRows(where, new String[]{String.valueOf(id)},
                values);
        return (count > 0);
    }

    /**
     * When result.getTimestamp() is null, FINISHED is stored as null, so get returns null for this task.
     * result.getStatus() must not be null, since toString is called on it.
     */
    private static boolean updateResult(long taskId, SimpleTaskResult result) {
        ContentValues values = new ContentValues();
        // put the finished in the contentValues
        Long finishedLong = null;
        // A timestamp of new Date(1500) stores 1500 in FINISHED.
        if (result.getTimestamp() != null) {
            finishedLong = Long.valueOf(result.getTimestamp().getTime());
        }

        DbUtils.putLong(values, TaskTable.TaskColumn.FINISHED, finishedLong);

        // put status into the contentValues
        DbUtils.putString(values, TaskTable.TaskColumn.STATUS,
                result.getStatus().toString());

        // put payload into the contentValues
        DbUtils.putString(values, TaskTable.TaskColumn.PAYLOAD,
                result.getPayload());

        // False when no row has taskId, which put only logs.
        return updateById(taskId, values);
    }

    @Override
    public void remove(long taskId) {
        // Nulling all three columns makes loadResult return null for this id while the row and id
        // stay, so a later put for the same id still finds the row.
        ContentValues values = new ContentValues();
        DbUtils.putLong(values, TaskTable.TaskColumn.FINISHED,
                null);
        DbUtils.putString(values, TaskTable.TaskColumn.STATUS,
                null);
        DbUtils.putString(values, TaskTable.TaskColumn.PAYLOAD,
                null);
        boolean success = updateById(taskId, values);
        // Fails when no row has this id, for example after clear; the failure is only logged at
        // debug level.
        if (!success) {
            AppLog.logDebug("Unable to clear task result for task " + taskId);
        }
    }

    @Override
    public long nextId() {
        // Empty values work because insert names STATUS as the null-column hack, so SQLite
        // receives an INSERT that sets STATUS to NULL. The new row id becomes the task id, or -1
        // if the insert fails.
        return insert(new ContentValues());
    }

    /**
     * Deletes every row, including ids from nextId that have no result yet; put for those
     * ids then updates nothing.
     */
    @Override
    public void clear() {
        SQLiteOpenHelper helper = getHelper();
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // A null where clause deletes every row, and delete returns how many were removed.
            int count = db.delete("tasks", null, null);
            if (AppLog.isLoggable(Log.VERBOSE)) {
                AppLog.logVerbose("Deleted " + count + " task(s) from database");
            }

        } finally {
            helper.release(db);
        }
    }

    @Override
    public SimpleTaskResult get(long taskId) {
        // No caching: each call runs a new query.
        return loadResult(taskId);
    }

    /**
     * Performs an insert in the tasks table.
     *
     * @param values {@link ContentValues} to set.
     * @return row ID of the inserted record or {@code -1}.
     */
    protected long insert(ContentValues values) {
        SQLiteOpenHelper helper = getHelper();
        SQLiteDatabase db = helper.getWritableDatabase();
        long id;
        try {
            // With CONFLICT_IGNORE a constraint conflict inserts nothing and yields -1 instead of
            // throwing; STATUS is the column set to NULL when values is empty.
            id = db.insertWithOnConflict(
                "tasks",
                TaskTable.TaskColumn.STATUS.toString(),
                values,
                SQLiteDatabase.CONFLICT_IGNORE);
        } finally {
            helper.release(db);
        }
        return id;
    }

    @Override
    public void put(long taskId, SimpleTaskResult result) {
        // The outcome is only logged, so callers of put cannot see whether the row existed.
        boolean storeSuccessful = updateResult(taskId, result);
        if (storeSuccessful) {
            if (AppLog.isLoggable(Log.VERBOSE)) {
                AppLog.logVerbose(
                "Wrote task result for task " + taskId + " to db");
            }
        } else {
            AppLog.logDebug(
                    "Unable to store task result to db for task " + taskId);
        }
    }
}
