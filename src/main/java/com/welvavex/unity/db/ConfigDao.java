/*
 * Table access over the config database. Each constructor passes the object type, table name and
 * key field through to GenericTable, and getHelper sends the createIfDoesNotExist flag to
 * ConfigDatabaseSource, which picks the temporary or the main config file.
 */
package com.welvavex.unity.db;

import com.welvavex.common.db.DatabaseHelper;
import com.welvavex.common.db.GenericTable;

public class ConfigDao<T> extends GenericTable<T> {
    public ConfigDao(Class<T> objectType) {
        super(objectType);
    }

    public ConfigDao(Class<T> objectType, String tableName) {
        super(objectType, tableName);
    }

    public ConfigDao(Class<T> objectType, String tableName, String keyField) {
        super(objectType, tableName, keyField);
    }

    @Override
    protected DatabaseHelper getHelper(boolean createIfDoesNotExist) {
        return ConfigDatabaseSource.openConfigDatabase(createIfDoesNotExist);
    }
}
