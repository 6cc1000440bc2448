/*
 * Pulls inspections, work orders and service requests from the Cityworks API into local domain
 * items, links them through the server's activity links, and pushes new and changed local items
 * back. sync refreshes the saved-query table, lets each per-type sync return its newly added
 * items, walks the activity link graph outward from them to find linked activities the user lacks,
 * downloads those, and then writes relationship rows between local items joined by a link.
 * clearDownloadedQuery undoes one downloaded saved query but keeps items that another query still
 * lists. State shared between steps lives in the local tables and in the mutable
 * ActivityIdLinkModel that the recursive link walk fills.
 */
package com.welvavex.unity.cityworks.common

import android.content.ContentValues
import com.fasterxml.jackson.core.JsonProcessingException
import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.CityworksApi
import com.welvavex.cityworks.api.models.ActivityLink
import com.welvavex.cityworks.api.models.ActivityLinkActivityType
import com.welvavex.cityworks.api.models.ActivityLinkType
import com.welvavex.common.util.AppLog
import com.welvavex.unity.cityworks.inspections.InspectionDomainItems
import com.welvavex.unity.cityworks.inspections.InspectionPush
import com.welvavex.unity.cityworks.inspections.InspectionSync
import com.welvavex.unity.cityworks.servicerequests.ServiceRequestConverter
import com.welvavex.unity.cityworks.servicerequests.ServiceRequestPush
import com.welvavex.unity.cityworks.servicerequests.ServiceRequestSync
import com.welvavex.unity.cityworks.sql.work.CWInspectionQueryResults
import com.welvavex.unity.cityworks.sql.work.CWQueryResults
import com.welvavex.unity.cityworks.sql.work.CWSavedQueries
import com.welvavex.unity.cityworks.sql.work.CWServiceRequestQueryResults
import com.welvavex.unity.cityworks.sql.work.CWWorkOrderQueryResults
import com.welvavex.unity.cityworks.workorders.CityworksWorkOrderSync
import com.welvavex.unity.cityworks.workorders.WorkOrderPush
import com.welvavex.unity.cityworks.workorders.WorkOrderSync
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.db.work.DomainItemRelationship

object AllActivitySync {

    @Synchronized fun clearDownloadedQuery(queryId: Int) {
        val results = CWQueryResults.findResultsForQueryId(queryId)
        if (results != null && !results.isEmpty()) {
            // Only the first result row's queryType is read, so at most one of the three branches
            // below runs for a query.
            val resultType = results[0].queryType
            AppLog.logInfo("Clearing work activity for queryId $queryId")

            if (resultType == "Inspection") {
                // Selects this query's rows whose inspection no other saved query lists. For
                // example, if queries 3 and 4 both hold inspection 50 and only query 3 holds 51,
                // clearing query 3 selects just 51, so 50 stays for query 4.
                val whereInspectionsNotIn = "SELECT * from CWInspectionQueryResults where queryId = ? AND inspectionId NOT IN (SELECT inspectionId from CWInspectionQueryResults where queryId != ?)"
                val args = arrayOf(queryId.toString(), queryId.toString())
                val resultsToBeDeleted: List<CWInspectionQueryResults> = CWInspectionQueryResults.TABLE.queryCollection(
                        ArrayList(), false, whereInspectionsNotIn, args)
                val inspectionSids = resultsToBeDeleted.map { it.inspectionId.toString() }
                AppLog.logInfo("Deleting inspections $inspectionSids")
                // Server ids are mapped to local DomainItem ids, passing the inspection ByIds
                // endpoint URL built from the configured API base alongside them.
                val inspectionIds = DomainItem.findIdsByExternalIds(inspectionSids, CityworksApiUrl.getApiUrl() + "services/Ams/Inspection/ByIds")
                for (id in inspectionIds) {
                    // Children are deleted before the item itself, so no child row is left under a
                    // removed parent; the item delete is given the COMPLETE status.
                    DomainItem.deleteChildren(id, false)
                    DomainItem.deleteByIdAndStatus(id, BaseDomainItem.Status.COMPLETE)
                }
                // Every result row of this query is dropped, including rows whose item was kept
                // because another query still lists it.
                CWInspectionQueryResults.TABLE.deleteRows(false, "queryId = ?", arrayOf(queryId.toString()))
            }

            if (resultType == "Work Order") {
                // Same rule as the inspection branch, keyed on workOrderSid: only work orders that
                // no other query lists are deleted.
                val whereWorkOrdersNotIn = "SELECT * from CWWorkOrderQueryResults where queryId = ? AND workOrderSid NOT IN (SELECT workOrderSid from CWWorkOrderQueryResults where queryId != ?)"
                val args = arrayOf(queryId.toString(), queryId.toString())
                val resultsToBeDeleted: List<CWWorkOrderQueryResults> = CWWorkOrderQueryResults.TABLE.queryCollection(
                        ArrayList(), false, whereWorkOrdersNotIn, args)
                val workOrderSids = resultsToBeDeleted.map { it.workOrderSid.toString() }
                AppLog.logInfo("Deleting workorders $workOrderSids")
                val workOrderIds = DomainItem.findIdsByExternalIds(workOrderSids, CityworksApiUrl.getApiUrl() + "services/Ams/WorkOrder/ByIds")
                for (id in workOrderIds) {
                    DomainItem.deleteChildren(id, false)
                    DomainItem.deleteByIdAndStatus(id, BaseDomainItem.Status.COMPLETE)
                }
                CWWorkOrderQueryResults.TABLE.deleteRows(false, "queryId = ?", arrayOf(queryId.toString()))
            }

            if (resultType == "Service Request") {
                // Same rule again, keyed on requestId.
                val whereServiceRequestsNotIn = "SELECT * from CWServiceRequestQueryResults where queryId = ? AND requestId NOT IN (SELECT requestId from CWServiceRequestQueryResults where queryId != ?)"
                val args = arrayOf(queryId.toString(), queryId.toString())
                val resultsToBeDeleted: List<CWServiceRequestQueryResults> = CWServiceRequestQueryResults.TABLE.queryCollection(
                        ArrayList(), false, whereServiceRequestsNotIn, args)
                val requestIds = resultsToBeDeleted.map { it.requestId.toString() }
                AppLog.logInfo("Deleting service requests $requestIds")
                val serviceRequestIds = DomainItem.findIdsByExternalIds(requestIds, CityworksApiUrl.getApiUrl() + "services/Ams/ServiceRequest/ByIds")
                for (id in serviceRequestIds) {
                    DomainItem.deleteChildren(id, false)
                    DomainItem.deleteByIdAndStatus(id, BaseDomainItem.Status.COMPLETE)
                }
                CWServiceRequestQueryResults.TABLE.deleteRows(false, "queryId = ?", arrayOf(queryId.toString()))
            }

            // Reached for any non-empty result set, even when queryType matched none of the three
            // branches, so the query is always marked not downloaded in that case.
            val updateVals = ContentValues()
            updateVals.put("isDownloaded", 0)
            CWSavedQueries.TABLE.updateRows(false, "id = ?", arrayOf(queryId.toString()), updateVals)
        }
    }

    /**
     * Full download pass. The steps run in this order because each later step reads what earlier
     * ones returned or wrote. The per-type syncs run first, so their new items seed the link walk
     * and count as already known inside it.
     */
    @Throws(JsonProcessingException::class)
    suspend fun sync(cityworksAPI: CityworksApi, userId: Long, employeeSid: Int) {
        syncSavedQueries(cityworksAPI)

        var newlyAddedInspectionDomainItems = InspectionSync.sync(cityworksAPI, userId, employeeSid)
        var newlyAddedWorkorderDomainItems = WorkOrderSync.sync(cityworksAPI, userId, employeeSid)
        var newlyAddedServiceRequestDomainItems = ServiceRequestSync.sync(cityworksAPI, userId, employeeSid)

        // Seeds the link walk with the server ids of the freshly synced items, split by type;
        // items without an external id are skipped.
        val parentActivityIds = ActivityIds(
                newlyAddedInspectionDomainItems.mapNotNull { it.externalDomainItemId }.toMutableList(),
                newlyAddedWorkorderDomainItems.mapNotNull { it.externalDomainItemId }.toMutableList(),
                newlyAddedServiceRequestDomainItems.mapNotNull { it.externalDomainItemId }.toMutableList()
        )

        // Empty accumulator that fetchActivityLinksRecursively fills in place with every fetched
        // link and every linked id not yet held locally.
        val activityLinkModels = ActivityIdLinkModel(
                ActivityIds(
                        ArrayList(), ArrayList(), ArrayList()),
                ActivityLinks(
                        ArrayList(), ArrayList(), ArrayList()))

        // Mutable so that linked items downloaded below can be appended; the merged list then
        // feeds relationship building and the attribute refresh.
        val newlyAddedDomainItems = (newlyAddedInspectionDomainItems + newlyAddedWorkorderDomainItems + newlyAddedServiceRequestDomainItems).toMutableList()

        val linkModel = fetchActivityLinksRecursively(parentActivityIds, activityLinkModels, cityworksAPI, newlyAddedDomainItems)

        // Activities reached only through links are downloaded and persisted here. Inspection and
        // service request ids are converted from strings to Int, while work order ids are passed
        // as strings.
        val otherUserRelatedInspectionDomainItems = InspectionSync.fetchAndPersistInspections(cityworksAPI, linkModel.unavailableActivityIds.inspectionActivityIds.map { it.toInt() }, userId, employeeSid, null)
        AppLog.logInfo("otherUserRelatedInspectionDomainItems $otherUserRelatedInspectionDomainItems ${otherUserRelatedInspectionDomainItems.size}")
        newlyAddedDomainItems.addAll(otherUserRelatedInspectionDomainItems)
        val otherUserRelatedWorkorderDomainItems = WorkOrderSync.fetchAndPersistWorkorders(cityworksAPI, linkModel.unavailableActivityIds.workorderActivityIds, userId, employeeSid, null)
        AppLog.logInfo("otherUserRelatedWorkorderDomainItems $otherUserRelatedWorkorderDomainItems ${otherUserRelatedWorkorderDomainItems.size}")
        newlyAddedDomainItems.addAll(otherUserRelatedWorkorderDomainItems)
        val otherUserRelatedServiceRequestDomainItems = ServiceRequestSync.fetchAndPersistServiceRequests(cityworksAPI, linkModel.unavailableActivityIds.serviceRequestActivityIds.map { it.toInt() }, userId, employeeSid, null)
        AppLog.logInfo("otherUserRelatedServiceRequestDomainItems $otherUserRelatedServiceRequestDomainItems ${otherUserRelatedServiceRequestDomainItems.size}")
        newlyAddedDomainItems.addAll(otherUserRelatedServiceRequestDomainItems)

        // Links from every round and all three types are merged; the same link can appear more
        // than once when it was fetched for both of its ends.
        val allActivityLinks = linkModel.activityLinks.inspectionActivityLinks + linkModel.activityLinks.workorderActivityLinks + linkModel.activityLinks.serviceRequestActivityLinks
        // Relationships are built now from every local item this pass produced, but they are
        // inserted only at the end of sync.
        val domainItemRelationships = buildRelationships(allActivityLinks , newlyAddedDomainItems + otherUserRelatedInspectionDomainItems + otherUserRelatedWorkorderDomainItems + otherUserRelatedServiceRequestDomainItems)

        // The user's own new items and the linked items of the same type are handed on together.
        val newlyAddedInspectionDomainItemsToMarkSynced = newlyAddedInspectionDomainItems + otherUserRelatedInspectionDomainItems

        // With no items, the callee is still called with an empty list rather than skipped, so its
        // empty-list behaviour runs on every pass.
        if (newlyAddedInspectionDomainItemsToMarkSynced.isEmpty()) {
            InspectionDomainItems.deleteInspections(listOf())
            AppLog.logInfo("No Inspections Found")
        } else {
            InspectionDomainItems.deleteInspections(newlyAddedInspectionDomainItemsToMarkSynced.map { it.externalDomainItemId.toInt() })
        }

        val newlyAddedWorkorderDomainItemsToMarkSynced = newlyAddedWorkorderDomainItems + otherUserRelatedWorkorderDomainItems

        if (newlyAddedWorkorderDomainItemsToMarkSynced.isEmpty()) {
            CityworksWorkOrderSync.syncCompletedWorkOrders( listOf())
            AppLog.logInfo("No Workorders Found")
        } else {
            CityworksWorkOrderSync.syncCompletedWorkOrders( newlyAddedWorkorderDomainItemsToMarkSynced.map { it.externalDomainItemId })
        }

        val newlyAddedServiceRequestDomainItemsToMarkSynced = newlyAddedServiceRequestDomainItems + otherUserRelatedServiceRequestDomainItems

        if (newlyAddedServiceRequestDomainItemsToMarkSynced.isEmpty()) {
            ServiceRequestConverter.deleteRequests(listOf())
            AppLog.logInfo("No ServiceRequest Found")
        } else {
            ServiceRequestConverter.deleteRequests(newlyAddedServiceRequestDomainItemsToMarkSynced.map { it.externalDomainItemId.toInt() })
        }

        // Attachments are fetched for both the user's own items and the linked items of each type.
        fetchAndPersistAttachments(cityworksAPI, newlyAddedInspectionDomainItems + otherUserRelatedInspectionDomainItems, newlyAddedWorkorderDomainItemsToMarkSynced, newlyAddedServiceRequestDomainItems + otherUserRelatedServiceRequestDomainItems)
        // refreshAttributeDefinitions removes parent attribute relations for the attribute
        // definitions of every type seen. The new relationship rows carry those same definition
        // ids as parentAttributeDefinition and are inserted after it.
        refreshAttributeDefinitions(newlyAddedDomainItems)
        DomainItemRelationship.TABLE.insertAll(false, domainItemRelationships)
    }

    /**
     * Mirrors the server's saved queries of the three activity types into CWSavedQueries.
     * isDownloaded is a local flag: a query that still exists on the server keeps it, and a new
     * one starts false.
     */
    suspend fun syncSavedQueries(cityworksAPI: CityworksApi) {
        val existingQueries = CWSavedQueries.queryAllSavedQueries()
        // Ids of downloaded queries are captured before the table is rewritten, so the flag
        // survives the reinsert below.
        val previous = existingQueries.filter { it.isDownloaded }.map { it.id }
        val queryTypes = mutableListOf<String>().apply {
            add("Inspection")
            add("Work Order")
            add("Service Request")
        }
        // A null value from the API yields no saved queries, so every local query becomes a
        // deletion candidate below.
        val savedQueryModel = cityworksAPI.fetchSavedQueries(false, true, queryTypes)
        val savedQueries = mutableListOf<CWSavedQueries>()
        savedQueryModel.value?.forEach {
            val cwSavedQuery = CWSavedQueries().apply {
                createdBySid = it.createdBySid
                id = it.id
                name = it.name
                query = it.query
                queryType = it.queryTypes
                isDownloaded = previous.contains(it.id)
            }
            savedQueries.add(cwSavedQuery)
        }

        // Ids held locally but not returned by the server. For example, local 1, 2, 5 and server
        // 2, 5, 8 give 1.
        val idsToDelete = existingQueries.map { it.id } - savedQueries.map { it.id }.toSet()
        idsToDelete.forEach {
            val cwSavedQuery = existingQueries.find { q -> q.id == it }
            AppLog.logInfo("Query deleted in cityworks server id: ${cwSavedQuery?.id} type ${cwSavedQuery?.queryType}")
            // For a removed query, only its result rows of the matching type are deleted; unlike
            // clearDownloadedQuery, the domain items it downloaded are left. A query with any
            // other type has no result rows deleted.
            when (cwSavedQuery?.queryType) {
                "Work Order" -> CWWorkOrderQueryResults.TABLE.deleteRows(false, "queryId = ?", arrayOf("${cwSavedQuery?.id}"))
                "Inspection" -> CWInspectionQueryResults.TABLE.deleteRows(false, "queryId = ?", arrayOf("${cwSavedQuery?.id}"))
                "Service Request" -> CWServiceRequestQueryResults.TABLE.deleteRows(false, "queryId = ?", arrayOf("${cwSavedQuery?.id}"))
            }
        }
        // One ? placeholder is built per id, and the ids are bound as strings in the same order.
        CWSavedQueries.TABLE.deleteRows(false, "id IN (${idsToDelete.joinToString(",") { "?" }})", idsToDelete.map { it.toString() }.toTypedArray())
        // Fetched queries are written after the removals, including those already stored locally.
        CWSavedQueries.TABLE.insertAll(false, savedQueries)
    }


    /**
     * For each distinct type id among the items, removes parent attribute relations for whichever
     * of the inspection, work order and service request attribute definitions that type has.
     * Missing definitions are skipped.
     */
    private fun refreshAttributeDefinitions(newlyAddedSyncedDomainItems: List<DomainItem>) {
        val domainTypeIds = newlyAddedSyncedDomainItems.map { it.workOrderTypeId }.distinct()
        domainTypeIds.forEach {
            val attributeDefinitions = CommonUtil.getAttributeDefinitions(it)
            attributeDefinitions?.get("cw_inspections")?.id?.run { DomainItemRepository.deleteParentAttributeRelations(this.toLong()) }
            attributeDefinitions?.get("cw_workorders")?.id?.run { DomainItemRepository.deleteParentAttributeRelations(this.toLong()) }
            attributeDefinitions?.get("cw_servicerequests")?.id?.run { DomainItemRepository.deleteParentAttributeRelations(this.toLong()) }
        }
    }

    /**
     * Makes one API call per activity type, even when that type's id list is empty.
     */
    private suspend fun fetchActivityLinks(unavailableActivityIds: ActivityIds, cityworksAPI: CityworksApi) : ActivityLinks {
        val inspectionActivityLinks = fetchActivityLinksForActivityIds(cityworksAPI, unavailableActivityIds.inspectionActivityIds, ActivityLinkActivityType.Inspection)
        val workorderActivityLinks = fetchActivityLinksForActivityIds(cityworksAPI, unavailableActivityIds.workorderActivityIds, ActivityLinkActivityType.WorkOrder)
        val serviceRequestActivityLinks = fetchActivityLinksForActivityIds(cityworksAPI, unavailableActivityIds.serviceRequestActivityIds, ActivityLinkActivityType.ServiceRequest)
        return ActivityLinks(inspectionActivityLinks.toMutableList(), workorderActivityLinks.toMutableList(), serviceRequestActivityLinks.toMutableList())
    }

    /**
     * A null value in the response is treated as no links.
     */
    private suspend fun fetchActivityLinksForActivityIds(cityworksAPI: CityworksApi, activityIds: List<String>, activityLinkType: ActivityLinkActivityType) : List<ActivityLink> {
        AppLog.logInfo("Fetching Activity Links...")
        val activityLinks = mutableListOf<ActivityLink>()
        val activityLinkModel = cityworksAPI.fetchActivityLinks(activityIds, activityLinkType)
        activityLinks.addAll(activityLinkModel.value ?: emptyList())
        return activityLinks
    }

    private suspend fun fetchAndPersistAttachments(cityworksAPI: CityworksApi, inspectionDomainItems: List<DomainItem>, workorderDomainItems: List<DomainItem>, serviceRequestsDomainItems: List<DomainItem>) {
        AppLog.logInfo("Fetch and Persist Inspection Attachments")
        InspectionSync.persistInspectionAttachments(cityworksAPI, inspectionDomainItems)
        AppLog.logInfo("Fetch and Persist WorkOrder Attachments")
        WorkOrderSync.fetchAndPersistAttachments(cityworksAPI, workorderDomainItems)
        AppLog.logInfo("Persist ServiceRequest Attachments...")
        ServiceRequestSync.fetchAndPersistAttachments(cityworksAPI, serviceRequestsDomainItems)
    }

    /**
     * Builds an id-to-type map from both ends of each link, then drops any id whose Long value
     * equals the serverId of a known item. Source entries are added after dest entries, so an id
     * seen at both ends keeps its source type.
     */
    private fun mapLinkTypesExcludingKnown(activityLinks: List<ActivityLink>, allDomainItems: List<DomainItem>): Map<String?, ActivityLinkActivityType?> {
        val activityLinksCombined = mutableMapOf<String?, ActivityLinkActivityType?>()
        activityLinksCombined.putAll(activityLinks.map { it.destId to it.destType })
        activityLinksCombined.putAll(activityLinks.map { it.sourceId to it.sourceType })
        val allDomainItemSids = allDomainItems.map { it.serverId }
        return activityLinksCombined.filterNot { uniqueActivityLink -> allDomainItemSids.contains(uniqueActivityLink.key?.toLong()) }
    }



    /**
     * Merges the three per-type maps, with later maps overriding an id's type, then groups the ids
     * by type. Ids whose type is none of the three are dropped.
     */
    private fun splitActivityIdsByType(activityLinks: ActivityLinks, allDomainItems: List<DomainItem>): ActivityIds {
        val uniqueActivityLinksCombined = mapLinkTypesExcludingKnown(activityLinks.inspectionActivityLinks, allDomainItems).toMutableMap()
        uniqueActivityLinksCombined.putAll(mapLinkTypesExcludingKnown(activityLinks.workorderActivityLinks, allDomainItems).toMutableMap())
        uniqueActivityLinksCombined.putAll(mapLinkTypesExcludingKnown(activityLinks.serviceRequestActivityLinks, allDomainItems).toMutableMap())
        return ActivityIds(
                inspectionActivityIds = uniqueActivityLinksCombined.filterValues { uniqueActivityLink -> uniqueActivityLink == ActivityLinkActivityType.Inspection }.keys.filterNotNull().toMutableList(),
                workorderActivityIds = uniqueActivityLinksCombined.filterValues { uniqueActivityLink -> uniqueActivityLink == ActivityLinkActivityType.WorkOrder }.keys.filterNotNull().toMutableList(),
                serviceRequestActivityIds = uniqueActivityLinksCombined.filterValues { uniqueActivityLink -> uniqueActivityLink == ActivityLinkActivityType.ServiceRequest }.keys.filterNotNull().toMutableList()
        )
    }


    /**
     * Walks the link graph one hop per call. Each call fetches links for the given ids, keeps
     * linked ids that are neither local items nor already collected, records them in
     * activityLinkModel and recurses on just those; a call that finds nothing new ends the walk,
     * so cycles terminate. Example: inspection 5 links to work order 9, so 9 is collected. Links
     * of 9 give 5 (local, dropped) and service request 12 (new). Links of 12 give only 9, already
     * collected, so the walk stops.
     */
    suspend fun fetchActivityLinksRecursively(activityIds: ActivityIds, activityLinkModel: ActivityIdLinkModel, cityworksAPI: CityworksApi, allDomainItems: List<DomainItem>): ActivityIdLinkModel {
        val activityLinks = fetchActivityLinks(activityIds, cityworksAPI)
        val linkedActivityIds = splitActivityIdsByType(activityLinks, allDomainItems)

        //Filter the unique Ids that is currently not available with the user
        val unavailableActivityIds = activityLinkModel.unavailableActivityIds
        val uniqueActivityIds = ActivityIds(
                inspectionActivityIds = linkedActivityIds.inspectionActivityIds.filter { unavailableActivityIds.inspectionActivityIds.contains(it).not() }.toMutableList(),
                workorderActivityIds = linkedActivityIds.workorderActivityIds.filter { unavailableActivityIds.workorderActivityIds.contains(it).not() }.toMutableList(),
                serviceRequestActivityIds = linkedActivityIds.serviceRequestActivityIds.filter { unavailableActivityIds.serviceRequestActivityIds.contains(it).not() }.toMutableList()
        )

        // Every fetched link is kept, even when both ends were already known, because
        // relationships are built from these links.
        activityLinkModel.activityLinks.inspectionActivityLinks.addAll(activityLinks.inspectionActivityLinks)
        activityLinkModel.activityLinks.workorderActivityLinks.addAll(activityLinks.workorderActivityLinks)
        activityLinkModel.activityLinks.serviceRequestActivityLinks.addAll(activityLinks.serviceRequestActivityLinks)

        //Update the unavailable activity ids to avoid duplicates
        unavailableActivityIds.inspectionActivityIds.addAll(uniqueActivityIds.inspectionActivityIds)
        unavailableActivityIds.workorderActivityIds.addAll(uniqueActivityIds.workorderActivityIds)
        unavailableActivityIds.serviceRequestActivityIds.addAll(uniqueActivityIds.serviceRequestActivityIds)

        // Recursion depth equals the number of link hops from the seed items, and the same model
        // object is returned from every level.
        if (!uniqueActivityIds.inspectionActivityIds.isNullOrEmpty() || !uniqueActivityIds.workorderActivityIds.isNullOrEmpty() || !uniqueActivityIds.serviceRequestActivityIds.isNullOrEmpty()) {
            fetchActivityLinksRecursively(uniqueActivityIds, activityLinkModel, cityworksAPI, allDomainItems)
        }
        return activityLinkModel
    }

    /**
     * Returns the sid at the other end of [activityLink]: the source sid when
     * [domainItem] is the destination, otherwise the destination sid.
     */
    private fun resolveOtherSidFromDest(activityLink: ActivityLink, domainItem: DomainItem): Long? {
        val knownSid = activityLink.destSid?.toLong()
        return if (domainItem.serverId == knownSid) activityLink.sourceSid?.toLong() else knownSid
    }

    /**
     * Returns the source sid of [activityLink] when it matches [domainItem]'s sid,
     * otherwise the destination sid.
     */
    private fun resolveOtherSidFromSource(activityLink: ActivityLink, domainItem: DomainItem): Long? {
        // Example: for a link with source 10 and dest 20, items 10 and 20 get their own sid back
        // and item 30 gets 20; buildRelationships relies on this to find the items at either end.
        val knownSid = activityLink.sourceSid?.toLong()
        return if (domainItem.serverId != knownSid) activityLink.destSid?.toLong() else knownSid
    }

    /**
     * For a Parent link, the item at the source end is labelled Child and the item at the dest end
     * Parent; any other link type becomes Related. The ordinal of the result is what gets stored.
     */
    private fun resolveLinkType(activityLink: ActivityLink, domainItem: DomainItem): UnityActivityLinkType {
        return if (activityLink.linkType == ActivityLinkType.Parent) {
            if (domainItem.serverId == activityLink.sourceSid?.toLong()) UnityActivityLinkType.Child
            else UnityActivityLinkType.Parent
        } else {
            UnityActivityLinkType.Related
        }
    }

    /**
     * Turns activity links into relationship rows between local items. For each link, every local
     * item at either end is paired with the item at the other end, so a link with both ends local
     * yields one row per direction. A row is made only when the first item's type has an attribute
     * definition matching the other item's classification.
     */
    fun buildRelationships(activityLinks: List<ActivityLink>, allDomainItems: List<DomainItem>): List<DomainItemRelationship> {
        val domainItemRelationships = mutableListOf<DomainItemRelationship>()
        activityLinks.forEach { activityLink ->
            //Add Parent/Child relationships
            val linkTargetDomainItem: List<DomainItem> = allDomainItems.filter { it.serverId == resolveOtherSidFromSource(activityLink, it) }

            linkTargetDomainItem.forEach {
                val attributeDefinitions = CommonUtil.getAttributeDefinitions(it.workOrderTypeId)
                if (attributeDefinitions != null) {
                    val childDomainItemSid = resolveOtherSidFromDest(activityLink, it)
                    // If the other end is not among the local items, childDomainItem is null and
                    // no row is written for this side.
                    val childDomainItem = allDomainItems.firstOrNull { dmItem -> dmItem.serverId == childDomainItemSid }
                    // The other item's relatedItemType chooses which attribute definition of this
                    // item's type anchors the row; an unrecognised classification gives null and
                    // skips the row.
                    val childAttributeDefinition = when (childDomainItem?.relatedItemType) {
                        CityworksWorkOrderSync.getClassificationCode() -> attributeDefinitions["cw_workorders"]?.id
                        InspectionDomainItems.classificationTag -> attributeDefinitions["cw_inspections"]?.id
                        ServiceRequestConverter.getClassification() -> attributeDefinitions["cw_servicerequests"]?.id
                        else -> null
                    }
                    if (childDomainItem?.id != null && childAttributeDefinition != null) {
                        val domainItemRelationship = DomainItemRelationship().apply {
                            parentDomainItem = it.id
                            parentAttributeDefinition = childAttributeDefinition
                            this.childDomainItem = childDomainItem.id
                            status = BaseDomainItem.Status.COMPLETE
                            linkType = resolveLinkType(activityLink, it).ordinal
                        }
                        // contains uses DomainItemRelationship's equals to drop a row already
                        // added; repeats arise because the same link can be fetched in several
                        // rounds.
                        if (!domainItemRelationships.contains(domainItemRelationship)) {
                            domainItemRelationships.add(domainItemRelationship)
                        }
                    }
                }
            }


        }
        return domainItemRelationships
    }

    /**
     * Each string is matched against both parentDomainItem and childDomainItem, which
     * buildRelationships fills with local DomainItem ids. Only rows with a non-null linkType are
     * removed, and one delete runs per id.
     */
    fun deleteRelationshipsForActivityIds(activityIds: List<String>) {
        activityIds.forEach {
            DomainItemRelationship.TABLE.deleteRows(false, "(linkType NOTNULL) AND (parentDomainItem = ? OR childDomainItem = ?)", arrayOf(it, it))
        }
    }

    var lastSyncedId: Int? = null

    /**
     * Sends local changes to the server in two phases: items created locally first, then items
     * with unsynced edits. Service requests take part only in the update phase.
     */
    suspend fun push(cityworksAPI: CityworksAPIService) {

        val createdDomainItems: MutableList<DomainItem> = mutableListOf()
        createdDomainItems.addAll(InspectionPush.getNewDomainItems())
        createdDomainItems.addAll(WorkOrderPush.getUnlinkedDomainItems())
        // Sorted by id in descending order with DomainItemComparator, so the highest local id is
        // pushed first.
        createdDomainItems.sortWith(DomainItemComparator())
        for (createdDomainItem in createdDomainItems) {
            // The item's configured source decides which pusher handles it; service requests and
            // unknown sources are skipped here.
            when (CityworksConfig.getDomainItemSource(createdDomainItem.workOrderTypeId)) {
                BaseDomainItem.CityworksDomainItemSource.CITYWORKS_INSPECTION -> InspectionPush.instance.pushNewInspectionAndUpdateLocal(cityworksAPI, createdDomainItem)
                BaseDomainItem.CityworksDomainItemSource.CITYWORKS_WORKORDER -> WorkOrderPush.instance.pushNewWorkOrderAndUpdateLocal(cityworksAPI, createdDomainItem)
                else -> { }
            }
        }

        // Update candidates are gathered only after the creation loop, so they reflect the local
        // state that loop leaves behind.
        val updatedDomainItems: MutableList<DomainItem> = mutableListOf()
        updatedDomainItems.addAll(InspectionPush.getUnsyncedDomainItems())
        updatedDomainItems.addAll(WorkOrderPush.getUnsyncedLinkedDomainItems())
        updatedDomainItems.addAll(ServiceRequestPush.getUnsyncedItems())

        for (updatedDomainItem in updatedDomainItems) {
            when (CityworksConfig.getDomainItemSource(updatedDomainItem.workOrderTypeId)) {
                BaseDomainItem.CityworksDomainItemSource.CITYWORKS_INSPECTION -> InspectionPush.instance.updateInspection(cityworksAPI, updatedDomainItem)
                BaseDomainItem.CityworksDomainItemSource.CITYWORKS_WORKORDER ->  WorkOrderPush.instance.updateWorkOrder(cityworksAPI, updatedDomainItem)
                BaseDomainItem.CityworksDomainItemSource.CITYWORKS_SERVICEREQUEST -> { ServiceRequestPush.instance.updateServiceRequest(cityworksAPI, updatedDomainItem)}
                else -> { }
            }
        }
    }
}
