/*
 * Maps work order types to the SQLite table workordertype and runs maintenance queries over it and
 * its related tables. createTable builds the schema from the WorkOrderTypeColumn definitions,
 * toContentValues turns a WorkOrderTypeData into a row, and fromCursor reads one back by column
 * position. The static helpers all work through the shared INSTANCE: they delete types with no
 * classification, collect status ids reachable from a set of types, gather placeholder type ids,
 * and assign fixed classification and form definition values to child types. Column names in the
 * generated SQL come from the enum's toString, so they are lowercase.
 */
package com.welvavex.unity.db.config.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.db.BaseDao;
import com.welvavex.common.db.CollectionAccumulator;
import com.welvavex.common.db.ColumnSpec;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.SqliteDefault;
import com.welvavex.common.db.SqliteType;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.db.ConfigDatabaseSource;
import com.welvavex.unity.db.config.WorkOrderTypeData;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.sqlite.database.sqlite.SQLiteDatabase;

public final class WorkOrderTypeTable extends ConfigDatabaseSource<WorkOrderTypeData> {

    public static final WorkOrderTypeTable INSTANCE = new WorkOrderTypeTable();
    /** The same table under the names its callers also read it by. */
    public static final WorkOrderTypeTable TABLE = INSTANCE, instance = INSTANCE;
    /**
     * Reads only the first result column as a long; the LinkedHashSet drops repeated ids and keeps
     * the cursor's order. It holds no state, so one static copy can serve every query.
     */
    private static final CollectionAccumulator<Long, LinkedHashSet<Long>> linkedIdReader = new CollectionAccumulator<Long, LinkedHashSet<Long>>() {
        @Override
        public void addFromCursor(LinkedHashSet<Long> dest, BaseDao<Long> sourceTable, Cursor cursor) {
            addItem(dest, cursor.getLong(0));
        }
    };

    private WorkOrderTypeTable() {
    }

    public static void createTable(SQLiteDatabase db) {
        // ON CONFLICT REPLACE on _id makes inserting an existing id replace that row instead of
        // failing; initial status and form definition are the only columns declared NOT NULL.
        db.execSQL("CREATE TABLE " + WorkOrderTypeTable.INSTANCE.getTableName() + " ("
                + WorkOrderTypeColumn._ID.getColumnDefinition() + " PRIMARY KEY ON CONFLICT REPLACE,"
                + WorkOrderTypeColumn.DESCRIPTION.getColumnDefinition() + ","
                + WorkOrderTypeColumn.INITIALSTATUS_ID.getColumnDefinition() + " NOT NULL,"
                + WorkOrderTypeColumn.APPLICATION_ID.getColumnDefinition() + " NULL,"
                + WorkOrderTypeColumn.CHILD_WORK_ORDER_TYPE_ID.getColumnDefinition() + " NULL,"
                + WorkOrderTypeColumn.FORMDEFINITION.getColumnDefinition() + " NOT NULL,"
                + WorkOrderTypeColumn.DOMAIN_ITEM_CLASSIFICATION_ID.getColumnDefinition() + " NULL,"
                + WorkOrderTypeColumn.INTERNAL_NAME.getColumnDefinition() + " NULL"
                + ");");
    }

    /**
     * Find any work order types that do not have a current classification and delete them.
     */
    public static void processUnclassifiedTypes() {
        WorkOrderTypeTable types = INSTANCE;
        boolean writeDb = true;
        // Only rows whose classification column IS NULL are collected; any row holding a value,
        // negative ones included, is kept.
        List<Long> unclassifiedIds = types.queryIds(writeDb, WorkOrderTypeColumn.DOMAIN_ITEM_CLASSIFICATION_ID + " IS NULL", null, WorkOrderTypeColumn._ID.name());
        // Status actions for the collected ids are removed before the types themselves, both calls
        // with writeDb true.
        FormDefinitionStore.deleteWorkOrderTypeStatusActions(writeDb, unclassifiedIds);
        FormDefinitionStore.deleteWorkOrderTypesByIds(writeDb, unclassifiedIds);
    }

    /**
     * Returns every non-null from status, to status and initial status id found for the given type
     * ids, merged by the set. For type 5 with initial status 1 and actions 1→2 and 2→3, the result
     * is {1, 2, 3}. A type with no action rows gets a NULL tostatus_id from the outer joins, fails
     * the tostatus_id IN filter, and so adds nothing, not even its initial status.
     */
    public static Set<Long> getLinkedStatusIds(Collection<Long> types) {
        HashSet<Long> linkedIds = new HashSet<>();
        BaseDao.queryInto(linkedIds, WorkOrderTypeTable.INSTANCE.getHelper(false).getReadableDatabase(),
                null,
                "SELECT fromstatus_id, tostatus_id, initialstatus_id FROM "
                        + "workOrderType wot LEFT OUTER JOIN workOrderType_action wa ON wot._id = wa.workordertype_id "
                        + "LEFT OUTER JOIN action a ON wa.action_id = a._id "
                        + "WHERE wot._id IN (" + DbUtils.buildPlaceholders(types.size()) + ") "
                        + "AND tostatus_id IN (SELECT _id from workorderstatus)", DbUtils.toStringArray(types),
                new CollectionAccumulator<Long, HashSet<Long>>() {
                    @Override
                    public void addFromCursor(HashSet<Long> dest, BaseDao<Long> sourceTable, Cursor cursor) {
                        // The outer joins can leave a column null, so each of the three is checked
                        // before it is read.
                        if (!cursor.isNull(0)) {
                            addItem(dest, cursor.getLong(0));
                        }
                        if (!cursor.isNull(1)) {
                            addItem(dest, cursor.getLong(1));
                        }
                        if (!cursor.isNull(2)) {
                            addItem(dest, cursor.getLong(2));
                        }
                    }
                }
        );
        return linkedIds;
    }

    /**
     * Unions three id sources: types with no description linked as a parent in
     * application_workordertype, the child type ids of types whose own description is null, and
     * compatible domain item type ids of classified types whose related workOrderType row has no
     * description. UNION removes duplicates across the branches before linkedIdReader fills the
     * set.
     */
    public static Set<Long> getPlaceholderTypeIds(boolean writeDb) {
        // writeDb only selects which helper is used; the query itself only reads.
        SQLiteDatabase db = INSTANCE.getHelper(writeDb).getReadableDatabase();
        return BaseDao.queryInto(new LinkedHashSet<Long>(), db, null,
                "SELECT wot._id\n" +
                        "FROM workordertype wot\n" +
                        "WHERE description IS NULL AND EXISTS (\n" +
                        "  SELECT 1\n" +
                        "  FROM application_workordertype aw\n" +
                        "  WHERE aw.workordertype_id = wot._id AND aw.parent\n" +
                        ")\n" +
                        "\n" +
                        "UNION\n" +
                        "SELECT wot.child_work_order_type_id\n" +
                        "FROM workOrderType wot\n" +
                        "WHERE description IS NULL AND wot.child_work_order_type_id IS NOT NULL\n" +
                        "\n" +
                        "UNION\n" +
                        "SELECT ditml.compatibleDomainItemTypeId\n" +
                        "FROM domainItemClassification dic\n" +
                        "INNER JOIN workOrderType wot\n" +
                        "  ON dic.id = wot.domain_item_classification_id\n" +
                        "INNER JOIN domainItemTypeMapLayer ditml\n" +
                        "  ON ditml.domainItemTypeId = wot._id\n" +
                        "INNER JOIN workOrderType relatedType\n" +
                        "  ON relatedType._id = ditml.compatibleDomainItemTypeId\n" +
                        "WHERE relatedType.description IS NULL",
                null, linkedIdReader);
    }

    /**
     * Sets both the classification and the form definition to -2 for each type that some row names
     * as its child, but only where the classification is NULL or -1. Example: if type 3 has child
     * 7 and type 7's classification is NULL, type 7 gets -2 in both columns; a child with
     * classification 4 is left alone. Rows already at -2 no longer match, so a second run changes
     * nothing.
     */
    public static void resetClassificationForChildTypes(boolean writeDb) {
        WorkOrderTypeTable types = INSTANCE;
        String classificationCol = String.valueOf(WorkOrderTypeColumn.DOMAIN_ITEM_CLASSIFICATION_ID);
        types.queryCollection(null, writeDb,
                "UPDATE " + types.getTableName()
                        + " SET " + classificationCol + " = ?, "
                        + String.valueOf(WorkOrderTypeColumn.FORMDEFINITION) + " = ? "
                        + " WHERE (" + String.valueOf(WorkOrderTypeColumn.DOMAIN_ITEM_CLASSIFICATION_ID) + " IS NULL "
                        + "  OR " + String.valueOf(WorkOrderTypeColumn.DOMAIN_ITEM_CLASSIFICATION_ID) + " = ?) "
                        + "  AND " + String.valueOf(WorkOrderTypeColumn._ID) + " IN ("
                        + "  SELECT " + String.valueOf(WorkOrderTypeColumn.CHILD_WORK_ORDER_TYPE_ID)
                        + "  FROM " + types.getTableName()
                        + "  WHERE " + String.valueOf(WorkOrderTypeColumn.CHILD_WORK_ORDER_TYPE_ID)
                        + " IS NOT NULL)",
                new String[]{String.valueOf(-2L),
                        String.valueOf(-2L),
                        String.valueOf(-1)});
    }

    @Override
    public String getTableName() {
        return "workordertype";
    }

    @Override
    public ColumnSpec[] getColumns() {
        return WorkOrderTypeColumn.values();
    }

    @Override
    public ContentValues toContentValues(WorkOrderTypeData type) {
        ContentValues ret = new ContentValues();
        DbUtils.putLong(ret, WorkOrderTypeColumn._ID, type.getId());
        DbUtils.putString(ret, WorkOrderTypeColumn.DESCRIPTION, type.getDescription());
        DbUtils.putLong(ret, WorkOrderTypeColumn.INITIALSTATUS_ID, type.getInitialStatusId());
        DbUtils.putLong(ret, WorkOrderTypeColumn.APPLICATION_ID, type.getApplicationId());
        DbUtils.putLong(ret, WorkOrderTypeColumn.CHILD_WORK_ORDER_TYPE_ID, type.getChildWorkOrderTypeId());
        DbUtils.putLong(ret, WorkOrderTypeColumn.FORMDEFINITION, type.getFormDefinitionId());
        DbUtils.putLong(ret, WorkOrderTypeColumn.DOMAIN_ITEM_CLASSIFICATION_ID, type.getDomainItemClassificationId());
        DbUtils.putString(ret, WorkOrderTypeColumn.INTERNAL_NAME, type.getInternalName());
        return ret;
    }

    @Override
    public WorkOrderTypeData fromCursor(Cursor cur) {
        // Positions 0 to 7 follow the WorkOrderTypeColumn declaration order, so a cursor whose
        // projection lists the columns in another order would fill the wrong fields.
        Long id = DbUtils.getLong(cur, 0, WorkOrderTypeColumn._ID);
        String desc = DbUtils.getString(cur, 1, WorkOrderTypeColumn.DESCRIPTION);
        Long intial = DbUtils.getLong(cur, 2, WorkOrderTypeColumn.INITIALSTATUS_ID);
        Long application = DbUtils.getLong(cur, 3, WorkOrderTypeColumn.APPLICATION_ID);
        Long childTypeId = DbUtils.getLong(cur, 4, WorkOrderTypeColumn.CHILD_WORK_ORDER_TYPE_ID);
        Long formDefId = DbUtils.getLong(cur, 5, WorkOrderTypeColumn.FORMDEFINITION);
        Long domainItemClassificationId = DbUtils.getLong(cur, 6, WorkOrderTypeColumn.DOMAIN_ITEM_CLASSIFICATION_ID);
        String iternalName = DbUtils.getString(cur, 7, WorkOrderTypeColumn.INTERNAL_NAME);

        return new WorkOrderTypeData(id, desc, intial, application, childTypeId, formDefId, domainItemClassificationId, iternalName);
    }


    @Override
    public String getDefaultOrder() {
        // Returning null supplies no default ordering for this table.
        return null;
    }

    /**
     * Each column is INTEGER or TEXT with a NULL default; the primary key and NOT NULL constraints
     * are added only in createTable.
     */
    public enum WorkOrderTypeColumn implements ColumnSpec {
        _ID(SqliteType.INTEGER, SqliteDefault.NULL),
        DESCRIPTION(SqliteType.TEXT, SqliteDefault.NULL),
        INITIALSTATUS_ID(SqliteType.INTEGER, SqliteDefault.NULL),
        APPLICATION_ID(SqliteType.INTEGER, SqliteDefault.NULL),
        CHILD_WORK_ORDER_TYPE_ID(SqliteType.INTEGER, SqliteDefault.NULL),
        FORMDEFINITION(SqliteType.INTEGER, SqliteDefault.NULL),
        DOMAIN_ITEM_CLASSIFICATION_ID(SqliteType.INTEGER, SqliteDefault.NULL),
        INTERNAL_NAME(SqliteType.TEXT, SqliteDefault.NULL);

        private final SqliteType mSqliteType;
        private final SqliteDefault mSqliteDefault;

        WorkOrderTypeColumn(SqliteType sqliteType, SqliteDefault sqliteDefault) {
            mSqliteType = sqliteType;
            mSqliteDefault = sqliteDefault;
        }

        @Override
        public SqliteDefault getDefault() {
            return mSqliteDefault;
        }

        @Override
        public SqliteType getType() {
            return mSqliteType;
        }

        public String getColumnDefinition() {
            // Gives the SQL column name followed by the type's SQLite name, such as description
            // followed by the name of the TEXT type.
            return toString() + " " + mSqliteType.getSqliteName();
        }

        @Override
        public String toString() {
            // _ID keeps its leading underscore and is written as _id; every other constant is its
            // name lowercased, so CHILD_WORK_ORDER_TYPE_ID becomes child_work_order_type_id.
            switch (this) {
                case _ID:
                    return "_id";
                default:
                    return name().toLowerCase();
            }
        }
    }
}
