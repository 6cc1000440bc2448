package com.welvavex.unity.cityworks.workorders

import android.content.ContentValues
import com.welvavex.cityworks.api.Answer
import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.CityworksApi
import com.welvavex.cityworks.api.models.CodeDesc
import com.welvavex.cityworks.api.models.WOTask
import com.welvavex.cityworks.api.models.WorkOrderBase
import com.welvavex.cityworks.api.models.WorkOrderTaskCodes
import com.welvavex.cityworks.api.models.WorkOrderTaskTemplate
import com.welvavex.cityworks.api.models.attachment.WOAttachment
import com.welvavex.cityworks.api.models.costs.inspection.WorkOrderEquipmentCost
import com.welvavex.cityworks.api.models.costs.inspection.WorkOrderLaborCost
import com.welvavex.cityworks.api.models.costs.inspection.WorkOrderMaterialCost
import com.welvavex.cityworks.api.models.inspection.CommentActivityType
import com.welvavex.cityworks.api.models.inspection.CommentRecord
import com.welvavex.cityworks.api.models.inspection.CommentsByIds
import com.welvavex.cityworks.api.models.query.WorkOrderUserQueryResult
import com.welvavex.cityworks.api.models.workorder.WOCustField
import com.welvavex.cityworks.api.models.workorder.WorkOrderEntities
import com.welvavex.cityworks.api.models.workorder.WorkOrderEntity
import com.welvavex.cityworks.api.models.workorder.templates.ByIds
import com.welvavex.cityworks.api.support.WorkOrderQueryResponse
import com.welvavex.cityworks.api.support.WorkOrderUserQueryResponse
import com.welvavex.common.db.DbUtils
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.State
import com.welvavex.unity.json.work.AvailableAttachmentJson
import com.welvavex.unity.cityworks.common.ActivityIdLinkModel
import com.welvavex.unity.cityworks.common.ActivityIds
import com.welvavex.unity.cityworks.common.ActivityLinks
import com.welvavex.unity.cityworks.common.AllActivitySync
import com.welvavex.unity.cityworks.common.AttachmentsSync
import com.welvavex.unity.cityworks.common.CityworksApiUrl
import com.welvavex.unity.cityworks.common.CommonConfigSync
import com.welvavex.unity.cityworks.inspections.InspectionSync
import com.welvavex.unity.cityworks.servicerequests.ServiceRequestSync
import com.welvavex.unity.cityworks.sql.config.CWCustomField
import com.welvavex.unity.cityworks.sql.config.CWWOTemplateBase
import com.welvavex.unity.cityworks.sql.work.CWQueryResults
import com.welvavex.unity.cityworks.sql.work.CWSavedQueries
import com.welvavex.unity.cityworks.sql.work.CWWorkOrderQueryResults
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.db.config.sql.DomainValueTable
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.db.work.DomainItemRelationship
import com.welvavex.unity.db.work.AttachmentFileCleaner
import com.welvavex.unity.db.work.sql.WorkOrderTable
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.model.forms.DomainValue
import com.welvavex.unity.ui.FilterConfigCache
import com.welvavex.util.android.JsonMapper
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import java.util.ArrayList

object WorkOrderSync {

    /**
     * Task response options are stored as a coded domain per task, named
     * "cw_wot_task_response_<taskSid>". Each code is the option's list index as a string, and the
     * description is the response code. The form's task_response attribute keeps a JSON map from
     * taskSid to its label and default index.
     */
    private fun updateTaskResponseDefinition(fetchTaskCodes: Answer<List<WorkOrderTaskCodes>>, workOrderTaskTemplates: List<WorkOrderTaskTemplate>, userSelectedTaskResponseMap: Map<Int?, String?>) {
        val taskCodesList = fetchTaskCodes.value ?: listOf()
        // Keys are taskSid strings, so they match the lookup below, which converts taskSid the
        // same way.
        val groupByTaskSid = mutableMapOf<String, List<String>>()
        workOrderTaskTemplates.forEach { task ->
            groupByTaskSid[task.taskSid.toString()] = taskCodesList.filter { it.taskSid == task.taskSid }.mapNotNull { it.responseCode }
        }

        val domainValues = ArrayList<DomainValue>()
        groupByTaskSid.forEach { (key, value) ->
            value.forEachIndexed { index, responseCode ->
                val domainValue = DomainValue("cw_wot_task_response_$key", index.toString(), responseCode)
                domainValue.sortOrder = index
                domainValue.keyType = DomainValue.KeyType.String
                domainValues.add(domainValue)
            }
        }
        DomainValueTable.instance.insertAll(false, domainValues)

        // Example: options ["A", "B", "C"] with "B" as the work order's task code give a
        // defaultValue of "1". A code not in the list gives "-1". A taskSid with no options entry
        // gives "null".
        val parseValueRegex = mutableMapOf<Int?, Any>()
        workOrderTaskTemplates.forEach { taskTemplate ->
            val options = groupByTaskSid[taskTemplate.taskSid.toString()]
            // A template with a null taskSid throws here.
            val defaultValue = options?.indexOf(userSelectedTaskResponseMap[taskTemplate.taskSid!!])
            parseValueRegex[taskTemplate.taskSid] = mapOf(
                "responseLabel" to taskTemplate.responseLabel,
                "defaultValue" to defaultValue.toString()
            )
        }
        // Nothing is written when the work order form has no "task_response" column.
        val attributeDefinitions = AttributeDefinition.findMapByFormDefinitionId(false, CityworksWorkOrderConfig.workOrderFormDefinitionId)
        val taskResponseAttributeDefinition = attributeDefinitions?.values?.associateBy { it.columnName }?.get("task_response")
        taskResponseAttributeDefinition?.apply { this.parseValueRegex = JsonMapper.getMapper().writeValueAsString(parseValueRegex) }?.also {
            AttributeDefinition.TABLE.updateOne(false, "id = ?", arrayOf(it.id.toString()), AttributeDefinition.TABLE.toContentValues(it))
        }
    }

    /**
     * Builds asset child items only when the work order form has an "assetToInspect" attribute.
     * Without that attribute, nothing is inserted.
     */
    private fun buildChildRelationships(parentDomainItems: List<DomainItem>, workOrderEntities: List<WorkOrderEntity>, userId: Long, queryId: Int?) {
        val allDomainItems = ArrayList<DomainItem>()
        val allDomainItemRelationships = ArrayList<DomainItemRelationship>()

        val attributeDefinitions = FormDefinitionStore.getAttributeDefinitions(CityworksWorkOrderConfig.workOrderFormDefinitionId)
        val parentAttributeDefinition = attributeDefinitions?.firstOrNull { it.columnName == "assetToInspect" }

        val domainItems = ArrayList<DomainItem>()
        parentAttributeDefinition?.let { attributeDefinition ->
            domainItems.addAll(CityworksWorkOrderSync.buildChildDomainItems(userId, parentDomainItems, workOrderEntities, attributeDefinition, queryId))
        }
        domainItems.forEach {
            // The timestamp is set before the update attempt, so updated and newly inserted
            // children both carry it.
            it.putValue("lastSyncedTime", System.currentTimeMillis())
        }

        // "first" holds children that matched an existing row. "second" holds those that did not,
        // and only these are inserted and given a relationship.
        val updateResult = domainItems.partition { DomainItemRepository.updateWorkOrder(it) }
        val insertedChildDomainItems = updateResult.second

        val notUpdatedEntityRelationships = insertedChildDomainItems.map { childDomainItem ->
            val parentItemId = parentDomainItems.firstOrNull { it.externalId == childDomainItem.externalId }?.id
            DomainItemRelationship().also {
                it.parentAttributeDefinition = parentAttributeDefinition?.id
                it.parentDomainItem = parentItemId!!
                // Child ids are read here, before the children are inserted below.
                it.childDomainItem = childDomainItem.id
                it.status = BaseDomainItem.Status.COMPLETE
            }
        }
        allDomainItemRelationships.addAll(notUpdatedEntityRelationships)

        allDomainItems.addAll(insertedChildDomainItems)
        WorkOrderTable.TABLE.insertAll(false, allDomainItems)
        DomainItemRelationship.TABLE.insertAll(false, allDomainItemRelationships)
    }

    /**
     * Each built item is upserted: first an update, and an insert only when no existing row was
     * updated.
     */
    private fun buildWorkOrderDomainItems(
        userId: Long,
        workOrders: List<WorkOrderBase>,
        instructions: Map<String, String>,
        comments: Map<String, String>,
        laborCosts: Map<String, List<WorkOrderLaborCost>>,
        equipmentCosts: Map<String, List<WorkOrderEquipmentCost>>,
        materialCosts: Map<String, List<WorkOrderMaterialCost>>,
        tasks: Map<String, List<WOTask>>,
        customFields: Map<String, List<WOCustField>>,
        queryId: Int?
    ): List<DomainItem> {

        // The path is appended without a separator, so the base API URL is expected to end with
        // "/".
        val latestWorkorderUrl = "${CityworksApiUrl.getApiUrl()}services/Ams/WorkOrder/ByIds"
        val workOrderDomainItems = CityworksWorkOrderSync.convertWorkOrders(userId, workOrders, instructions, comments, latestWorkorderUrl, laborCosts, equipmentCosts, materialCosts, tasks, queryId)
        CityworksWorkOrderSync.applyCustomFields(workOrderDomainItems, customFields)

        val idByExternalId = mutableMapOf<Long, Long?>()
        workOrderDomainItems.forEach { domainItem ->
            idByExternalId[domainItem.externalId.toLong()] = domainItem.id
            if (!DomainItemRepository.updateWorkOrder(domainItem)) {
                DomainItemRepository.insertWorkOrderRecord(domainItem)
            }
        }
        return workOrderDomainItems
    }

    /**
     * Returns the number of work orders persisted for the query, plus the requested ids held back
     * as unsynced local work orders. Example: 10 ids with 2 held back and all 8 others returned
     * gives 8 + 2 = 10.
     */
    private suspend fun syncWorkorderForQueryId(queryId: Int) : Int {
        val cityworksAPI = CityworksAPIService(baseUrl = CityworksApiUrl.getApiUrl())
        val employeeSid = State.getSession().getCityworksEmployeeSid().toInt()
        val userId = State.getSession().getCurrentUserId()
        // unsynced local work orders are left out of the download
        val closingWorkOrder = fetchEndedWorkOrderIds()
        // A failed id download marks the query as not downloaded, as the full sync does.
        val workorderIds = fetchWorkorderIdsForQueryId(cityworksAPI, employeeSid, queryId) ?: run {
            val values = ContentValues()
            values.put("isDownloaded", 0)
            CWSavedQueries.TABLE.updateRows(false, "id = ?", arrayOf(queryId.toString()), values)
            return 0
        }
        val idsToDownload = workorderIds - closingWorkOrder
        val allWorkorderDomainItems = fetchAndPersistWorkorders(cityworksAPI, idsToDownload, userId, employeeSid, queryId)
        val allWorkOrderDomainItems = ArrayList<DomainItem>()
        allWorkOrderDomainItems.addAll(allWorkorderDomainItems)
        // fetch ids of linked activities and download them
        val exclusionActivityIds = ActivityIds(ArrayList(allWorkorderDomainItems.mapNotNull { it.externalDomainItemId }), ArrayList(), ArrayList())
        val activityLinks = ActivityLinks(ArrayList(), ArrayList(), ArrayList())
        // The work orders just downloaded are the starting set. The returned ids are the linked
        // inspections, work orders and service requests fetched below.
        val result = AllActivitySync.fetchActivityLinksRecursively(exclusionActivityIds, ActivityIdLinkModel(ActivityIds(ArrayList(), ArrayList(), ArrayList()), activityLinks), cityworksAPI, allWorkorderDomainItems)
        val activityIds = result.unavailableActivityIds.inspectionActivityIds.map { it.toInt() }
        val additionalInspectionDomainItems = InspectionSync.fetchAndPersistInspections(cityworksAPI, activityIds, userId, employeeSid, null)
        AppLog.logInfo("otherUserRelatedInspectionDomainItems $additionalInspectionDomainItems ${additionalInspectionDomainItems.size}")
        allWorkOrderDomainItems.addAll(additionalInspectionDomainItems)

        val otherUserRelatedWorkorderIds = result.unavailableActivityIds.workorderActivityIds
        // A null queryId means no query results are pruned for these linked work orders.
        val otherUserRelatedWorkorderDomainItems = fetchAndPersistWorkorders(cityworksAPI, otherUserRelatedWorkorderIds, userId, employeeSid, null)
        AppLog.logInfo("otherUserRelatedWorkorderDomainItems $otherUserRelatedWorkorderDomainItems ${otherUserRelatedWorkorderDomainItems.size}")
        allWorkOrderDomainItems.addAll(otherUserRelatedWorkorderDomainItems)

        val additionalServiceRequestIds = result.unavailableActivityIds.serviceRequestActivityIds.map { it.toInt() }
        val additionalServiceRequests = ServiceRequestSync.fetchAndPersistServiceRequests(cityworksAPI, additionalServiceRequestIds, userId, employeeSid, null)
        AppLog.logInfo("otherUserRelatedServiceRequestDomainItems $additionalServiceRequests ${additionalServiceRequests.size}")
        allWorkOrderDomainItems.addAll(additionalServiceRequests)
        // resolve relationship including link ids
        val activityResults = AllActivitySync.buildRelationships(result.activityLinks.inspectionActivityLinks + result.activityLinks.workorderActivityLinks + result.activityLinks.serviceRequestActivityLinks, allWorkOrderDomainItems)
        // delete existing relationships for all activities
        val allActivityIds = (allWorkorderDomainItems + otherUserRelatedWorkorderDomainItems).map { it.externalDomainItemId }
        // Deletion happens before the insert below, so a repeated sync does not duplicate
        // relationships.
        AllActivitySync.deleteRelationshipsForActivityIds(allActivityIds)
        // store all relationships
        DomainItemRelationship.TABLE.insertAll(false, activityResults)

        AppLog.logInfo("Update Local WorkOrder Attachments")
        // Attachments are fetched only for the query's own work orders, not for linked ones.
        fetchAndPersistAttachments(cityworksAPI, allWorkorderDomainItems)
        val values = ContentValues()
        values.put("isDownloaded", 1)
        CWSavedQueries.TABLE.updateRows(false, "id = ?", arrayOf(queryId.toString()), values )
        return allWorkorderDomainItems.size + workorderIds.intersect(closingWorkOrder).size
    }

    /**
     * Ids are taken from entityUid without filtering, so null ids are passed through to the
     * request.
     */
    suspend fun fetchAndPersistAttachments(
        cityworksAPI: CityworksApi,
        allWorkOrderDomainItems: List<DomainItem>
    ) {
        val allWorkOrderIds = allWorkOrderDomainItems.map { it.externalDomainItemId }.toCollection(arrayListOf())
        AppLog.logInfo("WorkOrder Attachments")
        AppLog.logInfo("-----")
        val cityworksAttachments: List<WOAttachment> = cityworksAPI.fetchWorkOrderAttachments(allWorkOrderIds).value ?: listOf()
        cityworksAttachments.forEach {
            AppLog.logInfo("${it.workOrderId}, ${it.attachment}")
        }
        AppLog.logInfo("")
        val persistAttachments = ArrayList<AvailableAttachmentJson>()
        val allWorkOrderIdsList = allWorkOrderDomainItems.map { it.id }
        val destroyedAttachments = AttachmentFileCleaner.findFileGlobalIdsByDomainItemIds(allWorkOrderIdsList)
        // The same list is handed over as mutable. Whatever remains in it afterwards is what gets
        // deleted below.
        AttachmentsSync.addWorkOrderAvailableAttachments(persistAttachments, cityworksAttachments.toMutableList(), destroyedAttachments as MutableList<String>)
        //delete attachments which are marked deleted
        if (destroyedAttachments.isNotEmpty()) {
            AttachmentFileCleaner.deleteAttachmentsRemovedFromServer(destroyedAttachments)
        }
        AppLog.logInfo("Cityworks - Persist workOrder attachments size- ${persistAttachments.size}")
        AttachmentsSync.saveAvailableAttachments(persistAttachments)
    }

    /**
     * Downloads work orders and all their detail data, persists them, and returns the persisted
     * items. When a template or a work order is missing on the server, matching query result rows
     * are removed.
     */
    suspend fun fetchAndPersistWorkorders(
        cityworksAPI: CityworksApi,
        workOrderIds: List<String>,
        userId: Long,
        employeeSid: Int,
        queryId: Int?
    ) : List<DomainItem> {
        var newWorkOrders = cityworksAPI.fetchWorkOrders(workOrderIds).value ?: listOf()
        newWorkOrders.forEach { AppLog.logInfo("${it.workOrderId}, ${it.description}, ${it.woTemplateId}, ${it.status}") }
        AppLog.logInfo("")
        if (queryId != null) {
            // drop stored query results of requested ids that the server did not return
            val missingWorkOrderSids = (workOrderIds.map { it.toLong() } - newWorkOrders.map { it.workOrderSid }.toSet()).map { it.toString() }
            CWWorkOrderQueryResults.TABLE.deleteRows(false, "queryId = $queryId AND workOrderSid IN (${DbUtils.buildPlaceholders(missingWorkOrderSids.size)})",
                missingWorkOrderSids.toTypedArray())
        }
        AppLog.logInfo("WorkOrder Templated Ids")
        AppLog.logInfo("-----")
        val workOrderTemplateIdList = newWorkOrders.mapNotNull { it.woTemplateId }.toSet().toList()
        workOrderTemplateIdList .forEach {
            AppLog.logInfo(it)
        }
        AppLog.logInfo("-----")
        /*  Downloading templates not stored yet and dropping the query results of work orders whose templates are not found  */
        val storedTemplateIds = CWWOTemplateBase.findAllTemplates().map { it.woTemplateId.toString() }
        // Templates are compared as strings against those already stored. Only unknown ones are
        // downloaded.
        val newTemplateIds = workOrderTemplateIdList - storedTemplateIds

        // Detail calls below use workOrderId, while query results are keyed by workOrderSid.
        var fetchedWorkOrderIds = newWorkOrders.mapNotNull { it.workOrderId }
        if (newTemplateIds.isNotEmpty()) {
            AppLog.logInfo("New WorkOrder Templates Downloading")
            AppLog.logInfo("-----")
            val downloadedTemplates = cityworksAPI.fetchWorkOrderTemplatesByIds(ByIds(woTemplateIds = newTemplateIds)).value ?: listOf()
            // Example: 3 new template ids and 2 returned templates drop every work order on the
            // third template from this sync.
            if (downloadedTemplates.size != newTemplateIds.size) {
                val deletedTemplates = newTemplateIds - downloadedTemplates.map { it.woTemplateId }
                AppLog.logError("WorkOrder Templates are not found for templateIds - $deletedTemplates")
                val remainingWorkOrders = newWorkOrders.filter { workOrderBase -> workOrderBase.woTemplateId !in deletedTemplates }
                val remainingWorkOrderIds = remainingWorkOrders.mapNotNull { it.workOrderId }
                val queryResultsTable = CWWorkOrderQueryResults.TABLE
                val deletedWorkOrders = newWorkOrders.filter { workOrderBase -> workOrderBase.woTemplateId in deletedTemplates }
                // This delete has no queryId condition, so those work orders leave the results of
                // every query.
                queryResultsTable.deleteIn(false, CWWorkOrderQueryResults.TABLE.getColumn("workOrderSid"), deletedWorkOrders.map { it.workOrderSid })
                newWorkOrders = remainingWorkOrders
                fetchedWorkOrderIds = remainingWorkOrderIds
            }
            downloadedTemplates.forEach { AppLog.logInfo("${it.woTemplateId}, ${it.description}") }
            WorkOrderTemplatesSync.saveWoTemplates(downloadedTemplates, userId)
            AppLog.logInfo("")
        }

        AppLog.logInfo("Workorder Instructions")
        AppLog.logInfo("-----")
        val instructions = cityworksAPI.fetchWorkOrderStrings(fetchedWorkOrderIds).value ?: mapOf()
        instructions.forEach { AppLog.logInfo("Id- ${it.key}, Instruction - ${it.value}") }
        AppLog.logInfo("")

        AppLog.logInfo("Workorder Comments")
        AppLog.logInfo("-----")
        val fetchComments = cityworksAPI.fetchCommentsByIds(
            CommentsByIds(
                fetchedWorkOrderIds,
                CommentActivityType.WorkOrder
            )
        )
        val allComments = mutableMapOf<String, String>()
        // Comments are joined per work order as "By <author> : <date>\n<text>\n". Every entry
        // after list position 0 is prefixed with "\n". Empty texts are skipped, but a work order
        // whose comments are all empty still maps to "".
        fetchComments.value?.forEach { comments ->
            var allCommentsByAuthour = ""
            if(comments.value.isNotEmpty()) {
                comments.value.forEachIndexed { index: Int, commentRecord: CommentRecord ->
                    val commentsVal = commentRecord.comments ?: ""
                    if(commentsVal.isNotEmpty()) {
                        allCommentsByAuthour += "${if(index == 0) "" else "\n"}By ${commentRecord.authorName} : ${JsonMapper.convertFlexibleToLocal(commentRecord.dateCreated)}\n$commentsVal\n"
                    }
                }
                allComments[comments.key] = allCommentsByAuthour
            }
        }
        allComments.forEach { AppLog.logInfo("Id- ${it.key}, Comment - ${it.value}") }
        AppLog.logInfo("")

        AppLog.logInfo("WorkOrder Custom Field Categories")
        AppLog.logInfo("-----")
        val customFieldCategoryIdList = ArrayList<Long>()
        newWorkOrders.forEach { workOrder ->
            workOrder.woCustFieldCatId?.let { customFieldCategoryIdList.add(it.toLong()) }
        }
        // Category id 0 is ignored, and each category is requested once.
        val uniqueCategoryIds = customFieldCategoryIdList.filter { it != 0L }.toSet().toList()
        val categoryIds = CWCustomField.findAllCategoryIds()
        val newCategoryIds = uniqueCategoryIds - categoryIds
        if (newCategoryIds.isNotEmpty()) {
            val customFields = CustomFieldConfig.fetchCustomFields(cityworksAPI, newCategoryIds.map { it.toInt() }, false)
            if (customFields.isNotEmpty()) {
                CommonConfigSync.fetchAndPersistCustomFieldsCodeTypes(cityworksAPI, customFields, listOf())
            }
        }

        AppLog.logInfo("Workorder Labor Costs")
        AppLog.logInfo("-----")
        val response = cityworksAPI.fetchWorkOrderLaborCosts(fetchedWorkOrderIds)
        val laborCosts = response.value ?: listOf()
        val laborCostsMap = mutableMapOf<String, MutableList<WorkOrderLaborCost>>()
        laborCosts.forEach { laborCost ->
            AppLog.logInfo("${laborCost.workOrderId}, ${laborCost.laborName}")
            // Costs without a workOrderId are grouped under "0". The same applies to the
            // equipment, material and task groupings below.
            laborCostsMap.getOrPut(laborCost.workOrderId ?: "0") { mutableListOf() }.add(laborCost)
        }
        AppLog.logInfo("")

        AppLog.logInfo("Workorder Equipment Costs")
        AppLog.logInfo("-----")
        val equipmentCosts = cityworksAPI.fetchWorkOrderEquipmentCosts(fetchedWorkOrderIds).value ?: listOf()
        val equipmentCostsMap = mutableMapOf<String, MutableList<WorkOrderEquipmentCost>>()
        equipmentCosts.forEach { equipmentCost ->
            AppLog.logInfo("${equipmentCost.workOrderId}, ${equipmentCost.equipmentCostId}")
            equipmentCostsMap.getOrPut(equipmentCost.workOrderId ?: "0") { mutableListOf() }.add(equipmentCost)
        }
        AppLog.logInfo("")

        AppLog.logInfo("Workorder Material Costs")
        AppLog.logInfo("-----")
        val materialResponse = cityworksAPI.fetchWorkOrderMaterialCosts(fetchedWorkOrderIds)
        val materialCosts = materialResponse.value ?: listOf()
        val materialCostsMap = mutableMapOf<String, MutableList<WorkOrderMaterialCost>>()
        materialCosts.forEach { materialCost ->
            AppLog.logInfo("${materialCost.workOrderId}, ${materialCost.materialCostId}")
            materialCostsMap.getOrPut(materialCost.workOrderId ?: "0") { mutableListOf() }.add(materialCost)
        }
        AppLog.logInfo("")

        AppLog.logInfo("WorkOrder Custom Fields")
        AppLog.logInfo("-----")
        // Ids that are not numeric are left out of the custom field and entity requests.
        val numericWorkOrderIds = fetchedWorkOrderIds.mapNotNull { it.toLongOrNull() }
        val cityworksCustomFields = cityworksAPI.fetchWorkOrderCustomFields(numericWorkOrderIds).value ?: mapOf()

        AppLog.logInfo("-----")

        AppLog.logInfo("WorkOrder Entities")
        AppLog.logInfo("-----")
        val entitiesResponse = cityworksAPI.saveWorkOrderEntities(WorkOrderEntities(false, workOrderIds = numericWorkOrderIds.map { it.toString() }))
        val workOrderEntities = entitiesResponse.value ?: listOf()
        AppLog.logInfo("-----")

        AppLog.logInfo("WorkOrder Tasks")
        AppLog.logInfo("-----")
        val workOrderTasks = cityworksAPI.fetchWorkOrderTasks(fetchedWorkOrderIds).value ?: listOf()
        val taskSids = workOrderTasks.mapNotNull { it.taskSid }
        val userSelectedTaskResponseMap = mutableMapOf<Int?, String?>()
        // When several tasks share a taskSid, the last one's code becomes the default response.
        workOrderTasks.forEach { userSelectedTaskResponseMap[it.taskSid] = it.taskCode }

        AppLog.logInfo("WorkOrder Tasks Templates")
        AppLog.logInfo("-----")
        val workOrderTaskTemplates = cityworksAPI.fetchTaskTemplates(taskSids).value ?: listOf()

        AppLog.logInfo("WorkOrder Tasks Codes")
        AppLog.logInfo("-----")
        val workOrderTaskCodes = cityworksAPI.fetchWorkOrderTaskCodes(taskSids)
        // When the codes call has no value, every template gets an empty option list and a default
        // of "-1".
        updateTaskResponseDefinition(workOrderTaskCodes, workOrderTaskTemplates, userSelectedTaskResponseMap)

        val workOrderTaskMap = mutableMapOf<String, MutableList<WOTask>>()
        workOrderTasks.forEach { task ->
            AppLog.logInfo("${task.workOrderId}, ${task.woTaskId}")
            workOrderTaskMap.getOrPut(task.workOrderId ?: "0") { mutableListOf() }.add(task)
        }
        AppLog.logInfo("-----")

        AppLog.logInfo("Persist Cityworks Workorders")
        val workOrderDomainItems = buildWorkOrderDomainItems(userId, newWorkOrders, instructions, allComments, laborCostsMap, equipmentCostsMap, materialCostsMap, workOrderTaskMap, cityworksCustomFields, queryId)

        AppLog.logInfo("Persist Citywork WorkOrder Entities")
        buildChildRelationships(workOrderDomainItems, workOrderEntities, userId, queryId)
        return workOrderDomainItems
    }

    /**
     * A queryId of -1 runs the employee's status query. Any other id runs that saved user query.
     * Null is returned only when a saved query fails, and an empty list means the query returned
     * nothing.
     */
    suspend fun fetchWorkorderIdsForQueryId(
        cityworksAPI: CityworksApi,
        employeeSid: Int,
        queryId: Int
    ) : List<String>?{
        // For user defined query
        if (queryId != -1) {
            val answer = cityworksAPI.fetchWorkOrderUserQueryResponse(queryId)
            return handleUserQueryAnswer(answer, queryId)
        }
        // End UserDefined query logic
        val statusDomainValues = FormDefinitionStore.domainValuesByName["city_works_workorder_status"]?.values?.map { it.id.toString() }
        val completeStatusJSON = SettingsStore.getOverrideStore().getString(State.UserSpecificPrefs.pk_cityworks_wo_end_status.name, "")
        // Without a stored end status, every coded status is included. Without the status domain,
        // an empty status list is sent.
        val includedStatus = if (completeStatusJSON.isNotEmpty() && statusDomainValues != null) {
            val status = Json.decodeFromString(CodeDesc.serializer(), completeStatusJSON)
            // Example: statuses 1, 2 and 3 with a stored end status code of "3" query only
            // statuses 1 and 2.
            statusDomainValues.filter { it != status.code }
        } else {
            statusDomainValues ?: listOf()
        }

        AppLog.logInfo("WorkOrder Ids")
        AppLog.logInfo("-----")
        val response = cityworksAPI.fetchDefaultWorkOrderQueryResponse(employeeSid, statusList = includedStatus)
        val queryResults = (response.value as? WorkOrderQueryResponse)?.value?.results ?: listOf()
        val workOrderSids = queryResults.map { it.workOrderSid.toString() }
        AppLog.logInfo(workOrderSids.joinToString(","))
        AppLog.logInfo("")

        workOrderSids.map {
            CWWorkOrderQueryResults().apply {
                // Results of the default query are stored under queryId -1.
                this.queryId = -1
                this.workOrderSid = it.toInt()
            }
        }.also {
            CWWorkOrderQueryResults.TABLE.insertAll(false, it)
        }
        return workOrderSids

    }

    private fun handleUserQueryAnswer(answer: Answer<*>, queryId: Int):List<String>? {
        if (!answer.isFailure) {
            CWQueryResults().apply {
                this.queryId = queryId
                this.queryType = "Work Order"
                // The raw answer value is kept as text alongside the per-work-order result rows.
                this.resultJson = answer.value.toString()
            }.also {
                CWQueryResults.TABLE.insert(false, it)
            }
            val response = answer.value as? WorkOrderUserQueryResponse
            val queryResults: List<WorkOrderUserQueryResult> = response?.value?.results?: listOf()
            // A result without a workOrderSid throws here.
            val workOrderIds = queryResults.map { it.workOrderSid!!.toString() }
            workOrderIds.map { queryResultSid ->
                CWWorkOrderQueryResults().apply {
                    this.queryId = queryId
                    this.workOrderSid = queryResultSid.toInt()
                }
            }.also { domainItems ->
                CWWorkOrderQueryResults.TABLE.insertAll(false, domainItems)
            }
            return workOrderIds
        }
        AppLog.logInfo("Failed to Download WorkOrderIds for QueryId $queryId")
        return null
    }

    /**
     * Returns the entity ids of completed local work orders whose SYNC_STATUS is still "UNSYNCED".
     */
    fun fetchEndedWorkOrderIds(): List<String> {
        return CityworksWorkOrderSync.queryCompletedWorkOrders().filter { workorder: DomainItem -> workorder.getValue("SYNC_STATUS") == "UNSYNCED" }.mapNotNull { domainItem -> domainItem.externalDomainItemId }
    }

    /**
     * Runs the default query first and then each downloaded saved query. Each id is fetched only
     * once, by the first query that returns it.
     */
    suspend fun sync(
        cityworksAPI: CityworksApi,
        userId: Long,
        employeeSid: Int,
    ): List<DomainItem>{
        val allWorkOrderDomainItems = ArrayList<DomainItem>()
        val queryIdVsWorkOrderSids = mutableMapOf<Int, List<String>>()

        // clear stored query results except those of unsynced local work orders, which are left out of the download
        val closingWorkOrder = fetchEndedWorkOrderIds()
        // Stored query results are kept only for the held-back unsynced work orders.
        CWWorkOrderQueryResults.TABLE.deleteRows(false, "workOrderSid NOT IN (${DbUtils.buildPlaceholders(closingWorkOrder.size)})", closingWorkOrder.toTypedArray())
        val defaultQueryId = -1
        val workorderIds = fetchWorkorderIdsForQueryId(cityworksAPI, employeeSid, defaultQueryId) ?: emptyList()
        queryIdVsWorkOrderSids[defaultQueryId] = workorderIds

        val allIds = workorderIds - closingWorkOrder
        val alldomains = fetchAndPersistWorkorders(cityworksAPI, allIds, userId, employeeSid, defaultQueryId)
        allWorkOrderDomainItems.addAll(alldomains)
        val failedQueryIds = ArrayList<Int>()
        CWSavedQueries.findDownloadedQueriesByType("Work Order").forEach { savedQueries ->
            val workorderIdsForBulkQuery = fetchWorkorderIdsForQueryId(cityworksAPI, employeeSid, savedQueries.id!!)
            if (workorderIdsForBulkQuery != null) {
                // Download only New id
                val newIds = (workorderIdsForBulkQuery - closingWorkOrder).filter { !queryIdVsWorkOrderSids.values.flatten().contains(it) }
                val queryDomains = fetchAndPersistWorkorders(cityworksAPI, newIds, userId, employeeSid, savedQueries.id!!)
                allWorkOrderDomainItems.addAll(queryDomains)
                queryIdVsWorkOrderSids[savedQueries.id!!] = workorderIdsForBulkQuery
            } else {
                failedQueryIds.add(savedQueries.id!!)
            }
        }

        // queries whose ids could not be downloaded are marked as not downloaded
        failedQueryIds.filter { it != -1 }.forEach { id ->
            val values = ContentValues()
            values.put("isDownloaded", 0)
            CWSavedQueries.TABLE.updateRows(false, "id = ?", arrayOf(id.toString()), values)
        }
        return allWorkOrderDomainItems
    }

    /**
     * runBlocking holds the calling thread until the whole sync finishes.
     */
    fun syncWorkorderForQueryIdBlocking(queryId: Int): Int {
        var allIds : Int = 0
        runBlocking {
            allIds = syncWorkorderForQueryId(queryId)
        }
        // The filter caches are enabled only while the config cache is cleared, and are left
        // disabled on return.
        FilterConfigCache.setCachesEnabled(true)
        FormDefinitionStore.clearCache()
        FilterConfigCache.setCachesEnabled(false)
        return allIds
    }
}
