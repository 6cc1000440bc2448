package dao;

import com.welvavex.common.db.DatabaseHelper;
import com.welvavex.common.db.DatabaseManager;
import com.welvavex.common.db.GenericTable;

/**
 * An annotated model table stored in the device-wide database ("global.db"): the organisations
 * and the users signed in on this device (com.welvavex.common.model.global).
 */
public class TableDao<T> extends GenericTable<T> {

    public TableDao(Class<T> clazz, String defaultSortOrder, String tableName) {
        super(clazz, defaultSortOrder, tableName);
    }

    @Override
    protected DatabaseHelper getHelper(boolean readOnly) {
        return DatabaseManager.getInstance().getHelper("global.db");
    }
}
