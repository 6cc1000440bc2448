/*
 * Turns Cityworks work orders and the entities attached to them into local DomainItems, and keeps
 * the device copy in line with the server. convertWorkOrders builds one parent item per
 * WorkOrderBase, reusing stored ids, and attaches instructions, comments, costs and tasks.
 * buildChildDomainItems then hangs one child per entity under each matching parent and calls
 * removeStaleChildItems to drop children whose feature is no longer listed. The string values
 * "SYNCED", "UNSYNCED", "ADDED" and "ADDED_UNSYNCED" in item values link trackDeletedAssets,
 * markWorkCompleted and syncCompletedWorkOrders, which decide what must be pushed and what may be
 * purged.
 */
package com.welvavex.unity.cityworks.workorders

import com.welvavex.unity.model.config.DomainItemTypeMapLayer
import android.content.ContentValues
import com.esri.core.geometry.Point
import com.esri.core.geometry.SpatialReference
import com.welvavex.cityworks.api.models.CodeDesc
import com.welvavex.cityworks.api.models.WOTask
import com.welvavex.cityworks.api.models.WorkOrderBase
import com.welvavex.cityworks.api.models.costs.inspection.WorkOrderEquipmentCost
import com.welvavex.cityworks.api.models.costs.inspection.WorkOrderLaborCost
import com.welvavex.cityworks.api.models.costs.inspection.WorkOrderMaterialCost
import com.welvavex.cityworks.api.models.workorder.CommentsJson
import com.welvavex.cityworks.api.models.workorder.WOCustField
import com.welvavex.cityworks.api.models.workorder.WorkOrderEntity
import com.welvavex.common.db.DbUtils
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.State
import com.welvavex.unity.cityworks.common.CityworksApiUrl
import com.welvavex.unity.cityworks.common.CommonUtil
import com.welvavex.unity.cityworks.common.CustomFieldMapper
import com.welvavex.unity.cityworks.common.WorkorderAllAttributes
import com.welvavex.unity.cityworks.sql.config.CWEntity
import com.welvavex.unity.cityworks.sql.config.CWWOTemplateBase
import com.welvavex.unity.cityworks.sql.work.CWWorkOrderQueryResults
import com.welvavex.unity.data.AssetListItem
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.MapGeometry
import com.welvavex.unity.db.work.AddressData
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.db.work.DomainItemRelationship
import com.welvavex.unity.db.work.sql.WorkOrderTable
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.model.work.Sequence
import com.welvavex.util.android.JsonMapper
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import app.cost.sync.putWorkOrderEquipmentCosts
import app.cost.sync.putWorkOrderLaborCosts
import app.cost.sync.putWorkOrderMaterialCosts
import annotations.ExposedApi

object CityworksWorkOrderSync : CommonUtil() {
    /**
     * Used as relatedItemType on every converted or populated work order and as the filter in
     * queryCompletedWorkOrders, so a changed value would hide work orders already stored under the
     * old one.
     */
    private val classificationCode =
        "Classification:" + DomainItemClassification.ShortCodes.CWW

    /**
     * Returns the name of each WorkorderAllAttributes constant, in declaration order.
     */
    @JvmStatic
    @ExposedApi
    fun getAllAttributeNames(): List<String> =
        WorkorderAllAttributes.values().map { it.name }

    /**
     * Builds one GeoServices child for an entity of a parent work order; it reuses the id of a
     * matching existing child so that a repeated sync overwrites that child instead of adding a
     * second one.
     */
    private fun createChildDomainItem(
        childDomainItemTypeId: Long,
        entity: WorkOrderEntity,
        parentDomainItem: DomainItem,
        userId: Long,
        allEntities: List<CWEntity>
    ): DomainItem {
        // Missing entity coordinates fall back to 0.0, and the spatial reference comes from
        // settings, with 102100 when nothing is stored.
        val geometry = MapGeometry.create(
            Point(
                entity.x ?: 0.0, entity.y ?: 0.0
            ),
            SpatialReference.create(
                SettingsStore.getDefaultStore()
                    .getLong(State.Prefs.pk_cityworks_spatial_reference_id.name, 102100).toInt()
            )
        )
        // Nulls become "", 0L or false so that no stored value is null; ASSET_SYNC_STATUS starts
        // as SYNCED because the entity comes from the server.
        val pairs: Map<String, Any?> = mapOf(
            "entityUid" to (entity.entityUid ?: ""),
            "entitySid" to (entity.entitySid ?: ""),
            "entityType" to (entity.entityType ?: ""),
            "featureUid" to (entity.featureUid ?: ""),
            "featureId" to (entity.featureId ?: ""),
            "featureType" to (entity.featureType ?: ""),
            "workOrderSid" to (entity.workOrderSid ?: 0L),
            "workCompleted" to (entity.workCompleted ?: false),
            "parentDomainItemTypeId" to (parentDomainItem.workOrderTypeId),
            "ASSET_SYNC_STATUS" to "SYNCED"
        )
        AppLog.logInfo("MakeChildDomainItem WorkOrderId - ${entity.workOrderSid} - ParentDomainItem $parentDomainItem")
        // Reuse the id of an existing GeoServices child with the same entitySid to avoid duplicates
        val existingDomainItem = DomainItem.findChildren(parentDomainItem.id)?.find {
            // The match needs both the GeoServices type and an equal entitySid; a child of another
            // type with the same sid is not reused.
            it.relatedItemType == "GeoServices" && it.getValue("entitySid") == entity.entitySid
        }

        // With an existing child whose id is 812, 812 is kept; otherwise a new id is drawn from
        // Sequence.
        val domainItemId: Long = existingDomainItem?.id ?: Sequence.getNextVal()

        val entityTypeItem = allEntities.find { it.code == entity.entityType }
        val mapLayerName = entityTypeItem?.mapLayerName

        // Null when the entity type is not in allEntities, has no map layer, or findAssetTypePair
        // finds nothing; relatedItemId1 then takes the NOTFOUND form.
        val layerName =
            if (entityTypeItem != null && mapLayerName != null) findAssetTypePair(mapLayerName)?.toString()
            else null

        return DomainItem(
            domainItemId,
            null,
            geometry,
            childDomainItemTypeId,
            entity.workOrderId,
            pairs
        ).apply {
            // Placeholder address with local id -1 and no server id.
            addressData = AddressData().apply {
                serverId = null
                id = -1L
            }
            // For work order 500, type WMAIN and sid 45 this gives "500 : WMAIN : 45".
            externalId = "${entity.workOrderId} : ${entity.entityType} : ${entity.entitySid}"
            externalDomainItemUrl = entity.featureType
            this.userId = userId
            // Only an explicit true for workCompleted gives the completed status; null or false
            // gives the open status.
            workOrderStatusId =
                if (entity.workCompleted == true) CityworksWorkOrderConfig.completedStatusId
                else CityworksWorkOrderConfig.openStatusId
            displayType = entity.entityType
            displayName = "Feature ${entity.entitySid}"
            relatedItemType = "GeoServices"
            // With layer "Mains" and sid 45 this is "Mains/45"; without a layer it is
            // "NOTFOUND:WMAIN/45".
            relatedItemId1 =
                if (layerName != null) "$layerName/${entity.entitySid}"
                else "NOTFOUND:${entity.entityType}/${entity.entitySid}"
        }
    }

    /**
     * Removes an asset child from its work order and, when the asset came from the server, records
     * it in the parent's "deleted_assets" JSON list and marks the parent unsynced so the removal
     * is sent later.
     */
    @JvmStatic
    @ExposedApi
    fun trackDeletedAssets(assetListItem: AssetListItem) {
        val item = assetListItem.getDomainItem()
        val parentId = DomainItemRelationship.getParentId(item.id)
        val parentWorkOrder = DomainItem.findById(parentId.toLong())
        val syncStatus = item.values["ASSET_SYNC_STATUS"]
        // Locally added assets ("ADDED" or "ADDED_UNSYNCED") skip the record-keeping, as there is
        // nothing on the server to remove.
        val added = syncStatus == "ADDED"
        // Only persist this information when syncStatus is not ADDED or ADDED_UNSYNCED
        if (!added && syncStatus != "ADDED_UNSYNCED") {
            try {
                // A null or blank value means no deletion has been recorded yet, so a new
                // one-entry list is written.
                val rawData =
                    parentWorkOrder.values["deleted_assets"]?.toString()

                if (rawData.isNullOrBlank()) {
                    val assetType: String? = item.getValue("entityType")?.toString()
                    val entityUid: String? = item.getValue("entityUid")?.toString()
                    // An asset with no entityType or entityUid is not recorded, though the parent
                    // is still marked unsynced below.
                    if (!assetType.isNullOrEmpty() && !entityUid.isNullOrEmpty()) {
                        val deletedAssetList = mutableListOf(DeletedAssetModel(entityUid, assetType))
                        val deletedAssetsJson = Json.encodeToString(ListSerializer(DeletedAssetModel.serializer()), deletedAssetList)
                        parentWorkOrder.putValue("deleted_assets", deletedAssetsJson)
                    }
                } else {
                    // An existing list is decoded, the asset appended and the whole list encoded
                    // again.
                    val deletedAssetList = Json.decodeFromString(
                        ListSerializer(DeletedAssetModel.serializer()),
                        rawData
                    ).toMutableList()
                    val assetType: String? = item.getValue("entityType")?.toString()
                    val entityUid: String? = item.getValue("entityUid")?.toString()
                    if (!assetType.isNullOrEmpty() && !entityUid.isNullOrEmpty()) {
                        deletedAssetList.add(DeletedAssetModel(entityUid, assetType))
                        parentWorkOrder.putValue("deleted_assets",
                            Json.encodeToString(ListSerializer(DeletedAssetModel.serializer()), deletedAssetList))
                    }
                }
            } catch (e: SerializationException) {
                // A list that cannot be decoded is logged and left as is; the steps after the try
                // block still run.
                AppLog.logFatal("Unable to track deleted Assets - SerializationException")
                AppLog.logFatalWithException(e.message, e)
            }
            // The parent is saved only through persistWorkOrderValues, which writes just the
            // values JSON, and is then registered as modified in State.
            parentWorkOrder.putValue("SYNC_STATUS", "UNSYNCED")
            persistWorkOrderValues(parentWorkOrder)
            State.getInstance().addModifiedWorkOrderId(parentWorkOrder.id)
        }
        // The child record and its links are deleted in every case, whatever its sync status.
        DomainItemRepository.deleteWorkOrderRecordAndLinks(item.id)
    }

    /**
     * Copies num1 to num5 from the server record, each passed through
     * CustomFieldMapper.nullifySentinel.
     */
    private fun setNumericFields(item: DomainItem, base: WorkOrderBase) {
        item.putValue(
            "num1",
            CustomFieldMapper.nullifySentinel(base.num1)
        )
        item.putValue(
            "num2",
            CustomFieldMapper.nullifySentinel(base.num2)
        )
        item.putValue(
            "num3",
            CustomFieldMapper.nullifySentinel(base.num3)
        )
        item.putValue("num4", CustomFieldMapper.nullifySentinel(base.num4))
        item.putValue("num5", CustomFieldMapper.nullifySentinel(base.num5))
    }

    /**
     * Replaces cw_comments_json with a one-entry list holding the given comment, marked SYNCED
     * since it comes from the server.
     */
    private fun setCommentsJson(item: DomainItem, comment: String) {
        val jsonComments = arrayListOf(
            CommentsJson().apply {
                this.comment = comment
                this.commentStatus = CommentsStatus.SYNCED.toString()
            }
        )
        val value =
            Json.encodeToString(ListSerializer(CommentsJson.serializer()), jsonComments)
        item.putValue("cw_comments_json", value)
    }

    /**
     * Sets workCompleted on an asset child from the chosen status and flags the asset and its
     * activity as needing sync.
     */
    @JvmStatic
    @ExposedApi
    fun markWorkCompleted(
        assetDomainItemId: Long,
        statusId: Long,
        activityId: Long
    ) {
        val item = DomainItem.findById(assetDomainItemId)
        // True only when statusId equals the configured completed status; any other id clears the
        // flag.
        val workCompleted = CityworksWorkOrderConfig.completedStatusId == statusId
        item.putValue("workCompleted", workCompleted)
        val currentSyncStatus = item.values["ASSET_SYNC_STATUS"]
        // Locally added assets stay recognisable as added by moving to ADDED_UNSYNCED rather than
        // UNSYNCED.
        if (currentSyncStatus == "ADDED" || currentSyncStatus == "ADDED_UNSYNCED") {
            item.putValue("ASSET_SYNC_STATUS", "ADDED_UNSYNCED")
        } else {
            item.putValue("ASSET_SYNC_STATUS", "UNSYNCED")
        }
        item.saveInTransaction(true)
        DomainItemRepository.markActivityUnsynced(activityId)
    }

    /**
     * Deletes asset children whose featureId no longer appears among the fetched entities of their
     * work order, limited to parents chosen by queryId.
     */
    private fun removeStaleChildItems(
        workOrderEntities: List<WorkOrderEntity>,
        assetToInspectAttribute: Long,
        queryId: Int?
    ) {
        // Only relationships through the asset-to-inspect attribute are considered.
        val childIdsByParentAttributeDefinitionId =
            DomainItemRelationship.getChildIdsByParentAttributeDefinitionId(
                listOf(
                    assetToInspectAttribute
                )
            )

        val relationshipsToClear = if (queryId != null) {
            // Work orders whose sid is found only in the results of this query
            val workOrderIdsInReport =
                CWWorkOrderQueryResults.TABLE
                    .findList(
                        false, "queryId = ? AND workOrderSid NOT IN (SELECT workOrderSid from CWWorkOrderQueryResults where queryId != ?)",
                        arrayOf(queryId.toString(), queryId.toString())
                    )
                    .map { it.workOrderSid }

            // Parents are kept when their externalDomainItemId, read as an Int, is among those
            // sids.
            val parentIds = DomainItem.findByIds(
                childIdsByParentAttributeDefinitionId.map { it.parentDomainItem })
                .filter { item ->
                    item.externalDomainItemId != null && item.externalDomainItemId.toInt() in workOrderIdsInReport
                }
                .map { it.id }
            childIdsByParentAttributeDefinitionId.filter { it.parentDomainItem in parentIds }
        } else {
            // Without a query, take completed work orders that are not part of any stored query result
            val workOrderSidsPresentOnDevice =
                CWWorkOrderQueryResults.TABLE
                    .findList(false, null, null)
                    .map { it.workOrderSid }

            // Parents must have COMPLETE status and a sid absent from every stored query result.
            val parentIds = DomainItem.findByIds(
                childIdsByParentAttributeDefinitionId.map { it.parentDomainItem })
                .filter { item -> item.status == BaseDomainItem.Status.COMPLETE }
                .filter { item -> item.externalDomainItemId.toInt() !in workOrderSidsPresentOnDevice }
                .map { it.id }
            childIdsByParentAttributeDefinitionId.filter { it.parentDomainItem in parentIds }
        }

        val childDomainItemIdsToDelete: List<Long> =
            relationshipsToClear.map { it.childDomainItem }

        val childrenToBeDeleted = DomainItem.findByIds(childDomainItemIdsToDelete)

        // Children and entities are grouped by workOrderSid and compared by featureId
        val relationshipMap =
            childrenToBeDeleted.groupBy { it.getValue("workOrderSid")?.toString()?.toLong() ?: -1L }
        // Entities without a workOrderSid fall into the -1 group, which no child is compared
        // against.
        val omniassetData =
            workOrderEntities.groupBy { it.workOrderSid ?: -1L }
        val deletableIds: MutableList<Long> = mutableListOf()
        for ((workOrderSid, children) in relationshipMap) {
            // Children without a workOrderSid are never deleted here.
            if (workOrderSid != -1L) {
                val omniassetFeatureIds =
                    omniassetData[workOrderSid]?.mapNotNull { it.featureId } ?: emptyList()
                for (child in children) {
                    // A missing or non-numeric featureId counts as 0. Example: entities of sid 10
                    // with featureIds [4, 9] keep the child with featureId 4 and delete the one
                    // with 5.
                    val childFeatureId = child.getValue("featureId").toString().toIntOrNull()
                    if ((childFeatureId ?: 0) !in omniassetFeatureIds) {
                        deletableIds.add(child.id)
                    }
                }
            }
        }
        AppLog.logInfo("Cityworks WorkOrder Child deletable ids $deletableIds")
        // Only items with COMPLETE status are deleted; the child's relationship rows are then
        // removed.
        if (deletableIds.isNotEmpty()) {
            deletableIds.forEach { i ->
                DomainItem.deleteByIdAndStatus(i, BaseDomainItem.Status.COMPLETE)
                DomainItemRelationship.TABLE.deleteRows(false, "childDomainItem = ?", arrayOf(i.toString()))
            }
        }
    }

    @JvmStatic
    fun getClassificationCode(): String {
        return classificationCode
    }

    /**
     * Writes each work order's custom fields into its values, matching the map's keys against
     * externalDomainItemId; work orders with an empty or missing list are skipped.
     */
    fun applyCustomFields(
        domainItems: List<DomainItem>,
        workOrderCustomFields: Map<String, List<WOCustField>>
    ) {

        val subCustomFields = workOrderCustomFields
            .filterValues { it.isNotEmpty() }

        val sbItemsToProcess =
            domainItems
                .filter { item ->
                    item.externalDomainItemId in subCustomFields.keys
                }

        sbItemsToProcess.forEach { item ->
            (subCustomFields[item.externalDomainItemId] ?: emptyList()).forEach {

                // The value key is built from the field id and name, with "" for a missing name.
                val fieldKey = CustomFieldConfig.buildCustomFieldKey(
                    it.custFieldId,
                    it.custFieldName ?: ""
                )
                val codeDomainTypecode = it.codeType

                if (!codeDomainTypecode.isNullOrEmpty()) {
                    // Domain values are looked up under "cw_ct_" plus the lowercased code type.
                    val codeDescriptionMap =
                        FormDefinitionStore.domainValuesByName.get("cw_ct_${it.codeType?.lowercase()}").values
                    // A blank custom value falls back to defaultValue, only for code-type fields.
                    val fieldValue =
                        if (it.custFieldValue.isNullOrBlank()) it.defaultValue
                        else it.custFieldValue

                    // With useCodeForDisplay the value is stored as is,
                    // otherwise the id of the domain value with that description is stored
                    if (it.useCodeForDisplay == true)
                        // When no domain value has that description, "" is stored instead of an
                        // id.
                        item.values[fieldKey] = fieldValue
                    else item.values[fieldKey] =
                        codeDescriptionMap.find { desc -> desc.description == fieldValue }?.id ?: ""
                } else {
                    // Fields without a code type store custFieldValue as it is, null included,
                    // with no default fallback.
                    item.values[fieldKey] = it.custFieldValue
                }
            }

        }
    }

    /**
     * Fills the values of a work order created on the device: external id equal to the local id,
     * the ByIds API URL, type description, coordinates and template id, plus completedBySid when
     * the status matches the configured end status.
     */
    fun populateDisplayValues(domainItem: DomainItem) {
        val templates = CWWOTemplateBase.findAllTemplates()
        // If two templates share a type id the later one wins; a type without a template gives ""
        // below.
        val workOrderTemplateTypes = templates.associateBy(
            { it.workOrderTypeId },
            { it.woTemplateId?.toString() })

        domainItem.externalDomainItemId = domainItem.id.toString()
        domainItem.relatedItemType = classificationCode
        domainItem.externalDomainItemUrl = CityworksApiUrl.getApiUrl() + "services/Ams/WorkOrder/ByIds"

        domainItem.putValue("workOrderId", domainItem.id.toString())
        val woType = FormDefinitionStore.getWorkOrderType(domainItem.workOrderTypeId)
        val woTypeDescription = woType.description
            .orEmpty()
        domainItem.putValue("description",
            woTypeDescription)
        domainItem.putValue("woXCoordinate",
            domainItem.geometry?.toPoint()?.x)
        domainItem.putValue("woYCoordinate",
            domainItem.geometry?.toPoint()?.y)
        domainItem.putValue("woTemplateId",
            workOrderTemplateTypes[domainItem.workOrderTypeId].orEmpty())

        val status = domainItem.values["status"] ?: ""
        // With no end status configured the code is null, so completedBySid is not set.
        if (status == getWorkOrderEndStatus()?.code) {
            setCompletedBySid(domainItem.values)
        }
    }

    /**
     * Writes only the VALUES_JSON column, and only for a row with that id whose status is
     * COMPLETE; with no such row nothing changes.
     */
    fun persistWorkOrderValues(parentDomainItem: DomainItem) {
        val selectionArgs = arrayOf(parentDomainItem.id.toString(), BaseDomainItem.Status.COMPLETE.name)
        val values = ContentValues()
        DbUtils.putString(values, WorkOrderTable.WorkOrderColumn.VALUES_JSON, parentDomainItem.valuesJson)
        WorkOrderTable.TABLE.updateRows(false, "id = ? AND status = ?", selectionArgs, values)
    }

    /**
     * Stores the current Cityworks employee sid from State as completedBySid.
     */
    fun setCompletedBySid(values: MutableMap<String, Any?>) {
        val value: Any = State.getInstance().cityworksEmployeeSid
        values["completedBySid"] = value
    }

    /**
     * Deletes stored completed work orders that have no unsynced changes and are not among the ids
     * just pulled. Example: stored A, B, C with B unsynced and pulled [A] deletes only C.
     */
    fun syncCompletedWorkOrders(workorders: List<String>) {
        val completedWorkOrders = queryCompletedWorkOrders()
        //Find completed work orders without unsynced changes
        val completedWorkOrderList = completedWorkOrders
            .filterNot { it.getValue("SYNC_STATUS") == "UNSYNCED" }
            .mapNotNull { it.externalDomainItemId }.toMutableList()
        // the work orders just pulled are kept (as InspectionDomainItems.deleteInspections keeps its ids)
        if (workorders.isNotEmpty()) {
            completedWorkOrderList.removeAll(workorders)
        }
        //Delete the matching work orders and their children
        if (completedWorkOrderList.isNotEmpty()) {
            val mutableListOfWorkOrders =
                completedWorkOrders
                    .filter { it.externalDomainItemId in completedWorkOrderList }
                    .map { it.id }

            mutableListOfWorkOrders.forEach {
                // Children are deleted first, then the parent itself, only if it has COMPLETE
                // status.
                DomainItem.deleteChildren(it, false)
                DomainItem.deleteByIdAndStatus(it, BaseDomainItem.Status.COMPLETE)
            }
        }
    }

    /**
     * Maps each server work order to a DomainItem, keyed by workOrderId in every side map, and
     * returns them in input order without saving them.
     */
    fun convertWorkOrders(
        userId: Long,
        workorders: List<WorkOrderBase>,
        instructions: Map<String, String>,
        comments: Map<String, String>,
        relatedBaseUrl: String,
        laborCostMap: Map<String, List<WorkOrderLaborCost>>,
        equipmentCostMap: Map<String, List<WorkOrderEquipmentCost>>,
        materialCostMap: Map<String, List<WorkOrderMaterialCost>>,
        workorderTaskMap: Map<String, List<WOTask>>,
        queryId: Int?
    ): List<DomainItem> {
        AppLog.logInfo("Converting cityworks workorder to domain items, totalWorkorders : ${workorders.size}")

        val items = ArrayList<DomainItem>()

        // Resolutions are stored as the id of the domain value whose description matches.
        val resolutionTypeMap =
            FormDefinitionStore.domainValuesByName.get("cw_ct_woreso").values

        val templates = CWWOTemplateBase.findAllTemplates()
        // Maps template id text to work order type id; an unknown template gives type -1.
        val workOrderTemplateTypes =
            templates.associateBy({ it.woTemplateId.toString() }, { it.workOrderTypeId ?: -1L })

        for (workorder in workorders) {
            val workOrderId = workorder.workOrderId
            val x = workorder.woXCoordinate ?: 0.0
            val y = workorder.woYCoordinate ?: 0.0
            val spatialReferenceId = SettingsStore.getDefaultStore()
                .getLong(State.Prefs.pk_cityworks_spatial_reference_id.name, 102100)
            val geometry = MapGeometry.create(
                Point(x, y), SpatialReference.create(spatialReferenceId.toInt())
            )

            // Reuse the id of an already stored work order
            val primaryKey = DomainItem.findByExternalIdAndUrl(
                workOrderId, relatedBaseUrl,
                BaseDomainItem.Status.COMPLETE
            )
            // Every property of the server record becomes an item value; when the conversion is
            // not a HashMap the cast gives null.
            @Suppress("UNCHECKED_CAST")
            val nonnullJson = JsonMapper.getMapper()
                .convertValue(workorder, HashMap::class.java) as? HashMap<String, Any?>

            val item = DomainItem(
                primaryKey?.id ?: Sequence.getNextVal(),
                null,
                geometry,
                workOrderTemplateTypes[workorder.woTemplateId] ?: -1L,
                workOrderId,
                nonnullJson
            ).apply {
                // text1 is used as the display address.
                setDisplayAddress(workorder.text1)
                externalId = workOrderId
                serverId = workorder.workOrderSid
                externalDomainItemUrl = relatedBaseUrl
                this.userId = userId
                workOrderStatusId = CityworksWorkOrderConfig.rootId
                relatedItemType = classificationCode
                // True only for a work order not stored before and fetched with queryId -1; a null
                // queryId gives false.
                isNew = primaryKey == null && queryId != null && queryId == -1

                // Set after the converted values, so it overrides any SYNC_STATUS they carry.
                val custFieldSyncCodeKey = "SYNC_STATUS"
                val custFieldSyncCodeValue =
                    "SYNCED"
                putValue(custFieldSyncCodeKey, custFieldSyncCodeValue)

                val instruction = instructions[workOrderId] ?: ""
                putValue("instruction", instruction)
                putValue("applyToEntity", workorder.entityType)
                putValue("submitToSid", workorder.submitToSid?.toString())
                putValue("supervisorSid", workorder.supervisorSid?.toString())
                putValue("projectSid", workorder.projectSid?.toString())
                putValue(
                    "resolution",
                    resolutionTypeMap.find { it.description == workorder.resolution }?.id
                        ?: ""
                )

                // Comments are only written when non-blank, so an earlier cw_comments_json value
                // from the converted map is kept otherwise.
                if (!comments[workOrderId].isNullOrBlank())
                    setCommentsJson(this, comments[workOrderId]!!)

                setNumericFields(this, workorder)

                // Example: x 10.5, y 20.0 and reference 102100 give x and rawX of 10.5, y and rawY
                // of 20.0.
                putValue(
                    "metadata", """
                            {
                                "x": $x,
                                "y": $y,
                                "rawX": $x,
                                "rawY": $y,
                                "source": "Welvavex_Cityworks",
                                "spatialReference": $spatialReferenceId
                            }
                        """.trimIndent()
                )

                // Labor, equipment and material costs, then tasks, are attached only when their
                // list is not empty.
                val laborCosts = laborCostMap[workOrderId] ?: emptyList()

                if (laborCosts.isNotEmpty()) {
                    putWorkOrderLaborCosts(laborCosts)
                }
                val equipmentCosts = equipmentCostMap[workOrderId] ?: emptyList()

                if (equipmentCosts.isNotEmpty()) {
                    putWorkOrderEquipmentCosts(equipmentCosts)
                }
                val materialCosts = materialCostMap[workOrderId] ?: emptyList()

                if (materialCosts.isNotEmpty()) {
                    putWorkOrderMaterialCosts(materialCosts)
                }

                val tasks = workorderTaskMap[workOrderId] ?: emptyList()

                if (tasks.isNotEmpty()) {
                    storeTaskJson(tasks)
                }
            }
            items.add(item)
        }

        return items
    }

    /**
     * Builds child items for the entities of the given parent work orders, then removes stale
     * children, and returns the new children unsaved.
     */
    fun buildChildDomainItems(
        userId: Long,
        parentDomainItems: List<DomainItem>,
        workOrderEntities: List<WorkOrderEntity>,
        assetToInspectAttribute: AttributeDefinition,
        queryId: Int?
    ): List<DomainItem> {
        val assets: MutableList<DomainItem> = mutableListOf()

        // Skip entities with featureId 0 or without a featureType
        val filteredEntities = workOrderEntities.filterNot {
            // featureId 0 is always dropped; any other featureId is dropped when featureType is
            // blank.
            when (it.featureId) {
                0 -> true
                else -> it.featureType.isNullOrBlank()
            }
        }

        val workOrderEntitiesGroupedBySid = filteredEntities
            .groupBy { it.workOrderSid }

        val entityTypeList = CWEntity.findAllEntityTypesWithLayerName()
        // Each sid group is paired with the parent whose serverId equals it; groups without such a
        // parent are dropped.
        val parentDIsWithEntities = workOrderEntitiesGroupedBySid.map { (k, v) ->
            Pair(
                parentDomainItems.find { it.serverId == k },
                v
            )
        }.filter {
            it.first != null
        }
        parentDIsWithEntities.forEach { pair ->
            val parentWO = pair.first
            if (parentWO != null) {
                // The child type is the first compatible type configured for the parent's type and
                // this attribute; without one the parent gets no children.
                DomainItemTypeMapLayer.findByTypeAttribute(
                    parentWO.workOrderTypeId,
                    assetToInspectAttribute.id.toLong()
                ).values().map { it.compatibleDomainItemTypeId }.firstOrNull()?.let { childDefinitionId ->
                    pair.second.forEach { workOrderEntity ->
                        assets.add(
                            createChildDomainItem(
                                childDefinitionId,
                                workOrderEntity,
                                parentWO,
                                userId,
                                entityTypeList
                            )
                        )
                    }
                }
            }
        }
        // Stale removal compares against the filtered entities, so children whose entity was
        // filtered out count as stale.
        removeStaleChildItems(
            filteredEntities,
            assetToInspectAttribute.id.toLong(),
            queryId
        )
        return assets
    }

    /**
     * Returns every stored work order with the Cityworks classification and COMPLETE status.
     */
    fun queryCompletedWorkOrders(): List<DomainItem> {
        return WorkOrderTable.TABLE.findList(false,
            WorkOrderTable.WorkOrderColumn.relatedItemType.toString() + " = ? AND status = ?",
            arrayOf(classificationCode, BaseDomainItem.Status.COMPLETE.toString())
        )
    }


    /**
     * Reads the end status from the override store as JSON; a blank value gives null, and
     * malformed JSON makes decodeFromString throw.
     */
    fun getWorkOrderEndStatus(): CodeDesc? {
        val rawValue = SettingsStore.getOverrideStore().getString(
            State.UserSpecificPrefs.pk_cityworks_wo_end_status.name,
            ""
        )
        return if (rawValue.isNotBlank()) {
            Json.decodeFromString(CodeDesc.serializer(), rawValue)
        } else null
    }

}
