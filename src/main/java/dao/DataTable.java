package dao;

import com.welvavex.common.db.DatabaseHelper;
import com.welvavex.common.db.DatabaseManager;
import com.welvavex.common.db.GenericTable;

/**
 * An annotated model table stored in the work database ("work.db"), like the tables of
 * com.welvavex.unity.db.work.sql.BaseWorkTable.
 */
public class DataTable<T> extends GenericTable<T> {

    public DataTable(Class<T> clazz, String defaultSortOrder) {
        super(clazz, defaultSortOrder);
    }

    public DataTable(Class<T> clazz, String defaultSortOrder, String tableName) {
        super(clazz, defaultSortOrder, tableName);
    }

    @Override
    protected DatabaseHelper getHelper(boolean readOnly) {
        return DatabaseManager.getInstance().getHelper("work.db");
    }
}
