/*
 * Pushes locally edited work order domain items to Cityworks: a new item is created through one of
 * four create endpoints, and its returned id is stored locally. The item then goes through the
 * same update path as an already linked item. The update path sends the work order fields first
 * and marks the item SYNCED. It then pushes child asset entities, comments, costs and tasks, and
 * last removes assets listed as deleted. Every request model is filled by the shared
 * applyDomainItemFields mapping, so a field added there reaches all create and update calls. The
 * companion queries select which completed work orders need creating and which need updating.
 */
package com.welvavex.unity.cityworks.workorders

import com.welvavex.cityworks.api.Answer
import com.welvavex.cityworks.api.CityworksApi
import com.welvavex.cityworks.api.models.workorder.WorkOrderEntity
import com.welvavex.cityworks.api.models.workorder.WorkOrderEntityBase
import com.welvavex.cityworks.api.models.workorder.create.CreateWOFromInspection
import com.welvavex.cityworks.api.models.workorder.create.CreateWOFromServiceRequest
import com.welvavex.cityworks.api.models.workorder.create.CreateWOFromWorkOrder
import com.welvavex.cityworks.api.models.workorder.create.CreateWorkOrder
import com.welvavex.cityworks.api.models.workorder.create.PostWorkOrderBase
import com.welvavex.cityworks.api.models.workorder.create.UpdateWorkOrder
import com.welvavex.cityworks.api.models.workorder.entities.PostWorkOrderEntity
import com.welvavex.cityworks.api.models.workorder.entities.UpdateWorkOrderEntity
import com.welvavex.common.Platform
import com.welvavex.unity.cityworks.common.CityworksConfig
import com.welvavex.common.util.AppLog
import com.welvavex.unity.State
import com.welvavex.unity.cityworks.common.CityworksApiUrl
import com.welvavex.unity.cityworks.common.CommonUtil
import com.welvavex.unity.cityworks.costs.CostsSync
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.util.android.JsonMapper
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Holds no state of its own; every method works on the DomainItem and CityworksApi passed in, and
 * local changes are persisted through DomainItemRepository or CityworksWorkOrderSync.
 */
class WorkOrderPush {

    /**
     * A null date is passed on as an empty string, so the converter always receives a value.
     */
    private fun formatDate(date: String?): String {

        return JsonMapper.convertFlexibleToLocal(date ?: "")
    }

    /**
     * Returns the new work order's sid, or 0 when the call fails or the response carries no sid;
     * callers treat 0 as failure.
     */
    private suspend fun createWorkOrder(cityworksAPI: CityworksApi, domainItem: DomainItem): Long {
        var workOrderSid: Long = 0

        // extract the related parent item and its source for wo from inspection, service request or workorder

        val parentLink = DomainItem.findCityworksRelatedChildren(domainItem.id).firstOrNull()
        // Only the first related link is used, and its work order type decides the source. With no
        // link, source stays null.
        val source = if (parentLink != null) CityworksConfig.getDomainItemSource(parentLink.workOrderTypeId) else null

        // Entity type the work order applies to
        val applyToEntity = domainItem.values["applyToEntity"]?.toString() ?: ""

        val woTemplateId = domainItem.values["woTemplateId"]?.toString() ?: ""

        // Based on the type of parent, determine which api to call.
        val response = if (parentLink != null && parentLink.externalDomainItemId != null) {
            // A source other than inspection or service request, including null, is sent to the
            // create-from-work-order endpoint.
            if (source == BaseDomainItem.CityworksDomainItemSource.CITYWORKS_INSPECTION) {
                val createWOFromInspection = buildCreateWOFromInspection(
                    applyToEntity,
                    woTemplateId,
                    domainItem,
                    parentLink
                )
                AppLog.logInfo("Cityworks Create WorkOrderFromInspection Post Model \n $createWOFromInspection \n")
                cityworksAPI.createWorkOrderFromInspection(createWOFromInspection)
            } else if (source == BaseDomainItem.CityworksDomainItemSource.CITYWORKS_SERVICEREQUEST) {
                val createWOFromServiceRequest = buildCreateWOFromServiceRequest(
                    applyToEntity,
                    woTemplateId,
                    domainItem,
                    parentLink
                )
                AppLog.logInfo("Cityworks Create WorkOrderFromServiceRequest Post Model \n $createWOFromServiceRequest \n")
                cityworksAPI.createWorkOrderFromServiceRequest(createWOFromServiceRequest)
            } else {
                val createWOFromWorkOrder = buildCreateWOFromWorkOrder(
                    applyToEntity,
                    woTemplateId,
                    domainItem,
                    parentLink
                )
                AppLog.logInfo("Cityworks Create WorkOrderFromParent Post Model \n $createWOFromWorkOrder \n")
                cityworksAPI.createWorkOrderFromWorkOrder(createWOFromWorkOrder)
            }
        } else {
            val createWorkOrderModel = buildCreateWorkOrder(woTemplateId, applyToEntity, domainItem)
            AppLog.logInfo("Cityworks Create WorkOrder Post Model \n $createWorkOrderModel \n")
            cityworksAPI.createWorkOrder(createWorkOrderModel)
        }

        // A successful response with a null value is handled as a failure too, so workOrderSid
        // stays 0.
        if (response.isFailure || response.value == null) {
            AppLog.logFatal("Response Status Code: ${response.errorCode}\nResponse Message: ${response.message}")
            // Error code 2 gets a permission-specific message; any other code shows the server
            // message to the user.
            if (response.errorCode == 2) {
                AppLog.logFatal("Failed to create Cityworks WorkOrder due to insufficient create permissions.")
                Platform.getInstance<Platform>().showToastText(
                    "Failed to create Cityworks WorkOrder due to insufficient create permissions. Please contact your Cityworks Administrator.",
                    1
                )
            } else {
                AppLog.logFatal("Cityworks WorkOrder Create API Failed: `${response.message}` (${response.errorCode})")
                Platform.getInstance<Platform>().showToastText(
                    "Failed to create Cityworks WorkOrder: `${response.message}` Please contact your Cityworks Administrator.",
                    1
                )
            }
        } else {
            workOrderSid = response.value?.workOrderSid ?: 0
        }
        return workOrderSid
    }

    /**
     * Copies the fields shared by every create and update model. Unparsable numbers fall back to
     * zero: "12.5" becomes 12.5 and "abc" becomes 0.0. Sids must be whole numbers, so "7" becomes
     * 7 but "7.0" becomes 0.
     */
    private fun applyDomainItemFields(destination: PostWorkOrderBase, domainItem: DomainItem) {
        destination.status = domainItem.values["status"]?.toString()
        destination.priority = domainItem.values["priority"]?.toString()
        // The local key is "instruction" while the model field is instructions.
        destination.instructions = domainItem.values["instruction"]?.toString()
        // A missing projStartDate becomes "" directly, whereas the date1 to date5 fields below
        // always go through the converter, even when empty.
        destination.projectedStartDate = (domainItem.values["projStartDate"]?.toString()?.let {
            JsonMapper.convertFlexibleToLocal(
                it
            )
        }) ?: ""
        destination.submitToSid = domainItem.values["submitToSid"]?.toString()?.toIntOrNull() ?: 0
        destination.supervisorSid = domainItem.values["supervisorSid"]?.toString()?.toIntOrNull() ?: 0
        destination.levelId = domainItem.values["levelId"]?.toString()
        destination.facilityId = domainItem.values["facilityId"]?.toString()
        destination.address = domainItem.values["woAddress"]?.toString()
        destination.date1 = formatDate(domainItem.values["date1"]?.toString())
        destination.date2 = formatDate(domainItem.values["date2"]?.toString())
        destination.date3 = formatDate(domainItem.values["date3"]?.toString())
        destination.date4 = formatDate(domainItem.values["date4"]?.toString())
        destination.date5 = formatDate(domainItem.values["date5"]?.toString())
        destination.num1 = domainItem.values["num1"]?.toString()?.toDoubleOrNull() ?: 0.0
        destination.num2 = domainItem.values["num2"]?.toString()?.toDoubleOrNull() ?: 0.0
        destination.num3 = domainItem.values["num3"]?.toString()?.toDoubleOrNull() ?: 0.0
        destination.num4 = domainItem.values["num4"]?.toString()?.toDoubleOrNull() ?: 0.0
        destination.num5 = domainItem.values["num5"]?.toString()?.toDoubleOrNull() ?: 0.0
        destination.text1 = domainItem.values["text1"]?.toString()
        destination.text2 = domainItem.values["text2"]?.toString()
        destination.text3 = domainItem.values["text3"]?.toString()
        destination.text4 = domainItem.values["text4"]?.toString()
        destination.text5 = domainItem.values["text5"]?.toString()
        destination.text6 = domainItem.values["text6"]?.toString()
        destination.text7 = domainItem.values["text7"]?.toString()
        destination.text8 = domainItem.values["text8"]?.toString()
        destination.text9 = domainItem.values["text9"]?.toString()
        destination.text10 = domainItem.values["text10"]?.toString()
        destination.text11 = domainItem.values["text11"]?.toString()
        destination.text12 = domainItem.values["text12"]?.toString()
        destination.text13 = domainItem.values["text13"]?.toString()
        destination.text14 = domainItem.values["text14"]?.toString()
        destination.text15 = domainItem.values["text15"]?.toString()
        destination.text16 = domainItem.values["text16"]?.toString()
        destination.text17 = domainItem.values["text17"]?.toString()
        destination.text18 = domainItem.values["text18"]?.toString()
        destination.text19 = domainItem.values["text19"]?.toString()
        destination.text20 = domainItem.values["text20"]?.toString()
    }

    /**
     * The external id is sent both as a string and as a number; a non-numeric id gives sid 0.
     * Missing actual and projected dates are sent as "".
     */
    private fun buildUpdateWorkOrder(domainItem: DomainItem): UpdateWorkOrder {
        // The stored resolution is a domain value id, and Cityworks receives its description. When
        // no entry matches, resolution is sent as null.
        val resolutionItem = FormDefinitionStore.domainValuesByName["cw_ct_woreso"].values
            .firstOrNull { it.id == domainItem.values["resolution"]?.toString() }
        val model = UpdateWorkOrder(
            domainItem.externalDomainItemId,
            domainItem.externalDomainItemId?.toLongOrNull() ?: 0,
            completedBySid = domainItem.values["completedBySid"]?.toString()?.toIntOrNull(),
            project = domainItem.values["projectSid"]?.toString()?.toIntOrNull(),
            unitsAccomplished = domainItem.values["unitsAccomplished"]?.toString()?.toDoubleOrNull(),
            unitsAccomplishedDescription = domainItem.values["unitsAccompDesc"]?.toString(),
            projectedFinishDate = domainItem.values["projFinishDate"]?.toString()?.let {
                JsonMapper.convertFlexibleToLocal(
                    it
                )
            } ?: "",
            actualStartDate = domainItem.values["actualStartDate"]?.toString()?.let {
                JsonMapper.convertFlexibleToLocal(
                    it
                )
            }
                ?: "",
            actualFinishDate = domainItem.values["actualFinishDate"]?.toString()
                ?.let { JsonMapper.convertFlexibleToLocal(it) } ?: "",

            resolution = resolutionItem?.description,

        )

        // Runs after construction, so the shared fields come from applyDomainItemFields and not
        // from the constructor.
        applyDomainItemFields(model, domainItem)

        val customFieldValues =
            CustomFieldConfig.getCustomFieldDisplayValues(domainItem, "woCustFieldCatId")
        // An empty result leaves the model's customFieldValues at whatever the model itself holds,
        // rather than assigning an empty collection.
        if (customFieldValues.isNotEmpty()) {
            model.customFieldValues = customFieldValues
        }

        return model
    }

    /**
     * The parent's external id is read as the inspection id; a null id gives 0.
     */
    private fun buildCreateWOFromInspection(
        entityType: String,
        woTemplateId: String,
        currentDomainItem: DomainItem,
        relatedParentDomainItem: DomainItem
    ): CreateWOFromInspection {

        val model = CreateWOFromInspection(
            entityType,
            relatedParentDomainItem.externalDomainItemId?.toInt() ?: 0,
            woTemplateId
        )

        applyDomainItemFields(model, currentDomainItem)

        // One placeholder entity of the applied entity type is sent with zeroed sid, uid and
        // feature ids. No real asset is attached at creation; assets are added later by
        // syncWorkOrderEntities.
        val workEntity = WorkOrderEntity()
        workEntity.entityType = entityType
        workEntity.featureType = entityType
        workEntity.entitySid = 0
        workEntity.entityUid = "0"
        workEntity.featureId = 0
        workEntity.featureUid = "0"

        model.entities = listOf(workEntity)
        return model
    }

    private fun buildCreateWOFromWorkOrder(
        entityType: String,
        woTemplateId: String,
        currentDomainItem: DomainItem,
        relatedParentDomainItem: DomainItem
    ): CreateWOFromWorkOrder {

        // The parent work order is identified by both its id string and its numeric sid, with ""
        // and 0 when absent.
        val model = CreateWOFromWorkOrder(
            entityType,
            relatedParentDomainItem.externalDomainItemId ?: "",
            relatedParentDomainItem.externalDomainItemId?.toLongOrNull() ?: 0, woTemplateId
        )

        applyDomainItemFields(model, currentDomainItem)

        // No entities are sent at creation; child assets are posted afterwards in the update path.
        model.entities = emptyList()
        return model
    }

    private fun buildCreateWOFromServiceRequest(
        entityType: String,
        woTemplateId: String,
        currentDomainItem: DomainItem,
        relatedParentDomainItem: DomainItem
    ): CreateWOFromServiceRequest {

        // The parent's external id is read as the request id; a null id gives 0.
        val model = CreateWOFromServiceRequest(
            entityType,
            relatedParentDomainItem.externalDomainItemId?.toInt() ?: 0, woTemplateId
        )

        applyDomainItemFields(model, currentDomainItem)

        model.entities = emptyList()
        return model
    }

    private fun buildCreateWorkOrder(
        woTemplateId: String,
        entityType: String,
        currentDomainItem: DomainItem
    ): CreateWorkOrder {

        // Only plain creates carry a location. The projected point's y is sent as latitude and its
        // x as longitude.
        val entityLocation = CommonUtil.getProjectedGeometry(currentDomainItem)

        val model = CreateWorkOrder(
            entityType, woTemplateId,
            latitude = entityLocation.toPoint().y,
            longitude = entityLocation.toPoint().x
        )

        applyDomainItemFields(model, currentDomainItem)
        return model
    }

    /**
     * Reads a JSON list of deleted assets from "deleted_assets" and sends one removal call per
     * entity type. For example, two deleted pipes and one valve make two calls. A group whose call
     * fails stays in the stored list, so it is retried on a later push.
     */
    private suspend fun removeWorkOrderEntities(cityworksAPI: CityworksApi, parentDomainItem: DomainItem) {

        val deletedAssetsStr = parentDomainItem.values["deleted_assets"]?.toString()
        // Nothing was deleted, so no call is made and the stored value is left untouched.
        if (deletedAssetsStr.isNullOrBlank()) return

        val deletedAssetsList = Json.decodeFromString(ListSerializer(DeletedAssetModel.serializer()), deletedAssetsStr)
        val remainingAssets = deletedAssetsList.toMutableList()

        deletedAssetsList.groupBy { it.entityType }.forEach { (entityType, assets) ->
            val entityUids = assets.map { it.entityUid }
            AppLog.logInfo("Deleting Child Assets EntityType - $entityType EntityUids - $entityUids")

            val model = PostWorkOrderEntity(
                parentDomainItem.externalDomainItemId,
                parentDomainItem.externalDomainItemId!!.toLong(),
                entityType,
                entityUids,
                updateXY = true
            )

            val response = cityworksAPI.postWorkOrderEntityIds(model)

            // An empty id list in the response counts as a failure, like a transport error.
            if (response.isFailure || response.value == null || response.value.isEmpty()) {
                AppLog.logFatal("Cityworks WorkOrder Asset Deletion Entity API Failed - Type-$entityType / Uids - $entityUids : `${response.message}` (${response.errorCode})")
            } else {
                AppLog.logInfo("Successfully Deleted the Entities(Type-$entityType / ${response.value}) in WorkOrder id: ${parentDomainItem.externalDomainItemId}")
                // Persisting the remaining list after a successful call keeps the same
                // deletions from being sent on the next push.
                remainingAssets.removeAll(assets)
                parentDomainItem.putValue(
                    "deleted_assets",
                    if (remainingAssets.isEmpty()) "" else Json.encodeToString(ListSerializer(DeletedAssetModel.serializer()), remainingAssets)
                )
                CityworksWorkOrderSync.persistWorkOrderValues(parentDomainItem)
            }
        }
    }

    /**
     * Children are split by ASSET_SYNC_STATUS: ADDED children are posted, UNSYNCED children are
     * updated, and ADDED_UNSYNCED children are first posted and then updated. Statuses are not
     * changed here.
     */
    private suspend fun syncWorkOrderEntities(
        cityworksAPI: CityworksApi,
        parentDomainItem: DomainItem
    ) {
        val children = DomainItem.findChildren(parentDomainItem.id)
        val unsyncedChildren = children.filter {
            it.getValue("ASSET_SYNC_STATUS") == "UNSYNCED" || it.getValue("ASSET_SYNC_STATUS") == "ADDED_UNSYNCED"
        }
        val addedChildren = children.filter {
            it.getValue("ASSET_SYNC_STATUS") == "ADDED" || it.getValue("ASSET_SYNC_STATUS") == "ADDED_UNSYNCED"
        }

        // Children without an entityType are grouped under "". Each group becomes one add call
        // carrying all of its uids.
        addedChildren.groupBy { it.getValue("entityType")?.toString() ?: "" }.forEach { (entityType, children) ->
            val entityUids = children.mapNotNull { it.getValue("entityUid")?.toString() }
            AppLog.logInfo("Pushing New Child Assets EntityType - $entityType EntityUids - $entityUids")
            if (entityUids.isNotEmpty()) {
                val model = PostWorkOrderEntity(
                    parentDomainItem.externalDomainItemId,
                    parentDomainItem.externalDomainItemId!!.toLong(),
                    entityType,
                    entityUids,
                    updateXY = true
                )
                val response = cityworksAPI.postWorkOrderEntities(model)
                if (response.isFailure || response.value == null || response.value.isEmpty()) {
                    AppLog.logFatal("Cityworks WorkOrder Add $entityType Entities API Failed: `${response.message}` (${response.errorCode})")
                    // A successful call that matched no entities means Cityworks cannot find these
                    // assets. Their local records are deleted and the user is told. After a
                    // transport failure they are kept.
                    if (response.isSuccess) {
                        AppLog.logFatalToUser("Could not find EntityType/EntityUids with $entityType/${entityUids.joinToString()} for WorkOrder ${parentDomainItem.externalDomainItemId}")
                        children.forEach {domainItem ->
                            DomainItemRepository.deleteWorkOrderRecord(domainItem.id)
                        }
                    }
                } else {
                    AppLog.logInfo("Successfully Added the Entities($entityType) to WorkOrder id: ${parentDomainItem.externalDomainItemId}")
                }
            }
        }

        unsyncedChildren.forEach { childDomainItem ->
            val entityType = childDomainItem.getValue("entityType")?.toString() ?: return@forEach
            val entityUid = childDomainItem.getValue("entityUid")?.toString() ?: ""
            // workCompleted counts as true only when it is stored as a Boolean true; any other
            // value is sent as false.
            val workCompleted = childDomainItem.getValue("workCompleted") as? Boolean ?: false
            AppLog.logInfo("Updating Asset Entity - EntityType - $entityType EntityUids - $entityUid")
            val model = UpdateWorkOrderEntity(
                entityType = entityType,
                entityUid = entityUid,
                workComplete = workCompleted,
                workOrderId = parentDomainItem.externalDomainItemId,
                workOrderSid = parentDomainItem.externalDomainItemId!!.toLong(),
            )

            val response = cityworksAPI.updateWorkOrderEntity(model)
            if (response.isFailure || response.value == null) {
                AppLog.logFatal("Cityworks WorkOrder Update $entityType Entity API Failed: `${response.message}` (${response.errorCode})")
            } else {
                AppLog.logInfo("Successfully Updated the Entity($entityType - $entityUid) to WorkOrder id: ${parentDomainItem.externalDomainItemId}")
            }
        }
    }

    /** Send a new work order to cityworks create endpoint and save its ids */
    suspend fun pushNewWorkOrderAndUpdateLocal(cityworksAPI: CityworksApi, domainItem: DomainItem) {

        // A sid of 0 means the create failed. The item is left unlinked, so getUnlinkedDomainItems
        // returns it again.
        val woSid = createWorkOrder(cityworksAPI, domainItem)
        if (woSid == 0.toLong()) {
            AppLog.logFatal("Failed to create Cityworks WorkOrder for Domain Item: ${domainItem.id}")
            return
        }

        // Both the external id and externalDomainItemId are set. Unlinked filtering checks the
        // first, and the update and entity calls read the second.
        domainItem.setExternalId(woSid.toString())
        domainItem.externalDomainItemId = woSid.toString()
        domainItem.setExternalDomainItemUrl(CityworksApiUrl.getApiUrl() + "services/Ams/WorkOrder/ByIds")
        domainItem.putValue("workOrderId", woSid.toString())
        domainItem.putValue("workOrderSid", woSid)
        // The item is marked UNSYNCED and persisted before the update runs. If the update then
        // fails, the item is already linked and getUnsyncedLinkedDomainItems will select it for
        // the update alone, without a second create.
        domainItem.putValue("SYNC_STATUS", "UNSYNCED")
        State.getSession().addModifiedDomainItemId(domainItem.id)

        DomainItemRepository.updateWorkOrder(domainItem)

        AppLog.logInfo("Successfully Created Cityworks WorkOrder id: $woSid")

        // A new work order reaches the same update path as an existing one, which sends fields
        // that the create models do not set.
        updateWorkOrder(cityworksAPI, domainItem)
    }

    /** Update the work order in cityworks and push its entities, comments, costs and tasks. */
    suspend fun updateWorkOrder(cityworksAPI: CityworksApi, domainItem: DomainItem) {
        val model = buildUpdateWorkOrder(domainItem)
        AppLog.logInfo("Update WorkOrders...")

        val response = cityworksAPI.updateWorkOrder(model)
        // On failure the item keeps its current SYNC_STATUS and session entry, and no child data
        // is pushed.
        if (response.isFailure) {
            AppLog.logFatal("Cityworks WorkOrder Update API Failed: `${response.message}` (${response.errorCode})")
            return
        }

        // The item is marked SYNCED as soon as the main update succeeds. Failures in the entity,
        // comment, cost, task or removal steps below do not undo this.
        domainItem.putValue("SYNC_STATUS", "SYNCED")
        DomainItemRepository.updateWorkOrder(domainItem)

        AppLog.logInfo("Successfully Updated Cityworks WorkOrder id: ${domainItem.externalDomainItemId}")

        State.getSession().removeModifiedDomainItemId(domainItem.id)

        // Entity adds and updates run before comments, costs and tasks. Removing deleted assets
        // comes last.
        syncWorkOrderEntities(cityworksAPI, domainItem)

        val workOrders = listOf(domainItem)
        CommentsSync.workOrderCommentsPush(cityworksAPI, workOrders)
        CostsSync.workOrderCostsPush(cityworksAPI, workOrders)
        // The tasks are passed as the raw cw_tasks_json string, which may be null.
        WorkOrderTasks.workOrderTaskPush(cityworksAPI, domainItem.values["cw_tasks_json"] as String?)

        removeWorkOrderEntities(cityworksAPI, domainItem)
    }

    companion object {
        /**
         * Must be assigned before it is first read, or Kotlin throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: WorkOrderPush

        /** Find completed work orders that have not had a Cityworks work order created yet */
        fun getUnlinkedDomainItems(): List<DomainItem> {
            val domainItems = CityworksWorkOrderSync.queryCompletedWorkOrders()

            // A null externalId means no Cityworks work order has been stored for the item yet.
            return domainItems.filter { it.externalId == null }
        }

        /** Find completed work orders linked to Cityworks that have unsynced changes */
        fun getUnsyncedLinkedDomainItems(): List<DomainItem> {
            val domainItems = CityworksWorkOrderSync.queryCompletedWorkOrders()

            return domainItems.filter {
                val syncStatus = it.getValue("SYNC_STATUS")
                // An item without an external id is left to getUnlinkedDomainItems, even when it
                // is marked UNSYNCED.
                syncStatus == "UNSYNCED" && it.externalDomainItemId != null
            }
        }
    }
}
