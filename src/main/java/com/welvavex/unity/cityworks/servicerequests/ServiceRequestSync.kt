package com.welvavex.unity.cityworks.servicerequests

import android.content.ContentValues
import com.fasterxml.jackson.core.JsonProcessingException
import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.CityworksApi
import com.welvavex.cityworks.api.models.CodeDesc
import com.welvavex.cityworks.api.models.ReqCustField
import com.welvavex.cityworks.api.models.RequestBase
import com.welvavex.cityworks.api.models.costs.inspection.InspectionEquipmentCost
import com.welvavex.cityworks.api.models.costs.inspection.RequestLaborCost
import com.welvavex.cityworks.api.models.inspection.CommentActivityType
import com.welvavex.cityworks.api.models.inspection.CommentsByIds
import com.welvavex.cityworks.api.support.ServiceRequestQueryResponse
import com.welvavex.cityworks.api.support.ServiceRequestUserQueryResponse
import com.welvavex.common.db.DbUtils
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.State
import com.welvavex.unity.cityworks.common.ActivityIdLinkModel
import com.welvavex.unity.cityworks.common.ActivityIds
import com.welvavex.unity.cityworks.common.ActivityLinks
import com.welvavex.unity.cityworks.common.AllActivitySync
import com.welvavex.unity.cityworks.common.AttachmentsSync
import com.welvavex.unity.cityworks.common.CityworksApiUrl
import com.welvavex.unity.cityworks.common.CommonConfigSync
import com.welvavex.unity.cityworks.common.RestLayerKey
import com.welvavex.unity.cityworks.inspections.InspectionSync
import com.welvavex.unity.cityworks.sql.config.CWCustomField
import com.welvavex.unity.cityworks.sql.config.CWServiceRequestTemplate
import com.welvavex.unity.cityworks.sql.work.CWQueryResults
import com.welvavex.unity.cityworks.sql.work.CWSavedQueries
import com.welvavex.unity.cityworks.sql.work.CWServiceRequestQueryResults
import com.welvavex.unity.cityworks.workorders.CustomFieldConfig
import com.welvavex.unity.cityworks.workorders.WorkOrderSync
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.db.work.AttachmentFileCleaner
import com.welvavex.unity.json.work.AvailableAttachmentJson
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.db.work.DomainItemRelationship
import com.welvavex.util.android.JsonMapper
import kotlinx.serialization.json.Json
import kotlinx.coroutines.runBlocking

/**
 * Has no fields of its own; the steps share progress through database tables, settings and
 * AllActivitySync.lastSyncedId.
 */
object ServiceRequestSync {

    /**
     * Executes the following sync tasks for a given queryId:
     * - Query for Domain Item Ids
     * - Download Domain Items
     * - Download Child Domain items
     * - Create relationship table entries
     * - Download config data
     */
    fun syncSRForQueryId(queryId: Int): Int {
        // Stays 0 when the download throws, so the return value alone does not tell a failure
        // apart from an empty query.
        var downloadedServiceRequests = 0
        // runBlocking holds the calling thread until the suspend download and all of its database
        // writes finish.
        runBlocking {
            // Set for the whole download and cleared afterwards; it is also cleared after a caught
            // exception, because the catch block does not rethrow.
            AllActivitySync.lastSyncedId = queryId
            try {
                downloadedServiceRequests = syncServiceRequestForQueryId(queryId)
            } catch (e: Exception) {
                AppLog.logFatal("Exception while downloading queryId $queryId")
                AppLog.logFatal(e.message)
            }
            AllActivitySync.lastSyncedId = null
        }
        // Runs after runBlocking returns, so the cached form definitions are dropped whether the
        // download succeeded or failed.
        FormDefinitionStore.clearCache()
        return downloadedServiceRequests
    }

    @Throws(JsonProcessingException::class)
    private suspend fun syncServiceRequestForQueryId(queryId: Int): Int {
        val cityworksAPI = CityworksAPIService(CityworksApiUrl.getApiUrl())

        val employeeSid = State.session.cityworksEmployeeSid.toInt()
        val userId = State.session.currentUserId

        // Ids of requests completed locally and still marked UNSYNCED; they are left out of the
        // fetch below.
        val completeStatusIds = getCompletedServiceRequestIds()

        // A failed saved-query fetch (null) marks the saved query as not downloaded, as the full
        // sync does.
        val queryDrivenServiceRequestIds = fetchServiceRequestIdsForQueryId(cityworksAPI, employeeSid, queryId) ?: run {
            val updateDownloadedStatus = ContentValues()
            updateDownloadedStatus.put("isDownloaded", 0)
            CWSavedQueries.TABLE.updateRows(false, "id = ?", arrayOf(queryId.toString()), updateDownloadedStatus)
            // Because run is inline, this return leaves syncServiceRequestForQueryId itself, after
            // the saved query has been marked as not downloaded.
            return 0
        }

        // List minus list keeps the order and drops every occurrence of a completed id; for
        // example, query [1,2,3] with completed [3,9] gives [1,2].
        val serviceRequestIds = queryDrivenServiceRequestIds - completeStatusIds

        // Passing the queryId lets fetchAndPersistServiceRequests delete the query-result rows for
        // ids the server did not return.
        val serviceRequestDomainItems = fetchAndPersistServiceRequests(cityworksAPI, serviceRequestIds, userId, employeeSid, queryId)
        val allDomainItems = ArrayList<DomainItem>()
        allDomainItems.addAll(serviceRequestDomainItems)
        // The ids are taken from the persisted items, so requests dropped for missing templates do
        // not seed the link search.
        val initialServiceRequestIds = serviceRequestDomainItems.mapNotNull { it.externalDomainItemId }
        val serviceRequestActivityIds = ActivityIds(initialServiceRequestIds.toMutableList(), ArrayList(), ArrayList())

        // Starts the recursive link search with empty id lists and empty link lists.
        val activityIdListsToActivityLinksAlias = ActivityIdLinkModel(
            ActivityIds(ArrayList(), ArrayList(), ArrayList()),
            ActivityLinks(ArrayList(), ArrayList(), ArrayList())
        )

        // Follows links from these requests to other activities; the unavailableActivityIds it
        // returns are downloaded below, grouped by type.
        val allActivitySyncResult = AllActivitySync.fetchActivityLinksRecursively(
            serviceRequestActivityIds,
            activityIdListsToActivityLinksAlias,
            cityworksAPI,
            serviceRequestDomainItems
        )

        // Related inspections, work orders and requests are fetched with a null queryId, so no
        // query-result rows are pruned for them.
        val inspectionDomainItems = InspectionSync.fetchAndPersistInspections(
            cityworksAPI, allActivitySyncResult.unavailableActivityIds.inspectionActivityIds.map { it.toInt() },
            userId, employeeSid, null
        )
        AppLog.logInfo("otherUserRelatedInspectionDomainItems $inspectionDomainItems ${inspectionDomainItems.size}")
        allDomainItems.addAll(inspectionDomainItems)

        val workOrderDomainItems = WorkOrderSync.fetchAndPersistWorkorders(cityworksAPI, allActivitySyncResult.unavailableActivityIds.workorderActivityIds, userId, employeeSid, null)
        AppLog.logInfo("otherUserRelatedWorkorderDomainItems $workOrderDomainItems ${workOrderDomainItems.size}")
        allDomainItems.addAll(workOrderDomainItems)

        val additionalServiceRequestIds = allActivitySyncResult.unavailableActivityIds.serviceRequestActivityIds.map { it.toInt() }
        val additionalServiceRequests = fetchAndPersistServiceRequests(cityworksAPI, additionalServiceRequestIds, userId, employeeSid, null)
        AppLog.logInfo("otherUserRelatedServiceRequestDomainItems $additionalServiceRequests ${additionalServiceRequests.size}")
        allDomainItems.addAll(additionalServiceRequests)

        // Joins the links of all three activity types, so relationships can connect any of the
        // items collected in allDomainItems.
        val allIds = allActivitySyncResult.activityLinks.inspectionActivityLinks + allActivitySyncResult.activityLinks.workorderActivityLinks + allActivitySyncResult.activityLinks.serviceRequestActivityLinks

        val relationships = AllActivitySync.buildRelationships(allIds, allDomainItems)
        // Clears old relationship rows for this query's requests and for the fetched work orders,
        // then the rebuilt set is inserted.
        AllActivitySync.deleteRelationshipsForActivityIds(listOf(serviceRequestDomainItems, workOrderDomainItems).flatten().map { it.externalDomainItemId })

        DomainItemRelationship.TABLE.insertAll(false, relationships)

        // Mark the saved query as downloaded
        val updateDownloadedStatus = ContentValues()
        updateDownloadedStatus.put("isDownloaded", 1)
        CWSavedQueries.TABLE.updateRows(false, "id = ?", arrayOf(queryId.toString()), updateDownloadedStatus)

        // Counts the persisted requests plus the queried ids held back as locally completed; for
        // example, persisting 2 of [1,2] when 3 was completed returns 3.
        return serviceRequestDomainItems.size + (queryDrivenServiceRequestIds intersect completeStatusIds).size
    }

    private fun getCompletedServiceRequestIds() : List<Int> {
        // Only completed items that are still UNSYNCED are collected; completed items that were
        // already uploaded can be fetched again if a query returns them.
        val completedServiceRequests = ServiceRequestConverter.queryCompletedItems()
            .filter { it.getValue("SYNC_STATUS") == "UNSYNCED" }
        val completedServiceRequestIds = ArrayList<Int>()
        completedServiceRequests.forEach {
            // Items with no external id are skipped; the external id must be a decimal integer
            // string, or Integer.parseInt throws NumberFormatException.
            it.externalDomainItemId?.let { globalId ->
                completedServiceRequestIds.add(Integer.parseInt(globalId))
            }
        }
        return  completedServiceRequestIds
    }

    /**
     * Returns null only when a saved-query request fails; the employee branch (queryId -1) gives
     * an empty list when no results come back.
     */
    private suspend fun fetchServiceRequestIdsForQueryId(cityworksAPI: CityworksApi, employeeSid: Int, queryId: Int): List<Int>? {
        val queriedServiceRequestIds: List<Int>
        var completedStatusFilterCodes: ArrayList<String>? = null
        // -1 stands for the employee's own requests; any other value is treated as a saved query
        // id.
        if (queryId != -1) { // Saved query
            val response = cityworksAPI.fetchServiceRequestUserQueryResponse(queryId)

            if(response.isFailure) {
                return null
            }

            // The raw response is stored as text next to the per-request rows written below.
            val queryResults = CWQueryResults()
            queryResults.queryId = queryId
            queryResults.queryType = "Service Request"
            queryResults.resultJson = response.value.toString()

            CWQueryResults.TABLE.insertSafe(false, queryResults)
            // requestId!! throws if any result has no request id, and the exception propagates to
            // the caller.
            queriedServiceRequestIds = (response.value as ServiceRequestUserQueryResponse?)?.value?.results?.map{it.requestId!!.toInt()} ?: emptyList()

            // Writes one row per returned id, linking the query to the request;
            // fetchAndPersistServiceRequests later deletes the rows for ids it could not download.
            val dbRows = queriedServiceRequestIds.map {
                val cwServiceRequestQueryResults = CWServiceRequestQueryResults()
                cwServiceRequestQueryResults.queryId = queryId
                cwServiceRequestQueryResults.requestId = it
                cwServiceRequestQueryResults
            }
            CWServiceRequestQueryResults.TABLE.insertAll(false, dbRows)
        } else { // Service requests of the employee
            // Every status value in the form definitions becomes a filter code; if the domain is
            // not defined the result is null, which leaves the filter empty.
            val status =  FormDefinitionStore.domainValuesByName["city_works_service_request_status"]
            completedStatusFilterCodes = status?.values?.map { it.id.toString() }?.let { ArrayList(it) }

            val completedStatusCodeAndDescJsonString = SettingsStore.getOverrideStore().getString(State.UserSpecificPrefs.pk_cityworks_service_request_complete_status.name, "")
            var filterCompletedStatusIds = completedStatusFilterCodes ?: emptyList()
            // When a complete status is configured, its code is removed from the filter; for
            // example, statuses 1, 2 and 3 with complete code "3" request only 1 and 2. With no
            // setting, the full status list is sent.
            if (completedStatusCodeAndDescJsonString.isNotEmpty() && completedStatusFilterCodes != null) {
                val completedStatusCodeAndDesc = Json.decodeFromString(CodeDesc.serializer(), completedStatusCodeAndDescJsonString)
                filterCompletedStatusIds = completedStatusFilterCodes.filter { it.toString() != completedStatusCodeAndDesc.code }
            }

            AppLog.logInfo("ServiceRequest Ids")
            AppLog.logInfo("-----")
            // A missing response value gives an empty id list here rather than null.
            val response = cityworksAPI.fetchServiceRequestQueryResponse(employeeSid, statusList = filterCompletedStatusIds)
            queriedServiceRequestIds = (response.value as ServiceRequestQueryResponse?)?.value?.results?.map{ it.requestId!!.toInt() } ?: emptyList()
            queriedServiceRequestIds.forEach{AppLog.logInfo(it.toString())}
            AppLog.logInfo("")

            // Rows are stored under queryId -1, so the employee's requests are pruned the same way
            // as saved-query results.
            val dbRows = queriedServiceRequestIds.map {
                val cwServiceRequestQueryResults = CWServiceRequestQueryResults()
                cwServiceRequestQueryResults.queryId = queryId
                cwServiceRequestQueryResults.requestId = it
                cwServiceRequestQueryResults
            }
            CWServiceRequestQueryResults.TABLE.insertAll(false, dbRows)
        }

        return queriedServiceRequestIds
    }


    /**
     * Downloads the given requests and their supporting data, persists them as domain items and
     * returns those items. A null queryId skips the pruning of query-result rows. Templates and
     * custom field categories are fetched only when they are not already stored. Requests whose
     * template the server does not return are dropped from both the result and the query-result
     * table.
     */
    @Throws(JsonProcessingException::class)
    suspend fun fetchAndPersistServiceRequests(cityworksAPI: CityworksApi, filteredServiceRequestIds: List<Int>, userId: Long, employeeSid: Int, queryId: Int?): List<DomainItem> {
        AppLog.logInfo("Service Requests")
        AppLog.logInfo("-----")
        // Declared var because requests with unknown templates are filtered out below.
        var serviceRequests = cityworksAPI.fetchRequests(filteredServiceRequestIds).value ?: emptyList()
        serviceRequests.forEach{ AppLog.logInfo("${it.requestId}, ${it.problemSid}, ${it.status}")  }
        AppLog.logInfo("")

        if (queryId != null) {
            val cwQueryResultServiceRequestIds = serviceRequests.map { it.requestId }

            // Remove the query results of requested service requests that were not returned
            val missingServiceRequestIds = (filteredServiceRequestIds - cwQueryResultServiceRequestIds.toSet()).map { it.toString() }
            val placeholders = DbUtils.buildPlaceholders(missingServiceRequestIds.size)
            // The queryId is written into the SQL text, while the missing ids are bound through
            // placeholders.
            val where = "queryId = $queryId AND requestId IN (${placeholders})"

            CWServiceRequestQueryResults.TABLE.deleteRows(false, where, missingServiceRequestIds.toTypedArray())
        }

        // Collect the distinct template ids (problemSid) of the service requests
        AppLog.logInfo("Service Requests Template Ids")
        AppLog.logInfo("-----")
        val serviceRequestTemplateIdsFromRequest = serviceRequests.mapNotNull { it.problemSid }.toSet().toList()
        serviceRequestTemplateIdsFromRequest.forEach{ AppLog.logInfo(it.toString())}
        AppLog.logInfo("")
        val problemTemplateIds: List<Int> = CWServiceRequestTemplate.findAllTemplates().map{ it.problemSid }
        // Only templates that are not stored yet are fetched
        val serviceRequestTemplateIds = serviceRequestTemplateIdsFromRequest - problemTemplateIds

        // Used for labor costs and custom fields and narrowed below when templates are missing;
        // comments still use the full input list.
        var serviceRequestIds = serviceRequests.mapNotNull { it.requestId }
        if (serviceRequestTemplateIds.isNotEmpty()) {
            AppLog.logInfo("Service Request Templates")
            AppLog.logInfo("-----")
            val problems = cityworksAPI.fetchProblemLeaves(serviceRequestTemplateIds).value ?: emptyList()

            // Identify and filter out the Service Request IDs from service Requests list where the service request template Id is not returned from the fetchProblemLeaves API call.
            if (problems.size != serviceRequestTemplateIds.size) {
                val problemsTemplateIdsFetched = problems.map { it.problemSid } // Service Request Template ids returned from fetchProblemLeaves API call
                // For example, needed templates [10,11] with only [10] fetched gives [11], and
                // every request with problemSid 11 is dropped.
                val serviceRequestTemplateNotFoundIds = serviceRequestTemplateIds - problemsTemplateIdsFetched
                AppLog.logError("Service request templates not found for template Ids $serviceRequestTemplateNotFoundIds")
                val originalServiceRequests = serviceRequests
                serviceRequests = originalServiceRequests.filter { !serviceRequestTemplateNotFoundIds.contains(it.problemSid) }
                val nonTemplateServiceRequestIds = serviceRequests.mapNotNull { it.requestId }

                // Remove the query results of service requests whose template was not found
                val nonTemplateRequests = originalServiceRequests.filter { serviceRequestTemplateNotFoundIds.contains(it.problemSid) }
                val requestIdsToDelete = nonTemplateRequests.map { it.requestId }
                // deleteIn matches on requestId alone, so these requests' rows are removed under
                // every query, not only the current one.
                CWServiceRequestQueryResults.TABLE.deleteIn(false, CWServiceRequestQueryResults.TABLE.getColumn("requestId"), requestIdsToDelete)

                serviceRequestIds = nonTemplateServiceRequestIds
            }

            if (problems.isNotEmpty()) {
                problems.forEach{ AppLog.logInfo("${it.problemSid}, ${it.problemCode}")  }

                // Fetched only when at least one new template came back, and passed on with those
                // templates.
                val defaultsConfig = CommonConfigSync.fetchUniversalCustomFields(cityworksAPI)

                // handle default values for code type custom fields
                CommonConfigSync.fetchAndPersistCrewCostAndActivityTemplates(
                    cityworksAPI,
                    employeeSid,
                    userId,
                    srTemplateList = problems,
                    universalCustomFieldList = defaultsConfig
                )
                AppLog.logInfo("")
            }
        }

        // Comments
        AppLog.logInfo("Service Request Comments")
        AppLog.logInfo("-----")
        // Comments are requested for the full input list, including any requests dropped above.
        val commentsByIds = CommentsByIds(filteredServiceRequestIds.map{ "$it" }, CommentActivityType.Request)
        val serviceRequestComments = cityworksAPI.fetchCommentsByIds(commentsByIds).value ?: emptyMap()
        val serviceRequestIdToCommentMap = mutableMapOf<Int, String>()

        // Each map key is a request id as text; all of that request's comments are merged into one
        // string.
        for (entry in serviceRequestComments) {
            if (entry.value.isNotEmpty()) {
                val commentBuilder = StringBuilder()
                for ((index, comment) in entry.value.withIndex()) {
                    // newline just for display
                    val prefix = comment.comments?.let { if (it.isEmpty()) "" else (if (index == 0) "" else "\n") } ?: ""
                    comment.comments?.let {
                        if (it.isNotEmpty()) {
                            val formattedDateCreated = JsonMapper.convertFlexibleToLocal(comment.dateCreated)
                            // Each comment is written as "By <author> : <date>" followed by its text
                            commentBuilder.append(prefix).append("By ").append(comment.authorName).append(" : ").append(formattedDateCreated).append("\n").append(it).append("\n")
                        }
                    }
                }
                // Blank keys are dropped; a request whose comments are all empty maps to an empty
                // string.
                if(entry.key.isNotEmpty()) {
                    serviceRequestIdToCommentMap[entry.key.toInt()] = commentBuilder.toString()
                }
            }
        }

        for ((k, v) in serviceRequestIdToCommentMap) {
            AppLog.logInfo("Id- $k, Comment - $v")
        }
        AppLog.logInfo("")

        // Fetch custom field category configuration for service request custom fields
        AppLog.logInfo("Service Request Custom Field Categories")
        AppLog.logInfo("-----")

        // Null and 0 category ids are ignored, and categories already present in CWCustomField are
        // not fetched again.
        val nonZeroCategoryIds = serviceRequests.mapNotNull { it.reqCustFieldCatId?.toLong() }.filter { it != 0L }.toSet().toList()

        val cwCustomFieldCategoryIds = CWCustomField.findAllCategoryIds()
        val serviceRequestCategoryIds = nonZeroCategoryIds - cwCustomFieldCategoryIds

        if (serviceRequestCategoryIds.isNotEmpty()) {
            @Suppress("UNCHECKED_CAST")
            val serviceRequestCustomFieldCategories = CustomFieldConfig.fetchCustomFields(cityworksAPI, serviceRequestCategoryIds as List<Int>, false)
            if (serviceRequestCustomFieldCategories.isNotEmpty()) {
                // Code types are persisted only when at least one category came back.
                CommonConfigSync.fetchAndPersistCustomFieldsCodeTypes(cityworksAPI, serviceRequestCustomFieldCategories, emptyList())
            }
        }

        // Labor costs
        AppLog.logInfo("")
        AppLog.logInfo("Service Request Labor Costs")
        AppLog.logInfo("-----")
        val serviceRequestsLaborCosts = cityworksAPI.fetchRequestLaborCosts(serviceRequestIds).value ?: emptyList()
        val serviceRequestIdToLaborCostMap = mutableMapOf<Int, MutableList<RequestLaborCost>>()
        for (laborCost in serviceRequestsLaborCosts) {
            AppLog.logInfo("${laborCost.requestId}, ${laborCost.laborName}")
            // Groups the costs by request; a cost without a request id is filed under key 0.
            if (serviceRequestIdToLaborCostMap[laborCost.requestId ?: 0] == null) {
                serviceRequestIdToLaborCostMap[laborCost.requestId ?: 0] = mutableListOf(laborCost)
            } else {
                serviceRequestIdToLaborCostMap[laborCost.requestId ?: 0]?.add(laborCost)
            }
        }

        // Custom fields
        AppLog.logInfo("")
        AppLog.logInfo("Service Request Custom Fields")
        AppLog.logInfo("-----")
        // Keyed by request id; an empty map when the call returns no value.
        val serviceRequestIdToCustomFieldsMap = cityworksAPI.fetchRequestCustomFields(serviceRequestIds).value ?: emptyMap()

        AppLog.logInfo("-----")


        //-------------------------------------------------------------
        // Convert Service Requests to Domain Items (performing persistence as needed)
        //-------------------------------------------------------------
        AppLog.logInfo("")
        AppLog.logInfo("Persist Service Requests...")
        // Equipment costs and the asset type to layer map are not fetched for requests and are
        // passed as empty maps.
        return persistServiceRequestDomainItems(
            userId,
            serviceRequests,
            serviceRequestIdToCommentMap,
            serviceRequestIdToLaborCostMap,
            emptyMap(),
            emptyMap(),
            serviceRequestIdToCustomFieldsMap,
            queryId)
    }

    private fun persistServiceRequestDomainItems(userId: Long, serviceRequests: List<RequestBase>, serviceRequestIdToCommentMap: Map<Int, String>, serviceRequestIdToLaborCostMap: Map<Int, List<RequestLaborCost>>, serviceRequestIdToEquipmentCostsMap: Map<Int, List<InspectionEquipmentCost>>, assetTypeToMapLayerMap: Map<String, RestLayerKey>, serviceRequestIdToCustomFieldsMap: Map<Int, List<ReqCustField>>, queryId: Int?): List<DomainItem> {
        // Endpoint path handed to the converter along with the request data.
        val relativeUrl = CityworksApiUrl.getApiUrl() + "services/Ams/ServiceRequest/ByIds"
        val converter = ServiceRequestConverter
        val domainItems = converter.convertToDomainItems(
            userId,
            serviceRequests,
            serviceRequestIdToCommentMap,
            relativeUrl,
            serviceRequestIdToLaborCostMap,
            serviceRequestIdToEquipmentCostsMap,
            queryId)

        // Custom fields are applied to the already converted items, matched by request id.
        converter.applyCustomFields(domainItems, serviceRequestIdToCustomFieldsMap)

        var dmiGlobalIdToSelectedAssetGlobalIds = mutableMapOf<Long, Long>()
        //insert/update
        for (domainItem in domainItems) {
            dmiGlobalIdToSelectedAssetGlobalIds[domainItem.externalId.toLong()] = domainItem.localId
            // Each item is stamped with the current time just before it is written.
            domainItem.putValue("lastSyncedTime", System.currentTimeMillis())
            // check if item is already cached
            if (!DomainItemRepository.updateWorkOrder(domainItem)) {
                // not cached - perform an insert into work database
                DomainItemRepository.insertWorkOrderRecord(domainItem)
            }
        }

        return domainItems
    }

    /**
     * Executes the following sync tasks:
     * - Delete stored service request query results
     * - Query for Domain Item Ids
     * - Download Domain Items
     * - Download config data
     * - Download attachments
     */
    @Throws(JsonProcessingException::class)
    suspend fun sync(cityworksAPI: CityworksApi, userId: Long, employeeSid: Int): List<DomainItem> {
        // Maps each processed query (-1 for the employee's own requests) to every id it returned;
        // later queries use it to skip ids already handled.
        val userAndRepeatQueryIdToServiceRequestIdMap = mutableMapOf<Int, List<Int>>()
        val allServiceRequestDomainItems = ArrayList<DomainItem>()

        // Fetch complete Service Request ids
        val completeStatusIds = getCompletedServiceRequestIds()
        // delete the stored query results except those of the complete service requests
        val queryWhereClause = "requestId NOT IN (${DbUtils.buildPlaceholders(completeStatusIds.size)})"
        CWServiceRequestQueryResults.TABLE.deleteRows(false, queryWhereClause, completeStatusIds.map { it.toString() }.toTypedArray())

        // Service requests of the employee
        val repeatProcessServiceRequestIds = fetchServiceRequestIdsForQueryId(cityworksAPI, employeeSid, -1) ?: emptyList()
        userAndRepeatQueryIdToServiceRequestIdMap[-1] = repeatProcessServiceRequestIds
        val serviceRequestIds = repeatProcessServiceRequestIds - completeStatusIds.toSet()
        val serviceRequestDomainItems = fetchAndPersistServiceRequests(cityworksAPI, serviceRequestIds, userId, employeeSid, -1)
        allServiceRequestDomainItems.addAll(serviceRequestDomainItems)

        val failedQueryIds = ArrayList<Int>()
        // Only saved queries already marked as downloaded are refreshed.
        val downloadedQueries = CWSavedQueries.findDownloadedQueriesByType("Service Request")
        for (query in downloadedQueries) {
            val userQueryServiceRequestIds = fetchServiceRequestIdsForQueryId(cityworksAPI, employeeSid, query.id!!)
            if (userQueryServiceRequestIds != null) {
                // Exclude service requests that have already been processed for an earlier query to prevent duplicate fetching or processing.
                val combinedServiceRequestIds = (userQueryServiceRequestIds - completeStatusIds.toSet()).filter { it !in userAndRepeatQueryIdToServiceRequestIdMap.values.flatten() }
                val userQueryServiceRequestDomainItems = fetchAndPersistServiceRequests(cityworksAPI, combinedServiceRequestIds, userId, employeeSid, query.id!!)
                allServiceRequestDomainItems.addAll(userQueryServiceRequestDomainItems)
                // The unfiltered list is recorded, so later queries skip these ids too; for
                // example, employee [1,2] and query A [2,5] fetches 5, then query B [5,6] fetches
                // only 6.
                userAndRepeatQueryIdToServiceRequestIdMap[query.id!!] = userQueryServiceRequestIds
            } else {
                // The query-result rows of a failed query were already deleted at the start of
                // sync.
                failedQueryIds.add(query.id!!)
            }
        }

        // Saved queries whose results could not be fetched are marked as not downloaded
        failedQueryIds.filter { it != -1 }.forEach {
            val updateDownloadedStatus = ContentValues()
            updateDownloadedStatus.put("isDownloaded", 0)
            CWSavedQueries.TABLE.updateRows(
                false,
                "id = ?",
                arrayOf(it.toString()),
                updateDownloadedStatus
            )
        }

        // Attachments
        AppLog.logInfo("Persist ServiceRequest Attachments...")
        // Attachments are fetched once, for every request persisted in this sync across all
        // queries.
        fetchAndPersistAttachments(cityworksAPI, allServiceRequestDomainItems)
        return allServiceRequestDomainItems
    }

    /**
     * Fetches the server's attachment list for the given requests, compares it with the files
     * stored locally for those items, and saves the attachments that are available.
     */
    suspend fun fetchAndPersistAttachments(cityworksAPI: CityworksApi, allServiceRequestDomainItems: List<DomainItem>) {
        val allServiceRequestIds = ArrayList<Int>()
        // Items without an external id are skipped; ids must parse as integers.
        allServiceRequestDomainItems.forEach { item ->
            item.externalDomainItemId?.let { globalId ->
                allServiceRequestIds.add(Integer.parseInt(globalId))
            }
        }
        // Attachments
        AppLog.logInfo("ServiceRequest Attachments")
        AppLog.logInfo("-----")
        val originalServiceRequestAttachments = cityworksAPI.fetchServiceRequestAttachments(allServiceRequestIds).value
            ?: emptyList()
        originalServiceRequestAttachments.forEach {
            AppLog.logInfo("${it.requestId}, ${it.attachment}")
        }
        AppLog.logInfo("")


        //-----------------------------------------
        // persistServiceRequestAttachments
        //-----------------------------------------
        val attachments = ArrayList<AvailableAttachmentJson>()

        // check for file cleanup
        val serviceRequestLocalIds: List<Long> =
            allServiceRequestDomainItems.map { it.localId }

        // This list is handed to addServiceRequestAvailableAttachments and then to
        // deleteAttachmentsRemovedFromServer, so the order of these two calls matters.
        val serviceRequestGlobalIds = AttachmentFileCleaner.findFileGlobalIdsByDomainItemIds(serviceRequestLocalIds)
        // Fills attachments from the server list using the local file ids; the cast needs the
        // finder's result to be a MutableList at runtime, or it throws ClassCastException.
        AttachmentsSync.addServiceRequestAvailableAttachments(attachments, originalServiceRequestAttachments.toMutableList(), serviceRequestGlobalIds as MutableList<String>)
        // Cleanup runs only when local files exist for these items.
        if (!serviceRequestGlobalIds.isEmpty()) {
            AttachmentFileCleaner.deleteAttachmentsRemovedFromServer(serviceRequestGlobalIds)
        }

        AppLog.logInfo("Cityworks - Persist ServiceRequest attachments size- " + attachments.size)
        // Called even when no attachments were collected.
        AttachmentsSync.saveAvailableAttachments(attachments)
    }
}
