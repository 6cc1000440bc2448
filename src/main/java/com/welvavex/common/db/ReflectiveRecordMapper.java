/*
 * Maps each cursor row onto a new instance of the table's record type by reflection. Columns with
 * a known Column are set through setFieldValue, unmatched non-null ones go to the record's
 * setValue as strings, and records that are TableDetailsAware receive the table details.
 */
package com.welvavex.common.db;

import android.database.Cursor;

import com.welvavex.common.util.AppLog;
import com.welvavex.unity.util.ReplicaTableDetails;

public class ReflectiveRecordMapper<T extends ValueSetter<T>> extends ReplicaTable<T> {

    public ReflectiveRecordMapper(ReplicaTableDetails details, Class<T> recordType, String name) {
        super(details, recordType, name);
    }

    private static final String[] ALL_COLUMNS = { "*" };

    // every column of the table is read
    @Override
    public String[] getColumnNames() {
        return ALL_COLUMNS;
    }

    @Override
    public T fromCursor(Cursor cur) {
        T instance;
        try {
            // Needs an accessible no-arg constructor; on failure the error is logged and null is
            // returned instead of an exception.
            instance = clazz.newInstance();
        } catch (InstantiationException e) {
            AppLog.logFatalWithException("InstantiationException: Unable to instantiate instance of class: " + clazz.getSimpleName() + e.getMessage(), e);
            return null;
        } catch (IllegalAccessException e) {
            AppLog.logFatalWithException("IllegalAccessException: Unable to instantiate instance of class: " + clazz.getSimpleName() + e.getMessage(), e);
            return null;
        }

        final int columnCount = cur.getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            String colName = cur.getColumnName(i);
            // Lookup uses the lower-cased cursor name, so only lower-case keys in columnMap can
            // match; a null value in an unmatched column is skipped.
            Column col = columnMap.get(colName.toLowerCase());
            if (col == null) {
                // If no Column can be found, pass the value into
                // setValue as a String
                // This might be a join column
                if (!cur.isNull(i)) {
                    instance.setValue(colName, cur.getString(i));
                }
                continue;
            }
            setFieldValue(instance, cur, col);
        }

        if (instance instanceof TableDetailsAware) {
            ((TableDetailsAware) instance).setTableDetails(tableDetails);
        }

        return instance;
    }

}
