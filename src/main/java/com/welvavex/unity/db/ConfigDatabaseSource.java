/*
 * Base for DAOs over the config database. openConfigDatabase maps the flag to a file name, true to
 * "config_temp.db" and false to "config.db", and gets that helper from DatabaseManager. ConfigDao
 * calls the same static method.
 */
package com.welvavex.unity.db;

import com.welvavex.common.db.BaseDao;
import com.welvavex.common.db.DatabaseHelper;
import com.welvavex.common.db.DatabaseManager;

public abstract class ConfigDatabaseSource<T> extends BaseDao<T> {
    protected static DatabaseHelper openConfigDatabase(boolean createIfDoesNotExist) {
        if (createIfDoesNotExist) {
            //This is the temp Db
            return DatabaseManager.getInstance().getHelper("config_temp.db");
        } else {
            return DatabaseManager.getInstance().getHelper("config.db");
        }
    }

    @Override
    protected DatabaseHelper getHelper(boolean createIfDoesNotExist) {
        return openConfigDatabase(createIfDoesNotExist);
    }
}
