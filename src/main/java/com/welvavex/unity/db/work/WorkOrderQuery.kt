/*
 * Runs the work order list queries against work.db and holds the id filters in temporary tables
 * that the WHERE clause reads through subqueries. Each function drops and recreates its temp
 * tables, fills them inside a transaction, and runs one SELECT through
 * WorkOrderTable.queryCollection. It then drops the tables and marks the transaction successful.
 * The shared SELECT joins each work order with relationship counts per parent and with its
 * address. It keeps COMPLETE rows, plus DRAFT rows that have no COMPLETE row with the same id.
 * Both functions are @Synchronized on this object, so two calls cannot interleave their setup of
 * the shared temp table names.
 */
package com.welvavex.unity.db.work

import com.welvavex.common.db.DatabaseManager
import com.welvavex.common.util.AppLog
import com.welvavex.unity.State
import com.welvavex.unity.db.work.sql.WorkOrderTable
import com.welvavex.unity.model.common.DomainItemClassification
import org.sqlite.database.SQLException

/**
 * The Work Order table query functions
 */
object WorkOrderQuery {

    /**
     * Finds all Work Orders of the given work order types.
     *
     * Includes completed work orders and draft work orders which have no completed
     * record with the same id.
     * @param workOrderTypeIds - List<Long>, The work order type ids to filter for list of work orders
     * @return List<DomainItem> - The list of matching work orders, or null if the query failed.
     */
    @JvmStatic
    @Synchronized
    fun queryByWorkOrderTypeIds(workOrderTypeIds: List<Long>): List<DomainItem>? {
        // A writable handle is needed because the query path creates, fills and drops tables.
        val writableDB = DatabaseManager.getInstance().getHelper("work.db").writableDatabase;
        // This stays null when an SQLException is thrown, and null is what callers receive as
        // failure.
        var workOrdersList: MutableList<DomainItem>? = null
        // Dropping first clears a table left behind by an earlier call whose exception skipped the
        // final DROP; otherwise the CREATE below would fail.
        writableDB.execSQL("DROP TABLE IF EXISTS temp.workordertypeIds");
        writableDB.execSQL("create TEMP table temp.workordertypeIds (id integer primary key)");
        try {
            writableDB.beginTransaction();

            for (workOrderTypeId in workOrderTypeIds) {
                // Ids are Longs, so they interpolate as bare numeric literals. A duplicate id
                // would violate the primary key, so the list must be distinct. An empty list
                // leaves the table empty, the IN matches nothing, and the result is an empty list.
                writableDB.execSQL("Insert INTO temp.workordertypeIds (id) values ($workOrderTypeId)");
            }
            val selectedWorkordertypeIds = String.format(
                "%s IN (Select id FROM temp.workordertypeIds)",
                WorkOrderTable.WorkOrderColumn.WORKORDERTYPE_ID
            );
            var orderByClause = WorkOrderTable.instance.getDefaultOrder();

            // addressText appends ", " after each non-blank part, then rtrim strips trailing
            // commas and spaces. For example, address1 "1 Main St" and city "Springfield" give "1
            // Main St, Springfield, ", which becomes "1 Main St, Springfield". The inner subquery
            // counts relationships per parent and attribute definition, with a null definition
            // written as 'null'. relatedItemCounts is the comma-joined list, such as "12_3,null_1"
            // for three children under definition 12 and one without a definition. assetCount sums
            // the children that are work orders of the quoted related item type. The address join
            // also matches on status, so a draft row pairs with its draft address. AND binds
            // tighter than OR, so the status test reads COMPLETE, or DRAFT with no COMPLETE row of
            // the same id.
            workOrdersList = (WorkOrderTable.instance.queryCollection(
                ArrayList(),
                false,
                "select wo.*, children.relatedItemCounts, children.assetCount, \n" +
                "       rtrim(CASE WHEN address1 IS NULL OR TRIM(address1) = '' THEN '' ELSE address1 || ', ' END ||\n" +
                "             CASE WHEN address2 IS NULL OR TRIM(address2) = '' THEN '' ELSE address2 || ', ' END ||\n" +
                "             CASE WHEN address3 IS NULL OR TRIM(address3) = '' THEN '' ELSE address3 || ', ' END ||\n" +
                "             CASE WHEN address4 IS NULL OR TRIM(address4) = '' THEN '' ELSE address4 || ', ' END ||\n" +
                "             CASE WHEN address5 IS NULL OR TRIM(address5) = '' THEN '' ELSE address5 || ', ' END ||\n" +
                "             CASE WHEN address6 IS NULL OR TRIM(address6) = '' THEN '' ELSE address6 || ', ' END ||\n" +
                "             CASE WHEN city IS NULL OR TRIM(city) = '' THEN '' ELSE city || ', ' END ||\n" +
                "             CASE WHEN county IS NULL OR TRIM(county) = '' THEN '' ELSE county || ', ' END ||\n" +
                "             CASE WHEN state IS NULL OR TRIM(state) = '' THEN '' ELSE state || ', ' END ||\n" +
                "             CASE WHEN postcode IS NULL OR TRIM(postcode) = '' THEN '' ELSE postcode || ', ' END,\n" +
                "             ', ') addressText, null, ad.*\n" +
                "from workorder wo\n" +
                "left outer join (\n" +
                "  SELECT parentDomainItem, group_concat(parentAttributeDefinition || '_' || relatedItemCount) relatedItemCounts, SUM(assetCount) assetCount\n" +
                "  FROM (\n" +
                "    SELECT parentDomainItem, COALESCE(parentAttributeDefinition, 'null') parentAttributeDefinition, count(*) relatedItemCount,\n" +
                "\t SUM(CASE WHEN exists(SELECT id from workorder WHERE id=childDomainItem AND relateditemtype = \"GeoServices\") THEN 1 ELSE 0 END) assetCount \n" +
                "    FROM domainItemRelationship dir\n" +
                "    GROUP BY dir.parentDomainItem, parentAttributeDefinition\n" +
                "  )\n" +
                "  GROUP BY parentDomainItem) children\n" +
                "  on wo.id = children.parentDomainItem\n" +
                "left outer join address ad\n" +
                "  on wo.address_id = ad.id AND wo.status = ad.status\n" +
                " WHERE  (wo.status = ? OR wo.status = ? AND NOT EXISTS (SELECT 1 FROM workOrder foo WHERE foo.id = wo.id AND foo.status = ? )) AND $selectedWorkordertypeIds ORDER BY $orderByClause",
                arrayOf(
                    BaseDomainItem.Status.COMPLETE.name,
                    BaseDomainItem.Status.DRAFT.name,
                    BaseDomainItem.Status.COMPLETE.name
                )
            ))
            // This runs only on success; after an exception, the leading DROP of the next call
            // cleans up instead.
            writableDB.execSQL("DROP TABLE IF EXISTS temp.workordertypeIds");
            writableDB.setTransactionSuccessful();
        } catch (sqle: SQLException) {
            AppLog.logFatal("Unexpected error in querying workorder " + sqle.message);
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; after an
            // exception the inserts are rolled back.
            writableDB.endTransaction();
        }
        return workOrdersList;
    }

    /**
     * Finds all Work Orders which are unassigned or assigned to one of the given users.
     *
     * Includes completed work orders and draft work orders which have no completed
     * record with the same id.
     *
     * @param userIdList        - The user id's for which the work orders are required.
     * @param workOrderTypeIds  - List<Long>, The list of work order type ids to filter for work orders list.
     * @param externalDomainItemIds - List<Int>, The list of external domain item ids to filter for work orders list.
     * @param includeNewCWWorkActivities - Boolean, Whether to also include items without an external domain item id
     * whose related item type is the current Cityworks classification.
     * @return List<DomainItem> - The list of matching work orders, or null if the query failed.
     */
    @JvmStatic
    @Synchronized
    fun queryByUsersAndTypes(
        userIdList: List<Long>,
        workOrderTypeIds: List<Long>,
        externalDomainItemIds: List<Int>?,
        includeNewCWWorkActivities: Boolean
    ): List<DomainItem>? {
        // The same setup as queryByWorkOrderTypeIds, with a second temp table for user ids.
        val writableDB = DatabaseManager.getInstance().getHelper("work.db").writableDatabase;
        var workOrdersList: MutableList<DomainItem>? = null
        writableDB.execSQL("DROP TABLE IF EXISTS temp.workordertypeIds");
        writableDB.execSQL("DROP TABLE IF EXISTS temp.userIds");
        writableDB.execSQL("create TEMP table temp.workordertypeIds (id integer primary key)");
        // userId is a primary key, so userIdList must hold no duplicates, just like the type ids.
        writableDB.execSQL("create TEMP table temp.userIds (userId integer primary key)");
        try {
            writableDB.beginTransaction();

            for (workOrderTypeId in workOrderTypeIds) {
                writableDB.execSQL("Insert INTO temp.workordertypeIds (id) values ($workOrderTypeId)");
            }

            for (userId in userIdList) {
                writableDB.execSQL("Insert INTO temp.userIds (userId) values ($userId)");
            }

            // The external id table is created only for a non-null list. An empty list creates a
            // table that the filter below never reads, because that filter requires a non-empty
            // list.
            if (externalDomainItemIds != null) {
                writableDB.execSQL("create TEMP table temp.externalDomainItemIds (exDomainItemId integer primary key)");
                for (exDomainItemId in externalDomainItemIds) {
                    writableDB.execSQL("Insert INTO temp.externalDomainItemIds (exDomainItemId) values ($exDomainItemId)");
                }
            }

            // The statement is assembled piece by piece because the user, external id and
            // classification clauses depend on the arguments.
            val buf = StringBuilder();
            buf.append("select wo.*, children.relatedItemCounts, children.assetCount, \n" +
                "       rtrim(CASE WHEN address1 IS NULL OR TRIM(address1) = '' THEN '' ELSE address1 || ', ' END ||\n" +
                "             CASE WHEN address2 IS NULL OR TRIM(address2) = '' THEN '' ELSE address2 || ', ' END ||\n" +
                "             CASE WHEN address3 IS NULL OR TRIM(address3) = '' THEN '' ELSE address3 || ', ' END ||\n" +
                "             CASE WHEN address4 IS NULL OR TRIM(address4) = '' THEN '' ELSE address4 || ', ' END ||\n" +
                "             CASE WHEN address5 IS NULL OR TRIM(address5) = '' THEN '' ELSE address5 || ', ' END ||\n" +
                "             CASE WHEN address6 IS NULL OR TRIM(address6) = '' THEN '' ELSE address6 || ', ' END ||\n" +
                "             CASE WHEN city IS NULL OR TRIM(city) = '' THEN '' ELSE city || ', ' END ||\n" +
                "             CASE WHEN county IS NULL OR TRIM(county) = '' THEN '' ELSE county || ', ' END ||\n" +
                "             CASE WHEN state IS NULL OR TRIM(state) = '' THEN '' ELSE state || ', ' END ||\n" +
                "             CASE WHEN postcode IS NULL OR TRIM(postcode) = '' THEN '' ELSE postcode || ', ' END,\n" +
                "             ', ') addressText, null, ad.*\n" +
                "from workorder wo\n" +
                "left outer join (\n" +
                "  SELECT parentDomainItem, group_concat(parentAttributeDefinition || '_' || relatedItemCount) relatedItemCounts, SUM(assetCount) assetCount\n" +
                "  FROM (\n" +
                "    SELECT parentDomainItem, COALESCE(parentAttributeDefinition, 'null') parentAttributeDefinition, count(*) relatedItemCount,\n" +
                "\t SUM(CASE WHEN exists(SELECT id from workorder WHERE id=childDomainItem AND relateditemtype = \"GeoServices\") THEN 1 ELSE 0 END) assetCount \n" +
                "    FROM domainItemRelationship dir\n" +
                "    GROUP BY dir.parentDomainItem, parentAttributeDefinition\n" +
                "  )\n" +
                "  GROUP BY parentDomainItem) children\n" +
                "  on wo.id = children.parentDomainItem\n" +
                "left outer join address ad\n" +
                "  on wo.address_id = ad.id AND wo.status = ad.status\n");
            buf.append(" WHERE ")
            // Completed work orders, and drafts which have no completed record with the same id
            buf.append(" (wo.status = ? OR wo.status = ? AND NOT EXISTS (SELECT 1 FROM workOrder foo WHERE foo.id = wo.id AND foo.status = ? )) AND ")

            // Work orders with a null assignee always pass this test; an empty userIdList leaves
            // only the unassigned ones.
            buf.append("(");
            buf.append(WorkOrderTable.WorkOrderColumn.ASSIGNEDTOUSER_ID);
            buf.append(" IS NULL OR ");
            buf.append(WorkOrderTable.WorkOrderColumn.ASSIGNEDTOUSER_ID);
            buf.append(" IN (SELECT userId FROM temp.userIds)");
            buf.append(")");

            // adding work order type ids criteria
            buf.append(" AND ");
            val selectedWorkordertypeIds = String.format(
                "%s IN (Select id FROM temp.workordertypeIds)",
                WorkOrderTable.WorkOrderColumn.WORKORDERTYPE_ID
            );
            buf.append(selectedWorkordertypeIds);

            // A null or empty externalDomainItemIds adds no external id filter, so every external
            // id passes.
            if (!externalDomainItemIds.isNullOrEmpty()) {
                buf.append(" AND ");
                val selectedExternalDomainItemIds = String.format(
                    "%s IN (Select exDomainItemId FROM temp.externalDomainItemIds)",
                    WorkOrderTable.WorkOrderColumn.externalDomainItemId
                );
                buf.append(selectedExternalDomainItemIds);
            }

            // add items without an external domain item id of the current Cityworks classification
            if (includeNewCWWorkActivities) {
                // The connector depends on the list. An empty list (no external id filter above)
                // joins with AND. A null or non-empty list joins with OR. For example, with [5]
                // the text ends "... IN (Select exDomainItemId ...) OR (externalDomainItemId IS
                // NULL AND relateditemtype = 'Classification:...')".
                if (externalDomainItemIds?.isEmpty() == true) {
                    buf.append(" AND (");
                } else {
                    buf.append(" OR (");
                }
                // The session's classification picks the short code: the work order classification
                // uses CWW, the service request classification uses CWSR, and anything else uses
                // CWI. The code is wrapped as the SQL string literal 'Classification:<code>'.
                val workOrderClassification = DomainItemClassification.get(State.session.currentClassificationId);
                val classificationCode = when {
                    workOrderClassification.isCityworksWorkOrderClassification() -> "'Classification:${DomainItemClassification.ShortCodes.CWW}'";
                    workOrderClassification.isCityworksServiceRequestClassification() -> "'Classification:${DomainItemClassification.ShortCodes.CWSR}'"
                    else -> "'Classification:${DomainItemClassification.ShortCodes.CWI}'"
                }
                // The closing parenthesis here pairs with the "(" appended just above.
                val newCWWorkActivitiesClause = String.format(
                    "%s IS NULL AND relateditemtype = %s)",
                    WorkOrderTable.WorkOrderColumn.externalDomainItemId,
                    classificationCode
                );
                buf.append(newCWWorkActivitiesClause);
            }

            buf.append(" ORDER BY ");
            buf.append(WorkOrderTable.instance.getDefaultOrder());
            // The three bound values fill the three ? placeholders of the status clause in order:
            // COMPLETE, DRAFT, COMPLETE.
            workOrdersList = (WorkOrderTable.instance.queryCollection(ArrayList(), false,
                                buf.toString(), arrayOf(BaseDomainItem.Status.COMPLETE.name, BaseDomainItem.Status.DRAFT.name, BaseDomainItem.Status.COMPLETE.name)
                            ));
            // DROP IF EXISTS lets this succeed even when externalDomainItemIds was null and the
            // table was never created.
            writableDB.execSQL("DROP TABLE IF EXISTS temp.externalDomainItemIds");
            writableDB.execSQL("DROP TABLE IF EXISTS temp.workordertypeIds");
            writableDB.execSQL("DROP TABLE IF EXISTS temp.userIds");
            writableDB.setTransactionSuccessful();
        } catch (sqle: SQLException) {
            // Only SQLException is caught; the message is logged and null is returned.
            AppLog.logFatal("Unexpected error in querying workorder " + sqle.message);
        } finally {
            writableDB.endTransaction();
        }
        return workOrdersList;
    }
}
