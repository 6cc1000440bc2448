/*
 * Generic data access for one SQLite table per subclass. Rows become items of type T through
 * fromCursor, and items become ContentValues through toContentValues. Operations get a readable or
 * writable database through getHelper with the isOfflineThread flag, run one or more statements,
 * and close cursors in finally blocks. Loaders fill caller-supplied collections or maps, so
 * several calls can add to one result, and ID lists longer than 999 bound parameters are split
 * into chunks merged in chunk order. Structured loads and insertAll rethrow SQLExceptions only
 * when isOfflineThread is true, while raw-SQL queries, exists, updates and deletes always log and
 * rethrow.
 */
package com.welvavex.common.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import com.welvavex.common.util.AppLog;
import logging.LevelLogger;
import org.slf4j.impl.MySimpleLoggerFactory;
import org.sqlite.database.SQLException;
import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * Subclasses supply getHelper and the DbTable members. loadIntoMap and loadMapByIds use each item
 * as its own key, so T's equals and hashCode decide which rows merge there.
 */
public abstract class BaseDao<T> implements DbTable<T> {

    /**
     * Only consulted to test whether verbose or debug output is enabled, so message strings are
     * concatenated only when that level is on.
     */
    private static final MySimpleLoggerFactory loggerFactory = new MySimpleLoggerFactory(true);
    private static final LevelLogger log = loggerFactory.getLogger(String.valueOf(BaseDao.class), true);

    /**
     * Token that idsWhereIn and queryKeyedMapInChunks replace in a caller's template with a
     * placeholder list sized to each chunk; idsWhereColumnIn builds such a template itself.
     */
    public static String whereTokensPlaceholder = "{WHERE_TOKENS_PLACEHOLDER}";

    /**
     * Cached once for log messages; queries call getTableName again each time.
     */
    private final String tableName;

    protected abstract DatabaseHelper getHelper(boolean isOfflineThread);

    /**
     * getTableName runs here, from the superclass constructor, before any subclass field
     * initializers have run, so its result can depend only on what exists at that point.
     */
    public BaseDao() {
        tableName = getTableName();
    }

    /**
     * Each item is stored as both key and value. Items equal under equals/hashCode collapse into
     * one entry, and the later row in the default order replaces the earlier one.
     */
    public <M extends Map<T, T>> M loadIntoMap(M result, boolean isOfflineThread, String where, String[] whereValues) {
        SQLiteDatabase localDatabase = getHelper(isOfflineThread).getReadableDatabase();
        String[] selection = getColumnNames();
        try {
            // where is a selection clause whose ? bindings come from whereValues, not a full
            // statement; a null where loads every row.
            Cursor cursor = localDatabase.query(getTableName(), selection, where, whereValues, null, null, getDefaultOrder());
            try {
                if(cursor != null) {
                    while(cursor.moveToNext()) {
                        T t = fromCursor(cursor);
                        result.put(t, t);
                    }

                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (SQLException e) {
            AppLog.logFatalWithException("Unexpected " + e.getClass().getName(), e);
            // On a non-offline failure the map keeps whatever rows were added before the
            // exception, and no exception reaches the caller.
            if (isOfflineThread) throw e;
        }
        return result;
    }

    /**
     * The collector gets the built item and the cursor still positioned on that row, so it can
     * derive the key from either, and it decides how the entry goes into result.
     */
    public <K, M extends Map<K, T>> M loadKeyedMap(M result, boolean isOfflineThread, String where, String[] whereValues, KeyedCollector<K, T> keyedCollector) {
        SQLiteDatabase localDatabase = getHelper(isOfflineThread).getReadableDatabase();
        String[] selection = getColumnNames();
        try {
            Cursor cursor = localDatabase.query(getTableName(), selection, where, whereValues, null, null, getDefaultOrder());
            try {
                if(cursor != null) {
                    while(cursor.moveToNext()) {
                        keyedCollector.put(fromCursor(cursor), cursor, result);
                    }

                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (SQLException e) {
            AppLog.logFatalWithException("Unexpected " + e.getClass().getName(), e);
            if (isOfflineThread) throw e;
        }
        return result;
    }

    // Queries are split into chunks of at most 999 bound parameters, SQLite's parameter limit.
    public <K, M extends Map<K, T>> M loadKeyedMapInChunks(M result, boolean isOfflineThread, String baseWhere, String[] whereValues, KeyedCollector<K, T> keyedCollector, String column) {
        int pos = 0;
        int start, end;
        // Walks whereValues in windows of 999. For example, 2500 values give slices [0,999),
        // [999,1998) and [1998,2500), sized 999, 999 and 502. An empty array runs no query and
        // returns result unchanged.
        while(pos < whereValues.length) {
            start = pos;
            end = pos + 999;
            if (end > whereValues.length) {
                end = whereValues.length;
            }
            // baseWhere is joined directly to the column name, so any trailing AND and spacing
            // must already be in baseWhere. It cannot carry its own ? bindings, since pValues
            // holds only the chunk's values.
            String wc = baseWhere  + column + " IN (" + DbUtils.buildPlaceholders(end - start) + ")";
            String[] pValues = new String[end - start];
            System.arraycopy(whereValues, start, pValues, 0, pValues.length);
            loadKeyedMap(result, isOfflineThread, wc, pValues, keyedCollector);
            pos += 999;
        }
        return result;
    }

    /**
     * Finds a single item by ID. Returns null if no item exists with the ID.
     */
    public T findById(boolean isOfflineThread, long id) {
        SQLiteDatabase localDatabase = getHelper(isOfflineThread).getReadableDatabase();
        String[] selection = getColumnNames();
        // The long id is concatenated into the clause, so no bind arguments are passed. No ORDER
        // BY is given, and only the first row is read if several match.
        String where = "_id=" + id;
        try {
            Cursor cc = localDatabase.query(getTableName(), selection, where, null, null, null, null);
            try {
                if (cc != null) {
                    if (cc.moveToNext()) {
                        return fromCursor(cc);
                    }
                }
            } finally {
                if (cc != null) {
                    cc.close();
                }
            }
        } catch (SQLException e) {
            AppLog.logFatalWithException("Unexpected " + e.getClass().getName(), e);
            if (isOfflineThread) throw e;
        }
        // Reached when no row matched, the cursor was null, or a non-offline query failed; callers
        // cannot tell these cases apart.
        return null;
    }

    /**
     * A null ids loads every row. Otherwise rows whose cs column is in ids are loaded, split at
     * 999, so 1500 ids run as 999 and then 501.
     */
    public <M extends Map<T, T>> M loadMapByIds(M result, boolean isOfflineThread, ColumnSpec cs, Collection<Long> ids) {
        if (ids != null) {
            if (ids.size() > 999) {
                AppLog.logInfo("Exceeded SQLite Parameter limit, splitting query map: " + ids.size());
                // Copied to a List because a Collection has no subList for slicing.
                List<Long> idsList = new ArrayList<Long>(ids);
                int pos = 0;
                int start, end;
                while (pos < idsList.size()) {
                    start = pos;
                    end = pos + 999;
                    if (end > idsList.size()) {
                        end = idsList.size();
                    }
                    loadIntoMap(result, isOfflineThread, cs.toString() + " IN (" + DbUtils.buildPlaceholders(end - start) + ")", DbUtils.toStringArray(idsList.subList(start, end)));

                    pos += 999;
                }
            } else {
                loadIntoMap(result, isOfflineThread, cs + " IN (" + DbUtils.buildPlaceholders(ids.size()) + ")", DbUtils.toStringArray(ids));
            }
        } else {
            loadIntoMap(result, isOfflineThread, null, null);
        }
        // The check compares the map's total size, including entries it held before the call, with
        // ids.size(). A missing row, duplicate ids, or items that collapse under equals all
        // trigger the fatal log, but the map is still returned.
        int size = result.size();
        if (ids != null && ids.size() != result.size()) {
            AppLog.logFatal("Unexpected " + size + " results from " + tableName + " for " + ids.size() + " id(s).");
        }
        return result;
    }

    /**
     * Matches rows on selectColumn and returns their cs column, so the filtered column and the
     * returned column can differ.
     */
    public List<Long> idsWhereColumnIn(boolean isOfflineThread, ColumnSpec cs, ColumnSpec selectColumn, List<Long> values) {

        String where = selectColumn.toString() + " IN (" + whereTokensPlaceholder + ")";
        return idsWhereIn(isOfflineThread, cs, where, values);

    }

    /**
     * whereTemplate must contain whereTokensPlaceholder where the IN list belongs and no other ?
     * bindings, since each statement binds only its chunk of values. String.replace swaps every
     * occurrence of the token.
     */
    public List<Long> idsWhereIn(boolean isOfflineThread, ColumnSpec cs, String whereTemplate, List<Long> values) {

        List<Long> ids;
        if (values.size() > 999) {
            ids = new ArrayList<Long>();

            int start = 0;
            int end = 0;
            // Chunks of 999, so 1200 values run as 999 then 201. Ids are appended in chunk order,
            // and duplicates across chunks are kept.
            while (end < values.size()) {
                start = end;
                end = start + 999;
                if (end > values.size()) {
                    end = values.size();
                }
                String where = whereTemplate.replace(whereTokensPlaceholder, DbUtils.buildPlaceholders(end - start));
                List<Long> batchIds = queryIds(isOfflineThread, where, DbUtils.toStringArray(values.subList(start, end)), cs.toString());
                ids.addAll(batchIds);
            }

        } else {
            String where = whereTemplate.replace(whereTokensPlaceholder, DbUtils.buildPlaceholders(values.size()));
            ids = queryIds(isOfflineThread, where, DbUtils.toStringArray(values), cs.toString());
        }

        return ids;

    }

    public List<Long> idsWhere(boolean isOfflineThread, String where, String[] whereValues) {
        // Reads the _id column of matching rows in the default order.
        return queryIds(isOfflineThread, where, whereValues, "_id");
    }

    /**
     * column goes into the projection as the only selected column. Rows where it is NULL are
     * skipped, so the list can be shorter than the number of matching rows.
     */
    public List<Long> queryIds(boolean isOfflineThread, String where, String[] whereValues, String column) {

        SQLiteDatabase database = getHelper(isOfflineThread).getReadableDatabase();
        String[] selection = new String[]{column};
        List<Long> results = new ArrayList<Long>();

        try {
            Cursor cc = database.query(getTableName(), selection, where, whereValues, null, null, getDefaultOrder());
            // A null cursor yields an empty list rather than an error.
            if(cc != null) {
                try {
                    while(cc.moveToNext()) {
                        if (cc.isNull(0)) {
                            continue;
                        }
                        long id = cc.getLong(0);
                        results.add(id);
                    }
                } finally {
                    cc.close();
                }
            }
        } catch (SQLException e) {
            AppLog.logFatalWithException("Unexpected " + e.getClass().getName(), e);
            if (isOfflineThread) throw e;
        }

        return results;

    }

    /**
     * Loads through findList, so matches come in the default order. With several matches it logs a
     * fatal message but still returns the first one.
     */
    public T findSingle(boolean isOfflineThread, String where, String[] whereValues) {
        List<T> results = findList(isOfflineThread, where, whereValues);
        int size = results.size();
        if (size == 0) {
            return null;
        } else if (size > 1) {
            AppLog.logFatal("Unexpected " + size + " results from " + tableName + " with query '" + where + "'");
        }
        return results.get(0);
    }

    /**
     * Here where is a complete SQL statement run by rawQuery inside queryMap, and fromCursor must
     * be able to read the columns that statement returns.
     */
    public <K, M extends com.google.common.collect.Multimap<K, T>> M queryMultimap(M valueMap, boolean isOfflineThread, String where, String[] whereValues, KeyedCollector<K, T> keyedCollector) {
        return queryMap(valueMap, isOfflineThread, where, whereValues, keyedCollector);
    }

    /**
     * Also takes raw SQL; a new default CollectionAccumulator handles each row.
     */
    public <C extends Collection<T>> C queryCollection(C result, boolean isOfflineThread, String where, String[] whereValues) {
        return queryCollectionWith(result, isOfflineThread, where, whereValues, new CollectionAccumulator<T, C>());
    }

    /**
     * Runs the statement on the helper's readable database through the static queryInto, passing
     * this DAO so the accumulator can build items with it.
     */
    public <C extends Collection<T>> C queryCollectionWith(C result, boolean isOfflineThread, String where, String[] whereValues, CollectionAccumulator<T, C> accumulator) {
        return queryInto(result, getHelper(isOfflineThread).getReadableDatabase(), this, where, whereValues, accumulator);
    }

    /**
     * Raw-SQL form that accepts a plain Map; queryMap chooses the collector overload at run time.
     */
    public <K, M extends Map<K, T>> M queryKeyedMap(M result, boolean isOfflineThread, String where, String[] whereValues, KeyedCollector<K, T> keyedCollector) {
        return queryMap(result, isOfflineThread, where, whereValues, keyedCollector);
    }

    /**
     * Unlike the loaders, a null cursor or an empty result is an error. Both throw SQLException,
     * which the catch logs and rethrows whatever the flag. A SELECT COUNT(*) always yields one
     * row, while selecting a column with no matching rows throws.
     */
    public int queryInt(boolean isOfflineThread, String sql, String[] whereValues) {
        SQLiteDatabase localDatabase = getHelper(isOfflineThread).getReadableDatabase();
        try {
            Cursor cursor = localDatabase.rawQuery(sql, whereValues);
            if (cursor == null) {
                throw new SQLException("No cursor returned for query: " + sql);
            }
            try {
                if(cursor.moveToNext()) {
                    return cursor.getInt(0);
                }

                throw new SQLException("No records returned for query: " + sql);
            } finally {
                // The cursor is closed here before the catch below sees any exception thrown from
                // the try.
                cursor.close();
            }
        } catch (SQLException e) {
            AppLog.logFatalWithException("Unexpected " + e.getClass().getName(), e);
            throw e;
        }
    }

    /**
     * Same contract as queryInt, but SQL NULL in the first column returns null. For example,
     * SELECT MAX(x) over no matching rows gives one NULL row and so returns null instead of
     * throwing.
     */
    public Long queryLong(boolean isOfflineThread, String sql, String[] whereValues) {
        SQLiteDatabase localDatabase = getHelper(isOfflineThread).getReadableDatabase();
        try {
            Cursor cursor = localDatabase.rawQuery(sql, whereValues);
            if (cursor == null) {
                throw new SQLException("No cursor returned for query: " + sql);
            }
            try {
                if(cursor.moveToNext()) {
                    if (cursor.isNull(0)) {
                        return null;
                    }
                    return cursor.getLong(0);
                }

                throw new SQLException("No records returned for query: " + sql);
            } finally {
                cursor.close();
            }
        } catch (SQLException e) {
            AppLog.logFatalWithException("Unexpected " + e.getClass().getName(), e);
            throw e;
        }
    }

    /**
     * Raw-SQL counterpart of queryIds. It reads the first column of every row, skips NULLs, and
     * always rethrows failures.
     */
    public List<Long> queryIdList(boolean isOfflineThread, String sql, String[] whereValues) {
        SQLiteDatabase localDatabase = getHelper(isOfflineThread).getReadableDatabase();
        List<Long> ids = new ArrayList<>();
        try {
            Cursor cursor = localDatabase.rawQuery(sql, whereValues);
            try {
                if(cursor != null) {
                    while(cursor.moveToNext()) {
                        if (cursor.isNull(0)) {
                            continue;
                        }
                        ids.add(cursor.getLong(0));
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (SQLException e) {
            AppLog.logFatalWithException("Unexpected " + e.getClass().getName(), e);
            throw e;
        }
        return ids;
    }

    /**
     * baseWhere here is a full SQL statement containing whereTokensPlaceholder and runs through
     * rawQuery, unlike loadKeyedMapInChunks, which appends a column name. For example, 1000 values
     * run as a 999-placeholder query and then a 1-placeholder query.
     */
    public <K, M extends Map<K, T>> M queryKeyedMapInChunks(M result, boolean isOfflineThread, String baseWhere, String[] whereValues, KeyedCollector<K, T> keyedCollector) {
        int pos = 0;
        int start, end;
        while(pos < whereValues.length) {
            start = pos;
            end = pos + 999;
            if (end > whereValues.length) {
                end = whereValues.length;
            }
            String wc = baseWhere.replace(whereTokensPlaceholder, DbUtils.buildPlaceholders(end - start));
            String[] pValues = new String[end - start];
            System.arraycopy(whereValues, start, pValues, 0, pValues.length);
            queryKeyedMap(result, isOfflineThread, wc, pValues, keyedCollector);
            pos += 999;
        }
        return result;
    }

    /**
     * Returns the affected row count. Zero is logged only at verbose level and is not an error;
     * failures always rethrow.
     */
    public int updateRows(boolean isOfflineThread, String where, String[] whereValues, ContentValues contentValues) {
        SQLiteDatabase db = getHelper(isOfflineThread).getWritableDatabase();
        int updated;
        try {
            updated = db.update(getTableName(), contentValues, where, whereValues);
        } catch (SQLException e) {
            AppLog.logFatalWithException("Unexpected " + e.getClass().getName(), e);
            throw e;
        }
        if (updated == 0) {
            if (log.isVerboseEnabled()) {
                AppLog.logVerbose("No update in " + tableName + " table WHERE " + where);
            }
        } else {
            if (log.isVerboseEnabled()) {
                // contentValues.size() counts the columns being set, not rows.
                AppLog.logVerbose("Updated " + contentValues.size() + " field(s) for " + updated + " item(s) in " + tableName + " table WHERE " + where);
            }
        }
        return updated;
    }

    /**
     * Returns true when at least one row changed. More than one is logged as an error but still
     * returns true, and the update is not undone.
     */
    public boolean updateOne(boolean isOfflineThread, String where, String[] whereValues, ContentValues contentValues) {
        long updated = updateRows(isOfflineThread, where, whereValues, contentValues);
        if (updated > 1) {
            AppLog.logError("Unexpected " + updated + " rows updating " + tableName + " table WHERE " + where + " selection args " + Arrays.toString(whereValues));
        }
        return updated > 0;
    }

    /**
     * All inserts share one transaction. An empty collection returns true without opening the
     * database.
     */
    public boolean insertAll(boolean isOfflineThread, Collection<T> items) {

        int inserts = 0;
        int size = items.size();
        if (size == 0) {
            if (log.isVerboseEnabled()) {
                AppLog.logVerbose("No item(s) inserted into " + tableName + " table");
            }
            return true;
        }

        SQLiteDatabase db = getHelper(isOfflineThread).getWritableDatabase();
        String table = getTableName();

        try {
            db.beginTransaction();
            for (T item : items) {
                // Only results other than Long.MIN_VALUE from DbUtils.insert are counted.
                if (DbUtils.insert(db, this, toContentValues(item)) != Long.MIN_VALUE) {
                    inserts++;
                }
            }
            // Without this call endTransaction rolls back the whole batch. After an exception none
            // of the rows remain, though inserts still counts those made before it.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            AppLog.logFatalWithException("Unexpected " + e.getClass().getName(), e);
            if (isOfflineThread) throw e;
        } finally {
            db.endTransaction();
        }
        if (log.isDebugEnabled()) {
            AppLog.logDebug("Inserted " + inserts + " item(s) into " + table + " table");
        }

        // For example, 10 items with a failure at the fourth give inserts of 3, a fatal log and a
        // false result, which is what a non-offline caller sees in place of the exception.
        boolean successful = inserts == size;
        if(!successful) {
            AppLog.logFatal("Attempted to insert " + size + " item(s) into " + table + " table but only " + inserts + " were successful");
        }

        return successful;

    }

    /**
     * Delegates to DatabaseHelper.runInTransaction. It starts a non-exclusive transaction on the
     * writable database, commits when action returns, logs and rethrows anything action throws,
     * and releases the database afterwards.
     */
    public <R> R runInTransaction(boolean isOfflineThread, Callable<R> action) throws Exception {
        return getHelper(isOfflineThread).runInTransaction(action);
    }

    /**
     * Deletes all items in the dataset that match one of the specified IDs
     * returns the number of rows affected.
     */
    public int deleteIn(boolean isOfflineThread, ColumnSpec cs, Collection ids) {
        // ids go straight into the IN list as bind arguments, with no extra clause.
        return deleteWhereIn(isOfflineThread, cs.toString(), ids, null, null);
    }

    /**
     * Deletes the rows whose column value is one of the given ids, splitting the delete
     * into several statements when the ids would exceed the SQLite parameter limit.
     * @param column - the column name you are comparing.
     * @param ids - the ids for the column
     * @param clause - an optional clause appended after the IN list, for example a sub query;
     *                 may be null
     * @param clauseArgs - the string args for the clause, may be null
     * @return the number of rows deleted
     */
    public int deleteWhereIn(boolean isOfflineThread, String column, Collection ids, String clause, Collection clauseArgs) {
        int rows = 0;
        // Parameter budget per statement is 999 minus the clause's own arguments. Two clauseArgs
        // leave 997 ids per chunk, so 2000 ids delete in chunks of 997, 997 and 6, each repeating
        // the clause and its arguments.
        int args = 999;

        if(clauseArgs != null) {
            args -= clauseArgs.size();
        }

        int start = 0;
        int end = 0;

        if (ids.size() > args) {
            AppLog.logError("Exceeded SQLite Parameter limit, splitting delete: " + ids.size());
            List<Object> idList = new ArrayList<Object>(ids);
            while(end < ids.size()) {
                start = end;
                end = start + args;
                if(end > ids.size()) {
                    end = ids.size();
                }
                String whereClause = clause != null ? column + " IN (" + DbUtils.buildPlaceholders(end-start) + ") " + clause : column + " IN (" + DbUtils.buildPlaceholders(end-start) + ")";
                String[] whereArgs = clauseArgs != null ? DbUtils.toStringArray(idList.subList(start, end), clauseArgs) : DbUtils.toStringArray(idList.subList(start, end));
                // Row counts are summed across chunks. Each chunk is a separate delete, so a
                // failure in a later chunk leaves earlier chunks deleted unless the caller runs
                // this inside a transaction.
                rows += deleteRows(isOfflineThread, whereClause, whereArgs);
            }
        } else {
            String whereClause = clause != null ? column + " IN (" + DbUtils.buildPlaceholders(ids.size()) + ") " + clause : column + " IN (" + DbUtils.buildPlaceholders(ids.size()) + ")";
            String[] whereArgs = clauseArgs != null ? DbUtils.toStringArray(ids, clauseArgs) : DbUtils.toStringArray(ids);
            rows += deleteRows(isOfflineThread, whereClause, whereArgs);
        }
        return rows;
    }

    /**
     * Deletes all items matching the where clause. returns the number of rows affected.
     */
    public int deleteRows(boolean isOfflineThread, String where, String[] whereValues) {
        SQLiteDatabase db = getHelper(isOfflineThread).getWritableDatabase();
        long deleted;
        try {
            deleted = db.delete(getTableName(), where, whereValues);
        } catch (SQLException e) {
            AppLog.logFatalWithException("Unexpected " + e.getClass().getName(), e);
            // Failures always rethrow, whatever the flag.
            throw e;
        }

        return (int)deleted;
    }

    /**
     * Returns true when at least one row was deleted. More than one is logged as an error but
     * still counts as success.
     */
    public boolean deleteOne(boolean isOfflineThread, String where, String[] whereValues) {
        long deleted = deleteRows(isOfflineThread, where, whereValues);
        if (deleted > 1) {
            AppLog.logError("Unexpected " + deleted + " rows deleting from  " + tableName + " table WHERE " + where);
        }
        return deleted > 0;
    }

    /**
     * Runs one statement with no bind arguments and no result; exceptions are neither caught nor
     * logged here.
     */
    public void execSql(boolean isOfflineThread, String query) {
        SQLiteDatabase db = getWriteDb(isOfflineThread);
        db.execSQL(query);
    }

    /**
     * Returns true if there are any items that match the where clause
     */
    public boolean exists(boolean isOfflineThread, String where, String[] whereValues) {
        SQLiteDatabase db = getHelper(isOfflineThread).getReadableDatabase();
        try {
            // A null projection selects all columns, no order is applied, and only whether a first
            // row exists is checked.
            Cursor cc = db.query(getTableName(), null, where, whereValues, null, null, null);
            try {
                return cc.moveToNext();
            } finally {
                cc.close();
            }
        } catch (SQLException e) {
            AppLog.logFatalWithException("Unexpected " + e.getClass().getName(), e);
            throw e;
        }
    }

    /**
     * Projection used by the loaders, built from getColumns in the same order.
     */
    protected String[] getColumnNames() {
        return toColumnStrings(getColumns());
    }

    /**
     * Overridable. It is used by the map, collection and id loaders, but not by findById, exists
     * or the raw-SQL queries.
     */
    public String getDefaultOrder() {
        return "_id ASC";
    }

    public SQLiteDatabase getReadDb(boolean isOfflineThread) {
        return getHelper(isOfflineThread).getReadableDatabase();
    }

    public SQLiteDatabase getWriteDb(boolean isOfflineThread) {
        return getHelper(isOfflineThread).getWritableDatabase();
    }

    /**
     * Same insert as insert(), but an SQLException is logged with the item's class name and -1 is
     * returned instead of throwing.
     */
    public long insertSafe(boolean isOfflineThread, T item) {
        try {
            return insertWithConflict(isOfflineThread, item, 0);
        } catch (SQLException e) {
            AppLog.logFatalWithException(e.getClass().getName() + " inserting " + (item == null ? "null" : item.getClass().getName()), e);
            return -1L;
        }
    }

    public long insert(boolean isOfflineThread, T item) {
        return insertWithConflict(isOfflineThread, item, 0);
    }

    /**
     * conflictAlgorithm is passed to DbUtils.insertWithConflict unchanged; both wrappers above
     * pass 0.
     */
    public long insertWithConflict(boolean isOfflineThread, T item, int conflictAlgorithm) {
        SQLiteDatabase db = getHelper(isOfflineThread).getWritableDatabase();
        return DbUtils.insertWithConflict(db, this, toContentValues(item), conflictAlgorithm);
    }

    /**
     * Like loadKeyedMap, but fills a com.google.common.collect.Multimap. The keyedCollector decides
     * each key from the item and the cursor.
     */
    public <K, M extends com.google.common.collect.Multimap<K, T>> M loadKeyedMultimap(M result, boolean isOfflineThread, String where, String[] whereValues, KeyedCollector<K, T> keyedCollector) {
        SQLiteDatabase localDatabase = getHelper(isOfflineThread).getReadableDatabase();
        String[] selection = getColumnNames();
        try {
            Cursor cursor = localDatabase.query(getTableName(), selection, where, whereValues, null, null, getDefaultOrder());
            try {
                if(cursor != null) {
                    while(cursor.moveToNext()) {
                        keyedCollector.put(fromCursor(cursor), cursor, result);
                    }

                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (SQLException e) {
            AppLog.logFatalWithException("Unexpected " + e.getClass().getName(), e);
            // Same error rule as loadKeyedMap: failures reach the caller only on the offline
            // thread.
            if (isOfflineThread) throw e;
        }
        return result;
    }

    public <C extends Collection<T>> C loadCollection(C result, boolean isOfflineThread, String where, String[] whereValues) {
        return loadCollectionOrdered(result, isOfflineThread, where, whereValues, getDefaultOrder());
    }

    /**
     * orderBy is passed to the query as given. Rows are appended to result, which may already hold
     * entries.
     */
    public <C extends Collection<T>> C loadCollectionOrdered(C result, boolean isOfflineThread, String where, String[] whereValues, String orderBy) {
        SQLiteDatabase localDatabase = getHelper(isOfflineThread).getReadableDatabase();
        String[] selection = getColumnNames();
        try {
            Cursor cursor = localDatabase.query(getTableName(), selection, where, whereValues, null, null, orderBy);
            try {
                if(cursor != null) {
                    while(cursor.moveToNext()) {
                        result.add(fromCursor(cursor));
                    }

                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (SQLException e) {
            AppLog.logFatalWithException("Unexpected " + e.getClass().getName(), e);
            if (isOfflineThread) throw e;
        }
        return result;
    }

    public List<T> findIn(boolean isOfflineThread, ColumnSpec cs, Collection<Long> ids) {
        return findWhereIn(isOfflineThread, cs, ids, null, null);
    }

    /**
     * The clause follows the IN list. With cs naming parent_id and clause "AND deleted=?" plus one
     * argument, each statement reads "parent_id IN (...) AND deleted=?" and holds at most 998 ids.
     */
    public List<T> findWhereIn(boolean isOfflineThread, ColumnSpec cs, Collection<Long> ids, String clause, Collection clauseArgs) {
        int start = 0;
        int args = 999 - (clauseArgs == null ? 0 : clauseArgs.size());
        List<T> results;
        if (ids.size() > args) {
            AppLog.logInfo("Exceeded SQLite Parameter limit, splitting query list: " + ids.size());
            List<Long> idList = new ArrayList<Long>(ids);
            results = new ArrayList<T>();
            int end;
            while (start < ids.size()) {
                end = start + args;
                if (end > ids.size()) {
                    end = ids.size();
                }
                String whereClause = clause != null ? cs.toString() + " IN (" + DbUtils.buildPlaceholders(end - start) + ") " + clause : cs.toString() + " IN (" + DbUtils.buildPlaceholders(end - start) + ") ";
                String[] whereArgs = clauseArgs != null ? DbUtils.toStringArray(idList.subList(start, end), clauseArgs) : DbUtils.toStringArray(idList.subList(start, end));
                // Each chunk runs through findList, so rows are ordered within a chunk and by
                // chunk order overall, not across the whole result.
                results.addAll(findList(isOfflineThread, whereClause, whereArgs));
                start = end;
            }
        } else {
            String whereClause = clause != null ? cs.toString() + " IN (" + DbUtils.buildPlaceholders(ids.size()) + ") " + clause : cs.toString() + " IN (" + DbUtils.buildPlaceholders(ids.size()) + ")";
            String[] whereArgs = clauseArgs != null ? DbUtils.toStringArray(ids, clauseArgs) : DbUtils.toStringArray(ids);
            results = findList(isOfflineThread, whereClause, whereArgs);
        }
        return results;
    }

    /**
     * Loads into a new ArrayList in the default order.
     */
    public List<T> findList(boolean isOfflineThread, String where, String[] whereValues) {
        return loadCollection(new ArrayList<T>(), isOfflineThread, where, whereValues);
    }

    // Utility methods.

    private <K, M> M queryMap(M result, boolean isOfflineThread, String where, String[] whereValues, KeyedCollector<K, T> keyedCollector) {
        SQLiteDatabase localDatabase = getHelper(isOfflineThread).getReadableDatabase();
        try {
            Cursor cursor = localDatabase.rawQuery(where, whereValues);
            try {
                if (cursor != null) {
                    while(cursor.moveToNext()) {
                        T t = fromCursor(cursor);
                        if (result instanceof com.google.common.collect.Multimap) {
                            keyedCollector.put(t, cursor, (com.google.common.collect.Multimap<K, T>) result);
                        } else {
                            keyedCollector.put(t, cursor, (Map<K, T>) result);
                        }
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (SQLException e) {
            AppLog.logFatalWithException("Unexpected " + e.getClass().getName(), e);
            throw e;
        }
        return result;
    }

    /**
     * Each ColumnSpec's toString gives the column name placed in the projection.
     */
    private String[] toColumnStrings(ColumnSpec... columns) {
        String[] selection = new String[columns.length];
        for (int i = 0; i < columns.length; i++) {
            selection[i] = columns[i].toString();
        }
        return selection;
    }

    /**
     * Static, so any database and DAO can be paired. The accumulator receives result, dao and the
     * positioned cursor for each row and decides what to add. A null cursor returns result
     * unchanged, and failures are logged and rethrown.
     */
    public static <C extends Collection<E>, E> C queryInto(C result, SQLiteDatabase sql, BaseDao<E> dao, String where, String[] whereValues, CollectionAccumulator<E, C> accumulator) {
        try {
            Cursor cursor = sql.rawQuery(where, whereValues);
            if(cursor != null) {
                try {
                    while(cursor.moveToNext()) {
                        accumulator.addFromCursor(result, dao, cursor);
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (SQLException e) {
            AppLog.logFatalWithException("Unexpected " + e.getClass().getName(), e);
            throw e;
        }
        return result;
    }

}
