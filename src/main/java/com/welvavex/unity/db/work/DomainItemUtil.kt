/*
 * Computes per-work-order-type count summaries for one user's work orders, and decides which work
 * order types the session may create, narrowing them by classification and by the selected map
 * features. Counting builds raw SQL against the workorder table in work.db.
 * queryUserDomainItemCounts runs a user-scoped grouped query, then passes the same database to a
 * second grouped query; that query's rows overwrite map entries for Telog, RTU, leak alert,
 * inspection and Cityworks types. Creation checks flow from getCreatableClassificationTypes
 * through addClassificationTypes, and filterClassificationTypes can narrow the results in place.
 * createFormExtras reads and changes the session's current classification before it checks feature
 * compatibility through MapManager.
 */
package com.welvavex.unity.db.work

import com.welvavex.common.db.DatabaseManager
import android.database.Cursor
import com.google.common.collect.LinkedListMultimap
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.ColorUtils
import com.welvavex.unity.CountSummary
import com.welvavex.unity.State
import com.welvavex.unity.cityworks.inspections.InspectionDomainSeeder
import com.welvavex.unity.cityworks.servicerequests.ServiceRequestConfig
import com.welvavex.unity.cityworks.workorders.CityworksWorkOrderConfig
import com.welvavex.unity.data.FeatureListItem
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.config.WorkOrderStatusGroupData
import com.welvavex.unity.db.config.WorkOrderTypeData
import com.welvavex.unity.db.work.sql.WorkOrderTable
import com.welvavex.unity.forms.FormExtras
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.model.common.MapLayer
import com.welvavex.unity.model.config.DomainItemTypeMapLayer
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.model.forms.DomainValue
import com.welvavex.unity.model.forms.FieldType
import com.welvavex.unity.ui.MapManager
import org.sqlite.database.sqlite.SQLiteDatabase

class DomainItemUtil {
    companion object {
        @JvmStatic
        fun getUserDomainItemCounts(userId: Long): MutableMap<Long, CountSummary> {
            // Delegates directly, so the result is the same linked map, keyed by work order type
            // id, that queryUserDomainItemCounts builds.
            return queryUserDomainItemCounts(userId)
        }

        @JvmStatic
        fun buildFormExtras(
            featureListItems: List<FeatureListItem>?,
            workOrderTypeId: Long,
            parentDomainItemId: Long
        ): FormExtras? {
            // Passes workOrderTypeId through as itemTypeId and parentDomainItemId as domainItemId.
            // A null result means no compatible features were found.
            return createFormExtras(featureListItems, workOrderTypeId, parentDomainItemId)
        }

        /**
         * Helper for queryUserDomainItemCounts() that fills in Telog and Cityworks specific counts into abstractCountMap
         */
        private fun findTelogAndCityworksDomainItemCounts(
            database: SQLiteDatabase,
            abstractCountMap: MutableMap<Long, CountSummary>
        ) {
            // Each SUM(CASE ...) column counts the rows of one category inside each work order
            // type group. The columns are read back by alias, so the aliases must match the
            // getColumnIndex names used below.
            val query = StringBuilder().append("SELECT workordertype_id, COUNT(*) ")
                .append("typeCount")
                .append(", SUM(CASE WHEN workorderstatus_id = ")
                .append("-1")
                .append(" THEN 1 ELSE 0 END) ")
                .append("telogCount")
                .append(", ")

            val leakAlertWorkOrderTypes = FormDefinitionStore.findLeakAlertWorkOrderTypes(false)
            // The leak alert ids are joined as literals, not bound as parameters, so the query has
            // no selection arguments.
            query.append("SUM(CASE WHEN workordertype_id IN ( ")
                .append(
                    leakAlertWorkOrderTypes.joinToString(",") {
                        it.id.toString()
                    }
                )
                .append(" ) THEN 1 ELSE 0 END) ")
                .append("leakAlertCount")
                .append(", ")

            val rtuWorkOrderTypes = FormDefinitionStore.findRtuWorkOrderTypeIds(false)
            // A row counts toward rtuCount only when it has an external domain item id and its
            // type is one of the RTU types.
            query.append("SUM(CASE WHEN externaldomainitemid NOT NULL AND workordertype_id IN ( ")
                .append(
                    rtuWorkOrderTypes.joinToString(
                        ","
                    ) { it.toString() }
                )
                .append(" ) THEN 1 ELSE 0 END) ")
                .append("rtuCount")
                .append(", ")

            // findCityworksWorkOrderTypeIds returns the Cityworks inspection types
            val inspectionWorkOrderTypes =
                FormDefinitionStore.findCityworksWorkOrderTypeIds(false)
            query.append("SUM(CASE WHEN workordertype_id IN (")
                .append(
                    inspectionWorkOrderTypes.joinToString(
                        ","
                    ) { it.toString() }
                )
                .append(" ) THEN 1 ELSE 0 END) ")
                .append("inspectionCount")
                .append(", ")

            // and findLeakAlertWorkOrderTypeIds the Cityworks work order types
            val cwWorkOrderTypeIds = FormDefinitionStore.findLeakAlertWorkOrderTypeIds(false)
            query.append("SUM(CASE WHEN workordertype_id IN (")
                .append(
                    cwWorkOrderTypeIds.joinToString(
                        ","
                    ) { it.toString() }
                )
                .append(" ) THEN 1 ELSE 0 END) ")
                .append("cityworksWorkorderCount")
                .append(", ")

            val cwServiceRequestWorkOrderType = ServiceRequestConfig.getWorkOrderTypeId()
            // The service request type is a single id, but it is still wrapped in an IN list so it
            // matches the shape of the other sums.
            query.append("SUM(CASE WHEN workordertype_id IN (")
                .append(cwServiceRequestWorkOrderType.toString())
                .append(" ) THEN 1 ELSE 0 END) ")
                .append("cityworksServiceRequestCount")


            // Rows with workorderstatus_id -1 are always included. Each OR block below adds whole
            // work order types, and none of these conditions filters by user.
            query.append(" FROM workorder wo WHERE workorderstatus_id = -1")

            // Unassigned leak alert work orders are counted too
            if (leakAlertWorkOrderTypes.size > 0) {
                query.append(" OR (")
                    .append("assignedtouser_id IS NULL AND workordertype_id IN (")
                    .append(
                        leakAlertWorkOrderTypes.joinToString(",") {
                            it.id.toString()
                        }
                    )
                    .append("))")
            }

            if (rtuWorkOrderTypes.size > 0) {
                query.append(" OR (")
                    .append("workordertype_id IN (")
                    .append(
                        rtuWorkOrderTypes.joinToString(
                            ","
                        ) { it.toString() }
                    )
                    .append("))")
            }

            if (inspectionWorkOrderTypes.size > 0) {
                query.append(" OR (")
                    .append("workordertype_id IN (")
                    .append(
                        inspectionWorkOrderTypes.joinToString(
                            ","
                        ) { it.toString() }
                    )
                    .append("))")
            }

            if (cwWorkOrderTypeIds.size > 0) {
                query.append(" OR (")
                    .append("workordertype_id IN (")
                    .append(
                        cwWorkOrderTypeIds.joinToString(
                            ","
                        ) { it.toString() }
                    )
                    .append("))")
            }

            // The service request block is always added, because its type id is a single value
            // rather than a list.
            query.append(" OR (").append("workordertype_id IN (")
                .append(cwServiceRequestWorkOrderType.toString()).append("))")

            query.append(" GROUP BY workordertype_id")

            // use closes the cursor even if reading fails.
            database.rawQuery(query.toString(), arrayOf<String>()).use { cursor ->
                while (cursor.moveToNext()) {
                    // Column 0 is workordertype_id, because it is the first selected expression.
                    val workOrderTypeId = cursor.getLong(0)
                    var typeCount = cursor.getInt(cursor.getColumnIndex("typeCount"))
                    var priorityCount = 0
                    var telogCount = cursor.getInt(cursor.getColumnIndex("telogCount"))
                    var rtuCount = cursor.getInt(cursor.getColumnIndex("rtuCount"))
                    var leakAlertCount = cursor.getInt(cursor.getColumnIndex("leakAlertCount"))
                    var inspectionCount = cursor.getInt(cursor.getColumnIndex("inspectionCount"))
                    var cityworksWorkorderCount = cursor.getInt(cursor.getColumnIndex("cityworksWorkorderCount"))
                    var cityworksServiceRequestCount = cursor.getInt(cursor.getColumnIndex("cityworksServiceRequestCount"))
                    // The second argument is typeCount minus every special count. For example, 10
                    // rows with telogCount 3 and leakAlertCount 2 and no others give 5.
                    // priorityCount is always 0 here.
                    val countSummary = CountSummary(
                        priorityCount,
                        (typeCount - telogCount - rtuCount - leakAlertCount - inspectionCount - cityworksWorkorderCount - cityworksServiceRequestCount),
                        0,
                        telogCount,
                        rtuCount,
                        leakAlertCount,
                        inspectionCount,
                        0,
                        cityworksWorkorderCount,
                        cityworksServiceRequestCount
                    )
                    // Assigning into the map replaces any summary that queryUserDomainItemCounts
                    // already stored for the same type id.
                    abstractCountMap[workOrderTypeId] = countSummary
                }
            }
        }

        /**
         * Checks whether domain items can be created for the current classification.
         */
        @JvmStatic
        fun hasAvailableDomainItems(): Boolean {
            // The answer depends on the session's current classification and, for RTU
            // classifications, on the current user's RTU manager flag.
            val domainItemClassification =
                DomainItemClassification.get(State.session.currentClassificationId)
            return if (domainItemClassification.isTelogRTUClassification()) {
                return FormDefinitionStore.usersById[State.session.currentUserId].isRTUManager()
            } else if (domainItemClassification.isCityworksClassification()) {
                return !domainItemClassification.isCityworksServiceRequestClassification()
            } else {
                // For any other classification, the result is true when at least one
                // classification in the current module allows manual creation and ends up with
                // creatable types.
                !getCreatableClassificationTypes().isEmpty()
            }
        }

        /**
         * Filter by intersected map layer
         *
         * @param classificationMap classification map to be filtered
         */
        @JvmStatic
        fun filterClassificationTypes(
            currentClassification: DomainItemClassification,
            selectedFeatures: List<FeatureListItem>,
            classificationMap: LinkedHashMap<DomainItemClassification, List<WorkOrderTypeData>?>
        ) {
            // assetColumns is cleared for each classification. compatibleTypes is created once, so
            // types found for earlier classifications still count when filtering later ones.
            val assetColumns: MutableList<AttributeDefinition> = mutableListOf()
            val mapLayers = selectedFeatures.mapNotNull { it.layerUrl }.toSet()
            val compatibleTypes = mutableSetOf<DomainItemTypeMapLayer>()
            for ((classification, workOrderTypes) in classificationMap) {
                assetColumns.clear()
                // Only attributes whose column name is assetToInspect are collected. A work order
                // type without that attribute adds nothing.
                workOrderTypes?.forEach {
                    val formDefinitionMap =
                        FormDefinitionStore.getAttributeDefinitions(it.formDefinitionId)
                    val asset =
                        formDefinitionMap.firstOrNull { it.columnName == "assetToInspect" }
                    asset?.let { assetColumns.add(it) }
                }

                for (mapLayer in mapLayers) {
                    // Feature layer URLs that match no MapLayer in the current module give a null
                    // id and are skipped.
                    val layer = MapLayer.findByUrl(
                        mapLayer,
                        State.session.currentModuleId
                    )?.id
                    for (asset in assetColumns) {
                        layer?.let {
                            compatibleTypes.addAll(
                                DomainItemTypeMapLayer.findCompatibleDomainItemTypes(
                                    it,
                                    asset.id
                                )
                            )
                        }
                    }
                }

                val validDomainItemTypes =
                    compatibleTypes.map { compatibleType -> compatibleType.domainItemTypeId }
                // A work order type is kept only if its id appears among the compatible
                // domainItemTypeId values. A null type list becomes an empty list.
                val filteredTypes = workOrderTypes?.filter { workOrderType ->
                    validDomainItemTypes.contains(workOrderType.id)
                } ?: emptyList()

                // This replaces the value for a key that already exists, which is not a structural
                // change to the LinkedHashMap, so the iteration over it continues normally.
                classificationMap[classification] = filteredTypes
            }

        }

        /**
         * Counts the given user's work orders per work order type.
         */
        @JvmStatic
        fun queryUserDomainItemCounts(currentUserId: Long): MutableMap<Long, CountSummary> {
            val selectionArgs = ArrayList<String>()
            // The query is built in pieces. Priority ids bound in the SELECT are added to
            // selectionArgs before the WHERE arguments, because placeholders bind in the order
            // they appear.
            val sqlFields = StringBuilder("SELECT workordertype_id, COUNT(*) typeCount, ")

            val priorityDomainValues =
                FormDefinitionStore.domainValuesByName["work_order_priority"]
            // startCursor marks the trailing space after "typeCount," so that the whole SUM
            // fragment can be cut out if no priority is highlighted.
            val startCursor = sqlFields.length - 1
            sqlFields.append(" SUM(CASE WHEN workorderpriority_id IN ( ")
            var highlightDomainValueFound = false
            var priorityHighlightColourTemp: String? = null
            for (domainValue in priorityDomainValues.values) {
                val categoryValue =
                    (domainValue as DomainValue).getCategoryValue()
                if (null != categoryValue && categoryValue.isHighlight) {
                    selectionArgs.add(domainValue.id.toString())
                    sqlFields.append("?,")

                    // The last highlighted priority with a colour wins
                    if (null != categoryValue.getColour()) {
                        priorityHighlightColourTemp = categoryValue.getColour()
                    }
                    highlightDomainValueFound = true
                }
            }
            if (highlightDomainValueFound) {
                // This swaps the final comma of the "?," list for the closing clause. For example,
                // two highlighted priorities give "IN ( ?,? ) THEN 1 ELSE 0 END) priorityCount,".
                sqlFields.replace(sqlFields.length - 1, sqlFields.length,
                    " ) THEN 1 ELSE 0 END) "
                            + "priorityCount" + ", ")
            } else {
                // When no priority is highlighted, the SUM fragment is replaced with a constant 0
                // column, so priorityCount stays at cursor index 2 either way.
                sqlFields.replace(startCursor, sqlFields.length, " 0 "
                        + "priorityCount" + ", ")
            }

            sqlFields.append(" SUM(CASE WHEN is_new IS (1) THEN 1 ELSE 0 END) "
                    + "newCount" + " ")
            // This matches rows whose status is COMPLETE, or DRAFT with no COMPLETE row sharing
            // its id, that are assigned to the user and have a status id in the list appended
            // below.
            sqlFields.append(
                " from "+ "workorder"
                        + " " + "wo"
                        + " where " + " (" + "wo.status" + " = ? OR " + "wo.status" + " = ? AND NOT EXISTS "
                        + "(SELECT 1 FROM "+ "workOrder" +" foo WHERE foo.id = "
                        + "wo.id" + " AND foo.status = ? )) AND  assignedtouser_id = ? and workorderstatus_id in ("
            )
            // The order of these four values must match the order of the placeholders: COMPLETE,
            // DRAFT, COMPLETE, then the user id.
            selectionArgs.add(BaseDomainItem.Status.COMPLETE.name)
            selectionArgs.add(
                BaseDomainItem.Status.DRAFT.name
            )
            selectionArgs.add(
                BaseDomainItem.Status.COMPLETE.name
            )
            selectionArgs.add(currentUserId.toString())

            var priorityHighlightColour: Int? = null
            // A colour that fails to parse is logged and the colour stays null. The counts are
            // still returned.
            priorityHighlightColourTemp?.let {
                try {
                    priorityHighlightColour = ColorUtils.parseColour(it)
                } catch (e: Exception) {
                    AppLog.logFatal("Failed to parse colour for priority: $priorityHighlightColourTemp")
                }
            }

            val fieldRelevantStatusGroups =
                FormDefinitionStore.workOrderStatusGroupsByGroupId[WorkOrderStatusGroupData.Name.FIELD_RELEVANT.id]

            val abstractCountMap = linkedMapOf<Long, CountSummary>()
            var cursor: Cursor? = null

            // Without field relevant status groups there is nothing to count
            if (fieldRelevantStatusGroups.isEmpty()) {
                return abstractCountMap
            }

            // Status ids are appended as literals. The last trailing comma is then replaced with
            // the closing parenthesis and GROUP BY.
            for (group in fieldRelevantStatusGroups) {
                sqlFields.append(group.workOrderStatusId).append(",")
            }
            sqlFields.replace(sqlFields.length - 1, sqlFields.length, ") GROUP BY workordertype_id")
            val database = DatabaseManager.getInstance().getHelper("work.db").readableDatabase
            try {
                cursor = database!!.rawQuery(sqlFields.toString(), selectionArgs.toTypedArray())
                while (cursor.moveToNext()) {
                    val workOrderTypeId = cursor.getLong(0)
                    // Columns 1 to 3 are typeCount, priorityCount and newCount, in the order they
                    // were selected.
                    val allWorkOrders = cursor.getInt(1)
                    val priorityCount = cursor.getInt(2)
                    val newStatusCount = cursor.getInt(3)
                    // Non-priority work orders are the total minus the priority count. For
                    // example, 7 rows with 2 highlighted give 2 and 5.
                    val countSummary = CountSummary(
                        priorityCount,
                        allWorkOrders - priorityCount,
                        newStatusCount,
                        priorityHighlightColour
                    )
                    abstractCountMap[workOrderTypeId] = countSummary
                }

                // This runs after the user-scoped rows are stored, so for the same type id its
                // summaries take the place of those rows.
                findTelogAndCityworksDomainItemCounts(database, abstractCountMap)
            } finally {
                cursor?.close()
            }
            return abstractCountMap
        }

        @JvmStatic
        fun addClassificationTypes(
            domainItemClassification: DomainItemClassification,
            classificationTypes: LinkedHashMap<DomainItemClassification, List<WorkOrderTypeData>?>
        ) {
            val workOrderTypes = mutableListOf<Long>()
            val currentModuleId = State.session.currentModuleId
            workOrderTypes.addAll(
                DomainItem.findWorkOrderTypeIds(
                    currentModuleId,
                    domainItemClassification.getId()
                )
            )

            var intersectedTypes: List<Long>? = null
            // If the list is empty or every type is TELOG_RTU, intersectedTypes stays null and the
            // classification is not added.
            if (workOrderTypes.any { FormDefinitionStore.getDomainItemSource(it) != BaseDomainItem.DomainItemSource.TELOG_RTU }) {
                 // The RM_RTU_INSTALLATION type is excluded on both paths. The second path also
                 // requires a per-type permission.
                 intersectedTypes = if (domainItemClassification.isCWOActionAllowedAtClassificationLevel()) {
                    workOrderTypes.filter { workOrderTypeId ->
                        FormDefinitionStore.getWorkOrderType(workOrderTypeId).internalName != "RM_RTU_INSTALLATION"
                    }
                } else {
                    workOrderTypes.filter { workOrderTypeId ->
                        domainItemClassification.isCWOActionAllowedAtWorkOrderTypeLevel(
                            workOrderTypeId
                        ) && FormDefinitionStore.getWorkOrderType(workOrderTypeId).internalName != "RM_RTU_INSTALLATION"
                    }
                }
            }
            if (intersectedTypes?.isNotEmpty() == true) {
                // Results are sorted by description with WorkOrderTypeComparator. compareValues
                // puts null descriptions first.
                val intersectedWorkOrderTypes =
                    (intersectedTypes.map { workOrderTypeId ->
                        FormDefinitionStore.getWorkOrderType(
                            workOrderTypeId
                        )
                    }).sortedWith(WorkOrderTypeComparator<WorkOrderTypeData>())
                classificationTypes.put(domainItemClassification, intersectedWorkOrderTypes)

            }
        }

        @JvmStatic
        fun getCreatableClassificationTypes(): MutableMap<DomainItemClassification, List<WorkOrderTypeData>?> {
            val currentModuleId = State.session.currentModuleId
            // Only classifications in the current module that allow manual creation are
            // considered. Those that end up with no eligible types are left out of the returned
            // map.
            val classifications =
                DomainItemClassification.getByModuleId(currentModuleId).values.filter { classification ->
                    classification.isManualCreationAllowed
                }
            val classificationTypes = LinkedHashMap<DomainItemClassification, List<WorkOrderTypeData>?>()

            for (classification in classifications) {
                addClassificationTypes(classification, classificationTypes)
            }
            return classificationTypes
        }

        @JvmStatic
        fun hasCompatibleFeatures(
            workOrderTypeData: WorkOrderTypeData,
            selectedFeatures: List<FeatureListItem>?
        ): Boolean {
            val compatibleDomainItems = LinkedListMultimap.create<DomainItemTypeMapLayer, FeatureListItem>()
            val formDefinitionId = workOrderTypeData.formDefinitionId
            val attributeMap =
                FormDefinitionStore.getAttributeMapByFormDefinition(formDefinitionId)
            // This stays true unless at least one domain-items attribute uses the newer
            // relationship model and has map layers configured for this type.
            var isMissingAnyDomainItemTypes = true

            if (!CityworksWorkOrderConfig.hasCityworksWorkOrderAttributes(
                    attributeMap.values,
                    workOrderTypeData.id
                )
            ) {

                for (attribute in attributeMap.values) {
                    if (attribute.fieldType == FieldType.FieldTypeDomainItems) {
                        val domainItemTypeMapLayers = DomainItemTypeMapLayer.findByTypeAttribute(
                            workOrderTypeData.id,
                            attribute.id
                        )
                        if (!attribute.isOldChildRelationshipModel() && !domainItemTypeMapLayers.isEmpty()) {
                            isMissingAnyDomainItemTypes = false
                            MapManager.filterFeaturesByDomainItemType(
                                selectedFeatures, compatibleDomainItems,
                                workOrderTypeData.id,
                                attribute.id
                            )
                        }
                    }
                }
            }
            // The legacy filter runs when Cityworks attributes are present or when no attribute
            // matched above. In both cases it is called with the full attribute list.
            if (isMissingAnyDomainItemTypes) {
                MapManager.filterFeaturesByLegacyDomainItem(
                    selectedFeatures,
                    compatibleDomainItems, workOrderTypeData.id, attributeMap.values, true
                )
            }
            // The geometry passed is that of the first compatible feature, or null when none
            // matched.
            return MapManager.submitChildDomainItems(
                compatibleDomainItems,
                false,
                false,
                null,
                null,
                null,
                if (compatibleDomainItems.values().isEmpty()) null else compatibleDomainItems.values()
                    .iterator().next().geometry
            )
        }

        @JvmStatic
        fun createFormExtras(
            selectedFeatures: List<FeatureListItem>?,
            itemTypeId: Long,
            domainItemId: Long
        ): FormExtras? {

            val workOrderType = FormDefinitionStore.getWorkOrderType(itemTypeId)
            val originalClassificationId = State.session.currentClassificationId
            // The session classification is switched to the work order type's classification and
            // is not restored here. The earlier value is kept only as parentClassificationId.
            if (workOrderType.domainItemClassificationId != State.session.currentClassificationId){
                State.session.currentClassificationId = workOrderType.domainItemClassificationId
            }
            val domainItem = DomainItem.findById(domainItemId)
            val defaultMap = mutableMapOf<String, Any>()

            //get classification inspection or cityworksWO map
            val classificationMapName = if(State.session.currentClassificationId == InspectionDomainSeeder.inspectionClassificationId) "cw_inspections" else "cw_workorders"
            val attributeMap = FormDefinitionStore.getAttributeMapByFormDefinition(domainItem.formDefinitionIdForDomainItem)
            // The !! throws if the parent's form lacks that attribute, and this happens before any
            // feature check.
            val attributeId = attributeMap[classificationMapName]!!.id
            defaultMap["parentAttributeId"] = attributeId
            defaultMap["parentDomainItemId"] = domainItemId
            defaultMap["parentClassificationId"] = originalClassificationId

            return if (hasCompatibleFeatures(workOrderType, selectedFeatures)) {
                // The feature list is always empty. The parent links are passed only through
                // defaultMap.
                FormExtras(ArrayList(), defaultMap)
            } else {
                null
            }
        }

        /**
         * The type parameter T is not used by compare. Both arguments are cast to
         * WorkOrderTypeData, so any other element type throws ClassCastException.
         */
        internal class WorkOrderTypeComparator<T> : Comparator<Any> {
            override fun compare(object1: Any, object2: Any): Int {
                return compareValues((object1 as WorkOrderTypeData).description,
                    (object2 as WorkOrderTypeData).description) }
        }

    }
}
