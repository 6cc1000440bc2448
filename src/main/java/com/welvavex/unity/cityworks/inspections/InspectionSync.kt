/*
 * Downloads Cityworks inspections for the standard query (-1) and for saved user queries, along
 * with their templates, template entities, asset aliases, comments, labor and equipment costs,
 * answers, attachments and linked activities. It stores them as domain items, relationships and
 * query-result rows. sync runs the standard query and then every saved query already marked
 * downloaded. syncInspectionForQueryIdBlocking handles one query and also pulls in linked
 * inspections, work orders and service requests. Both rely on fetchAndPersistInspections, which
 * fetches records, drops those whose template cannot be obtained, groups child data by inspection
 * id and hands everything to persistInspectionDomainItems. Inspections marked UNSYNCED locally are
 * never downloaded again, but they still count as query members.
 */
package com.welvavex.unity.cityworks.inspections

import android.content.ContentValues
import com.welvavex.cityworks.api.Answer
import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.CityworksApi
import com.welvavex.cityworks.api.models.CodeDesc
import com.welvavex.cityworks.api.models.InspectionBase
import com.welvavex.cityworks.api.models.costs.inspection.InspectionEquipmentCost
import com.welvavex.cityworks.api.models.costs.inspection.InspectionLaborCost
import com.welvavex.cityworks.api.models.entity.AssetAlias
import com.welvavex.cityworks.api.models.form.InspectionAnswer
import com.welvavex.cityworks.api.models.inspection.CommentActivityType
import com.welvavex.cityworks.api.models.inspection.CommentRecord
import com.welvavex.cityworks.api.models.inspection.CommentsByIds
import com.welvavex.cityworks.api.support.InspectionQueryResponse
import com.welvavex.cityworks.api.support.InspectionUserQueryResponse
import com.welvavex.common.db.DbUtils
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.State
import com.welvavex.unity.cityworks.common.ActivityIdLinkModel
import com.welvavex.unity.cityworks.common.ActivityIds
import com.welvavex.unity.cityworks.common.ActivityLinks
import com.welvavex.unity.cityworks.common.AllActivitySync
import com.welvavex.unity.cityworks.common.AttachmentsSync
import com.welvavex.unity.json.work.AvailableAttachmentJson
import com.welvavex.unity.cityworks.common.CityworksApiUrl
import com.welvavex.unity.cityworks.common.CommonConfigSync
import com.welvavex.unity.cityworks.common.CommonUtil
import com.welvavex.unity.cityworks.common.RestLayerKey
import com.welvavex.unity.cityworks.inspections.observations.ObservationDefinitions
import com.welvavex.unity.cityworks.servicerequests.ServiceRequestSync
import com.welvavex.unity.cityworks.sql.config.CWInspectionTemplate
import com.welvavex.unity.cityworks.sql.work.CWInspectionQueryResults
import com.welvavex.unity.cityworks.sql.work.CWQueryResults
import com.welvavex.unity.cityworks.sql.work.CWSavedQueries
import com.welvavex.unity.cityworks.sql.work.CityworksInspectionAnswers
import com.welvavex.unity.cityworks.workorders.WorkOrderSync
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.db.work.AttachmentFileCleaner
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.db.work.DomainItemRelationship
import com.welvavex.unity.db.work.sql.WorkOrderTable
import com.welvavex.util.android.JsonMapper
import kotlinx.serialization.json.Json
import kotlinx.coroutines.runBlocking

/**
 * Inspection sync pulls record data, comments, labor costs, equipment costs, and asset
 * data from the Cityworks API, converts them into DomainItem objects, and persists them to the Unity database.
 **/
object InspectionSync {
    /**
     * Map from asset alias name to layer key. Every fetchAndPersistInspections call rebuilds it
     * just before persistInspectionDomainItems reads it, so it only reflects the template entities
     * of the latest batch.
     */
    private var assetLayerMap: Map<String, RestLayerKey> = HashMap()

    /**
     * Returns the ids of complete local inspection items whose SYNC_STATUS is UNSYNCED; items
     * without an external id are skipped. Callers subtract these ids from server results so that
     * local edits are not replaced by a fresh download.
     */
    private fun getUnsyncedInspectionIds(): List<Int> {
        return InspectionDomainItems.getCompleteDomainItems()
            .filter {
                it.getValue("SYNC_STATUS") == "UNSYNCED"
            }
            .mapNotNull { it.externalDomainItemId?.toInt() }
    }

    // When queryId = -1, it means primary/standard Inspection query
    private fun persistInspectionDomainItems(userId: Long,
                                             inspections: List<InspectionBase>,
                                             comments: Map<String, String>,
                                             laborCostMap: Map<Int, MutableList<InspectionLaborCost>>,
                                             equipmentCostMap: Map<Int, MutableList<InspectionEquipmentCost>>,
                                             assetTypeToMapLayerMap: Map<String, RestLayerKey>,
                                             queryId: Int?): List<DomainItem> {
        // Saves the converted inspections by upsert, then builds asset domain items per template
        // and links each newly inserted asset to its inspection. The ByIds endpoint URL goes to
        // both converters. The returned list holds only inspection items, not assets.
        val inspUrl = CityworksApiUrl.getApiUrl() + "services/Ams/Inspection/ByIds"
        val inspectionDomainItems = InspectionDomainItems.convertInspections(
            userId, inspections,
            comments, inspUrl, laborCostMap, equipmentCostMap, queryId
        )
        // Maps each inspection's external Cityworks id to its local domain item id, so that asset
        // relationships can point at the local parent.
        val inspectionDomainItemsMap = mutableMapOf<Long, Long>()
        val fetchedAssetsLookup = mutableListOf<DomainItem>()
        val relationshipsLookup = mutableListOf<DomainItemRelationship>()

        // Upsert: updateWorkOrder is tried first, and insertWorkOrderRecord runs only when it
        // returns false.
        inspectionDomainItems.forEach { domainItem ->
            inspectionDomainItemsMap[domainItem.externalId.toLong()] = domainItem.id
            domainItem.putValue("lastSyncedTime", System.currentTimeMillis())
            if (!DomainItemRepository.updateWorkOrder(domainItem))
                DomainItemRepository.insertWorkOrderRecord(domainItem)
        }

        // Asset items are built once per distinct template, because the asset attribute definition
        // comes from that template's form attributes. Each call receives only the inspections of
        // that template.
        val uniqueTemplateItems = inspectionDomainItems
            .distinctBy { it.getValue("inspTemplateId") }

        // The first item of each template represents that template. For example, inspections 10
        // and 11 on template 4 and inspection 12 on template 5 give two passes, one with {10, 11}
        // and one with {12}.
        for (domainItem in uniqueTemplateItems) {
            val templateInspIds = inspectionDomainItems
                .filter { it.getValue("inspTemplateId") == domainItem.getValue("inspTemplateId") }
                .map { it.externalId.toLong() }
                .toSet()
            // Raw InspectionBase records are matched back by id. A record with a null inspectionId
            // never matches and gets no asset items.
            val templateInspections = inspections.filter { insp ->
                insp.inspectionId?.let { it.toLong() in templateInspIds } == true
            }
            // The attribute definitions of the representative item's workOrderTypeId are searched
            // for the assetToInspect column. If none matches, assetAttrDefinition is null and the
            // relationships below carry a null parentAttributeDefinition.
            val attrDefinitions = CommonUtil.getAttributeDefinitions(domainItem.workOrderTypeId)
            val assetAttrDefinition = attrDefinitions?.values?.find {
                it.columnName == "assetToInspect"
            }

            InspectionDomainItems.createAssetDomainItems(
                userId, templateInspections, assetAttrDefinition,
                inspUrl, assetTypeToMapLayerMap, queryId
            ).also { domainItems ->
                domainItems.forEach { it.putValue("lastSyncedTime", System.currentTimeMillis()) }
                // Items that updateWorkOrder could not update are treated as new. Only they get
                // relationships, and they are batch-inserted after the loop; updated assets get no
                // new relationship here.
                domainItems.filter { !DomainItemRepository.updateWorkOrder(it) }
                    .also { unsavedItems ->
                        // populate relationships between each asset and related inspection
                        relationshipsLookup.addAll(unsavedItems.map {
                            DomainItemRelationship().apply {
                                parentAttributeDefinition = assetAttrDefinition?.id
                                // The parent is looked up by the asset item's externalId. When no
                                // inspection in this batch has that id, the relationship gets -1
                                // as its parent.
                                parentDomainItem = inspectionDomainItemsMap[it.externalId.toLong()] ?: -1L
                                childDomainItem = it.id
                                status = BaseDomainItem.Status.COMPLETE
                            }
                        })
                    }.also { fetchedAssetsLookup.addAll(it) }
            }
        }

        // Save the asset domain items that were not updated
        WorkOrderTable.instance.insertAll(false, fetchedAssetsLookup)
        // All relationships are inserted in one batch, after the asset items collected across
        // every template pass have been written.
        DomainItemRelationship.TABLE.insertAll(false, relationshipsLookup)
        return inspectionDomainItems
    }

    /**
     * Resolves each alias entry to a layer key by trying the asset name first, then each alias
     * name in order, until findAssetTypePair returns a pair. Every alias name of that entry then
     * maps to the found key; the asset name is a key only if it also appears among the aliases.
     * Entries where nothing resolves add nothing, and a later entry overwrites an earlier one that
     * shares an alias name. For example, Pipe with aliases [Main, Lateral], where only Main
     * resolves to K, gives Main→K and Lateral→K.
     */
    private fun buildAssetAliasMap(assetAliases: List<AssetAlias>): Map<String, RestLayerKey> {
        val aliasMap = mutableMapOf<String, RestLayerKey>()
        assetAliases.forEach { assetAlias: AssetAlias ->
            val assetName = assetAlias.assetName ?: ""
            val aliasNames = assetAlias.aliasNames ?: listOf()
            var assetType = CommonUtil.findAssetTypePair(assetName)
            if (assetType == null) {
                for (aliasName in aliasNames) {
                    assetType = CommonUtil.findAssetTypePair(aliasName)
                    if (assetType != null)
                        break
                }
            }

            if (assetType != null) {
                for (aliasName in aliasNames) {
                    aliasMap[aliasName] = assetType
                }
            }
        }
        return aliasMap
    }

    /**
     * Syncs one query in these steps: resolve its ids and download those not unsynced locally.
     * Then follow activity links to pull linked inspections, work orders and service requests the
     * query did not return. Finally rebuild relationships, flag the query downloaded and fetch
     * attachments.
     */
    private suspend fun syncInspectionForQueryId(queryId: Int): Int {
        val cityworksAPI = CityworksAPIService(CityworksApiUrl.getApiUrl())
        val employeeSid = State.getInstance().cityworksEmployeeSid.toInt()
        val currentUserId = State.getInstance().currentUserId
        val publishedInspections = ArrayList<DomainItem>()
        val locallyUnsyncedInspectionIds = getUnsyncedInspectionIds()
        // A null result means the id request failed. The saved query is flagged isDownloaded = 0
        // and 0 is returned without touching anything else.
        val inspectionIdsForCurrentQueryId = fetchInspectionIdsForQueryId(cityworksAPI, employeeSid, queryId) ?: run {
            val failedValues = ContentValues()
            failedValues.put("isDownloaded", 0)
            CWSavedQueries.TABLE.updateRows(false, "id = ?", arrayOf(queryId.toString()), failedValues)
            return 0
        }
        // Locally unsynced inspections are not downloaded again
        val inspectionIds = inspectionIdsForCurrentQueryId - locallyUnsyncedInspectionIds
        // Results are saved under this queryId, so ids the server does not return are removed from
        // this query's result rows.
        val inspectionSet = fetchAndPersistInspections(cityworksAPI, inspectionIds, currentUserId, employeeSid, queryId)

        publishedInspections.addAll(inspectionSet)
        val inspectionExternalIds = inspectionSet.mapNotNull { it.externalDomainItemId }

        // The walk starts from the downloaded inspection ids with empty accumulators. The result's
        // unavailableActivityIds drive the three downloads below, and its activityLinks feed
        // buildRelationships.
        val activityIdLinks = AllActivitySync.fetchActivityLinksRecursively(
            ActivityIds(inspectionExternalIds.toMutableList(), mutableListOf(), mutableListOf()),
            ActivityIdLinkModel(
                ActivityIds(mutableListOf(), mutableListOf(), mutableListOf()),
                ActivityLinks(mutableListOf(), mutableListOf(), mutableListOf())
            ),
            cityworksAPI,
            inspectionSet
        )

        // Linked records are fetched with a null queryId, so no query-result rows are pruned on
        // their behalf.
        val otherUserRelatedInspections = fetchAndPersistInspections(
            cityworksAPI, activityIdLinks.unavailableActivityIds.inspectionActivityIds.map { it.toInt() },
            currentUserId, employeeSid, null
        )
        AppLog.logInfo("otherUserRelatedInspectionDomainItems $otherUserRelatedInspections ${otherUserRelatedInspections.size}")
        publishedInspections.addAll(otherUserRelatedInspections)

        val otherUserRelatedWorkorders = WorkOrderSync.fetchAndPersistWorkorders(
            cityworksAPI, activityIdLinks.unavailableActivityIds.workorderActivityIds, currentUserId, employeeSid, null
        )
        AppLog.logInfo("otherUserRelatedWorkorderDomainItems $otherUserRelatedWorkorders ${otherUserRelatedWorkorders.size}")
        publishedInspections.addAll(otherUserRelatedWorkorders)

        val otherUserRelatedServiceRequests = ServiceRequestSync.fetchAndPersistServiceRequests(
            cityworksAPI, activityIdLinks.unavailableActivityIds.serviceRequestActivityIds.map { it.toInt() },
            currentUserId, employeeSid, null
        )
        AppLog.logInfo("otherUserRelatedServiceRequestDomainItems $otherUserRelatedServiceRequests ${otherUserRelatedServiceRequests.size}")
        publishedInspections.addAll(otherUserRelatedServiceRequests)

        // Relationships are built from the links of all three activity types, matched against
        // every item published in this call, including linked work orders and service requests.
        val relationships = AllActivitySync.buildRelationships(
            activityIdLinks.activityLinks.inspectionActivityLinks +
                    activityIdLinks.activityLinks.workorderActivityLinks +
                    activityIdLinks.activityLinks.serviceRequestActivityLinks,
            publishedInspections
        )

        // Only inspection items continue past this point: their old relationships are deleted
        // before the new set is inserted, and only their attachments are downloaded.
        val allDomainItems = inspectionSet + otherUserRelatedInspections

        val cwActivityIds = allDomainItems.map { it.externalDomainItemId }
        AllActivitySync.deleteRelationshipsForActivityIds(cwActivityIds)

        DomainItemRelationship.TABLE.insertAll(false, relationships)
        val contentValues = ContentValues()
        // The query is flagged downloaded only after its relationships are saved. An exception
        // thrown earlier leaves the flag unchanged.
        contentValues.put("isDownloaded", 1)
        CWSavedQueries.TABLE.updateRows(
            false,
            "id = ?",
            arrayOf(queryId.toString()),
            contentValues
        )
        // Return example: the query returns ids [1, 2, 3], id 3 is unsynced locally, and two items
        // are saved, giving 2 + 1 = 3.
        AppLog.logInfo("Persist Inspection Attachments...")
        persistInspectionAttachments(cityworksAPI, allDomainItems)
        // Downloaded inspections plus the locally unsynced ones that belong to the query
        return inspectionSet.size + inspectionIdsForCurrentQueryId.intersect(locallyUnsyncedInspectionIds).size
    }

    /**
     * Shared pipeline for one batch of inspection ids. It fetches records and prunes query results
     * the server no longer returns. It downloads missing templates and drops inspections whose
     * template cannot be obtained. It then loads asset aliases, comments and costs keyed by
     * inspection id, persists the domain items and finally their answers. A null queryId skips all
     * query-result pruning, and a failed fetch is treated as an empty batch.
     */
    suspend fun fetchAndPersistInspections(cityworksAPI: CityworksApi, inspectionIds: List<Int>, userId: Long,
                                           employeeSid: Int, queryId: Int?): List<DomainItem> {
        AppLog.logInfo("Inspections")
        AppLog.logInfo("-----")
        // inspections is reassigned below when templates are missing, so later steps only see
        // inspections whose templates are present.
        var inspections: List<InspectionBase> = cityworksAPI.fetchInspections(inspectionIds).value ?: listOf()
        inspections.forEach {
            AppLog.logInfo("${it.inspectionId}, ${it.inspTemplateName}, ${it.inspTemplateId}, ${it.status}")
        }

        AppLog.logInfo("")
        if (queryId != null) {
            // Remove query results of inspections the server did not return
            val missingInspectionIds = (inspectionIds - inspections.map { it.inspectionId }.toSet())
                .map { it.toString() }

            // Only this query's rows are deleted. For example, requesting [5, 6, 7] when the
            // server returns 5 and 7 deletes the row for 6 under this queryId.
            val selection = "queryId = " + queryId +
                    " AND inspectionId" +
                    " IN (" + DbUtils.buildPlaceholders(missingInspectionIds.size) + ")"
            val whereArgs = missingInspectionIds.toTypedArray()
            CWInspectionQueryResults.TABLE.deleteRows(false, selection, whereArgs)
        }

        AppLog.logInfo("Inspection Template Ids")
        AppLog.logInfo("-----")
        // Template ids without duplicates; inspections with a null template id contribute none.
        val templateIds = inspections.mapNotNull { it.inspTemplateId }.distinct()
        templateIds.forEach {
            AppLog.logInfo(it.toString())
        }
        AppLog.logInfo("")

        // Only templates that are not persisted yet are downloaded.
        val persistedTemplateIds = CWInspectionTemplate.findAllTemplates()
            .map { it.inspTemplateId }
        // Only templates missing from the local template table are requested, so a template
        // already stored is not refreshed here.
        val newTemplateIds = templateIds - persistedTemplateIds

        // These ids are used for comments, costs and answers. They are narrowed together with
        // inspections when a template fails to download.
        var possibleInspIds = inspections.mapNotNull { it.inspectionId }

        if (newTemplateIds.isNotEmpty()) {
            AppLog.logInfo("Inspection Templates")
            AppLog.logInfo("-----")

            val inspectionTemplates = cityworksAPI.fetchInspectionTemplates(newTemplateIds).value ?: listOf()

            // When a template id is not found on the server for an inspection id then
            // the possibleInspIds cannot be synced
            if (inspectionTemplates.size != newTemplateIds.size) {
                // A count mismatch means some requested templates were not returned, so the
                // inspections that use them are dropped from this batch.
                val downloadedTemplateIds = inspectionTemplates.map { it.inspTemplateId }
                val nonDownloadedTemplateIds = newTemplateIds - downloadedTemplateIds
                AppLog.logError("Inspection templates not found for template Ids" +
                        " $nonDownloadedTemplateIds")
                val filteredInspections = inspections.filter {
                    !nonDownloadedTemplateIds.contains(it.inspTemplateId) }
                val filteredInspIds = filteredInspections.mapNotNull { it.inspectionId }
                if (queryId != null) {
                    val nonDownloadedInspectionRecords = inspections.filter {
                        nonDownloadedTemplateIds.contains(it.inspTemplateId)
                    }
                    // Result rows are matched by inspectionId only, so these inspections leave the
                    // results of every query, not just this one.
                    CWInspectionQueryResults.TABLE.deleteIn(
                        false,
                        CWInspectionQueryResults.TABLE.getColumn("inspectionId"),
                        nonDownloadedInspectionRecords.map { it.inspectionId }
                    )
                }
                inspections = filteredInspections
                possibleInspIds = filteredInspIds
            }

            // Returned templates and their related configuration are saved through
            // CommonConfigSync before the inspections using them are persisted.
            if (inspectionTemplates.isNotEmpty()) {
                inspectionTemplates.forEach {
                    AppLog.logInfo("${it.inspTemplateId}, ${it.inspTemplateName}")
                }

                val templateConfig = CommonConfigSync.fetchUniversalCustomFields(cityworksAPI)
                CommonConfigSync.fetchAndPersistCrewCostAndActivityTemplates(
                    cityworksAPI, employeeSid, userId, inspectionTemplates, listOf(), templateConfig
                )
                AppLog.logInfo("")
            }
        }

        AppLog.logInfo("Inspection Templates Entities")
        AppLog.logInfo("-----")
        // Entities are requested for every template id of the batch, including templates already
        // stored and those whose inspections were just dropped.
        val templateEntities = cityworksAPI.fetchInspectionTemplateEntities(templateIds).value ?: listOf()
        templateEntities.forEach {
            AppLog.logInfo("${it.inspTemplateId}, ${it.applyToEntity}")
        }
        AppLog.logInfo("")

        AppLog.logInfo("Asset Aliases")
        AppLog.logInfo("-----")
        // The applyToEntity names select which alias entries matter; the full alias list is
        // fetched and then filtered locally.
        val assetNames = templateEntities.map { it.applyToEntity }.toSet()
        val assetAliases = cityworksAPI.fetchAssetAliases().value ?: listOf()
        assetAliases.filter { it.assetName in assetNames }.let { allAliases ->
            allAliases.forEach { aliasList ->
                AppLog.logInfo("Asset Name: ${aliasList.assetName} ->")
                aliasList.aliasNames?.forEach { assetName ->
                    AppLog.logInfo("  Alias Name: $assetName")
                }
                AppLog.logInfo("-----")
            }
            // This replaces the object-level map even when no alias matches, so a batch never
            // reuses the previous batch's layer keys.
            assetLayerMap = buildAssetAliasMap(allAliases)
        }

        var comments = mapOf<String, String>()
        AppLog.logInfo("Inspection Comments")
        AppLog.logInfo("-----")
        // Comments are requested for possibleInspIds converted to strings, and the response map
        // uses String keys.
        val inspectionCommentsByIds = cityworksAPI.fetchCommentsByIds(
            CommentsByIds(
                possibleInspIds.map { it.toString() },
                CommentActivityType.Inspection
            )
        )
        // Each non-empty record list becomes one text block. Records with a blank comment add
        // nothing. Each other record adds "By author : local date", a newline, the comment and a
        // newline, preceded by an extra newline unless it sits at index 0. Two records give "By A
        // : d1\nc1\n\nBy B : d2\nc2\n".
        inspectionCommentsByIds.value
            ?.filterValues{ it.isNotEmpty() }
            ?.forEach{(commentsId: String, commentsRecord: List<CommentRecord>) ->
                comments = comments.toMutableMap().apply {
                    put(
                        commentsId,
                        commentsRecord.foldIndexed("") { index, acc, record ->
                            val comment = record.comments ?: ""
                            if (comment.isNotEmpty()) {
                                acc +
                                        (if (index == 0) "" else "\n") +
                                        "By ${record.authorName} : ${JsonMapper.convertFlexibleToLocal(record.dateCreated)}" +
                                        "\n" +
                                        comment +
                                        "\n"
                            } else {
                                acc
                            }
                        })
                    }
            }

        comments.forEach { (key, value) ->
            AppLog.logInfo("Id- $key, Comment - $value")
        }
        AppLog.logInfo("")

        AppLog.logInfo("Inspection Labor Costs")
        AppLog.logInfo("-----")
        val inspectionLaborCosts = cityworksAPI.fetchInspectionLaborCosts(
            possibleInspIds
        )
            .value ?: listOf()
        // Groups labor costs by inspection id; a null inspectionId falls into bucket 0.
        var laborCosts = mutableMapOf<Int, MutableList<InspectionLaborCost>>()
        inspectionLaborCosts.forEach {
            AppLog.logInfo("${it.inspectionId}, ${it.laborName}")
            val inspectionId = it.inspectionId ?: 0
            // When a list already exists, add returns a Boolean and the let fetches that same list
            // back, so the existing list is reassigned to itself. Otherwise a one-element list
            // starts the bucket.
            laborCosts[inspectionId] = laborCosts[inspectionId]
                ?.add(it)
                ?.let { laborCosts[inspectionId]!! }
                ?: mutableListOf(it)
        }
        AppLog.logInfo("")

        AppLog.logInfo("Inspection Equipment Costs")
        AppLog.logInfo("-----")
        val inspectionEquipmentCosts = cityworksAPI.fetchInspectionEquipmentCosts(possibleInspIds).value ?: listOf()
        // Same grouping as the labor costs, using also to append to the existing list and return
        // it.
        var equipmentCosts = mutableMapOf<Int, MutableList<InspectionEquipmentCost>>()
        inspectionEquipmentCosts.forEach {
            AppLog.logInfo("${it.inspectionId}, ${it.equipmentCostId}")
            val inspectionId = it.inspectionId ?: 0
            equipmentCosts[inspectionId] = equipmentCosts[inspectionId]
                ?.also{inspectionEquipmentsCost ->
                    inspectionEquipmentsCost.add(it)
                }
                ?: mutableListOf(it)
        }
        AppLog.logInfo("")

        AppLog.logInfo("Persist Inspection...")
        // Persists the filtered inspections together with the assetLayerMap built above.
        val saveInspectionsDomainItems = persistInspectionDomainItems(userId,
            inspections = inspections, comments = comments,
            laborCostMap = laborCosts, equipmentCostMap = equipmentCosts,
            assetTypeToMapLayerMap = assetLayerMap,
            queryId = queryId)

        AppLog.logInfo("Inspection Answers...")

        // Answers are stored after the domain items because persistInspectionAnswers matches them
        // against InspectionDomainItems.getCompleteDomainItems().
        val inspectionAnswers = cityworksAPI.fetchInspectionAnswers(
            possibleInspIds
        ).value ?: listOf()
        AppLog.logInfo("Received ${inspectionAnswers.size} Inspection Answers")
        persistInspectionAnswers(inspectionAnswers)

        return saveInspectionsDomainItems
    }

    // When queryId = -1, it means primary/standard Inspection query
    suspend fun fetchInspectionIdsForQueryId(cityworksAPI: CityworksApi, employeeSid: Int, queryId: Int): List<Int>? {
        // Returns null only when a saved-query request fails. The standard query (-1) branch
        // always returns a list, which is empty when the response has no value.
        if (queryId != -1) {
            val response: Answer<InspectionUserQueryResponse> =
                cityworksAPI.fetchInspectionUserQueryResponse(queryId)
            if (response.isFailure) {
                AppLog.logInfo("Failed to Download InspectionIds for QueryId $queryId")
                return null
            }
            val queryResults = CWQueryResults()
            queryResults.queryId = queryId
            queryResults.queryType = "Inspection"
            queryResults.resultJson = response.value.toString()
            // The raw response text is stored per queryId and replaces an earlier row on conflict.
            CWQueryResults.TABLE.insertWithConflict(false, queryResults, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE)

            // Ids come from response.value.value.results; a null anywhere in that chain gives an
            // empty list.
            val inspectionIds = response.value
                ?.value
                ?.results
                ?.map { it.inspectionId!!.toInt() }
                ?: listOf()
            // One CWInspectionQueryResults row is inserted for each id under this queryId.
            CWInspectionQueryResults.TABLE.insertAll(false, inspectionIds.map {
                CWInspectionQueryResults().apply {
                    this.queryId = queryId
                    inspectionId = it } })

            return inspectionIds
        } else {
            // Standard query: every status id in the city_works_inspection_status domain, minus
            // the configured end status, is sent as the status filter.
            val statusListIds = FormDefinitionStore.domainValuesByName["city_works_inspection_status"]
                ?.values
                ?.map { it.id.toString() }

            val completeStatusJSON = SettingsStore.getOverrideStore().getString(
                State.UserSpecificPrefs.pk_cityworks_insp_end_status.name,
                ""
            )
            // The end status is removed only when the override setting holds CodeDesc JSON and the
            // domain is loaded. For example, ids "1", "2", "3" with end code "3" send ["1", "2"].
            // Without the domain, the filter list is empty.
            val inspectionStatusList = if (completeStatusJSON.isNotEmpty()
                && statusListIds != null) {
                val inspEndStatusId = Json.decodeFromString(
                    CodeDesc.serializer(),
                    completeStatusJSON
                ).code
                statusListIds.filter{ status ->
                    status != inspEndStatusId }
            } else {
                statusListIds ?: listOf()
            }

            AppLog.logInfo("Inspection Ids")
            AppLog.logInfo("-----")
            val response: Answer<InspectionQueryResponse> =
                cityworksAPI.fetchDefaultInspectionQueryResponse(employeeSid, statusList = inspectionStatusList)

            val inspectionIds = response.value
                ?.value
                ?.results
                ?.map { it.inspectionId!!.toInt() }
                ?: listOf()

            inspectionIds.forEach { inspectionId ->
                AppLog.logInfo("$inspectionId")
            }
            AppLog.logInfo("")
            // These rows are saved under queryId -1, the standard query.
            CWInspectionQueryResults.TABLE.insertAll(false, inspectionIds.map {
                CWInspectionQueryResults().apply {
                    this.queryId = -1
                    inspectionId = it } })

            return inspectionIds
        }
    }

    /**
     * Converts answers against all complete inspection domain items and batch-inserts the result.
     * When no complete item has an external id, nothing is written.
     */
    fun persistInspectionAnswers(inspectionAnswers: List<InspectionAnswer>, skipObservations: Boolean = false) {
        val domainItems = InspectionDomainItems.getCompleteDomainItems()
        val externalInspIds = domainItems.filter { it.externalDomainItemId != null }
            .map { it.externalDomainItemId.toIntOrNull() ?: 0 }
        if (externalInspIds.isEmpty()) return

        val valuesJsonList = ObservationDefinitions.convertInspectionAnswersToValuesJson(inspectionAnswers, domainItems)
        CityworksInspectionAnswers.TABLE.insertAll(false, valuesJsonList)
    }

    /**
     * Downloads attachment metadata for the external ids of the given items and records which
     * files are available.
     */
    suspend fun persistInspectionAttachments(cityworksAPI: CityworksApi,
                                             allInspectionDomainItems: List<DomainItem>) {
        val inspectionRecordIds = allInspectionDomainItems.mapNotNull{ it.externalDomainItemId?.toInt() }
        AppLog.logInfo("Inspection Attachments")
        AppLog.logInfo("-----")
        val inspectionAttachments = cityworksAPI.fetchInspectionAttachments(inspectionRecordIds).value ?: listOf()
        inspectionAttachments.forEach {
            AppLog.logInfo("${it.inspectionId}, ${it.attachment}")
        }
        AppLog.logInfo("")

        val availableAttachmentsList = mutableListOf<AvailableAttachmentJson>()
        val inspectionDomainItemIds = allInspectionDomainItems.map{ it.id }
        // Ids of the attachment files already stored for these domain items
        val existingAttachmentFileIds =
            AttachmentFileCleaner.findFileGlobalIdsByDomainItemIds(inspectionDomainItemIds)
        // existingAttachmentFileIds is passed as a MutableList, so changes made inside
        // addInspectionAvailableAttachments are visible to the check below. A non-empty list
        // afterwards is handed to deleteAttachmentsRemovedFromServer.
        AttachmentsSync.addInspectionAvailableAttachments(
            availableAttachmentsList, inspectionAttachments.toMutableList(), existingAttachmentFileIds as MutableList<String>)

        if (existingAttachmentFileIds.isNotEmpty()) {
            AttachmentFileCleaner.deleteAttachmentsRemovedFromServer(existingAttachmentFileIds)
        }

        AppLog.logInfo("Cityworks - Persist inspection attachments size- ${availableAttachmentsList.size}")
        // Only the collected availability entries are saved here.
        AttachmentsSync.saveAvailableAttachments(availableAttachmentsList)
    }

    /**
     * Full inspection sync. It clears query results except those of locally unsynced inspections,
     * runs the standard query, then runs each saved query already marked downloaded, and returns
     * every persisted item. An id already downloaded by an earlier query in this run is not
     * fetched again. Saved queries whose id request fails are flagged isDownloaded = 0.
     */
    suspend fun sync(
        cityworksAPI: CityworksApi,
        userId: Long,
        employeeSid: Int
    ): List<DomainItem> {
        val downloadedInspectionIds = mutableMapOf<Int, List<Int>>()
        val publishedInspections = ArrayList<DomainItem>()
        val locallyUnsyncedInspectionIds = getUnsyncedInspectionIds()

        // Delete query results except those of locally unsynced inspections.
        val deleteSelection = "inspectionId" +
                " NOT IN (" + DbUtils.buildPlaceholders(locallyUnsyncedInspectionIds.size) + ")"
        val deleteWhereArgs = locallyUnsyncedInspectionIds.map { it.toString() }.toTypedArray()
        // Rows are cleared first so that ids a query no longer returns do not survive. Rows of
        // unsynced inspections are kept because those inspections are not downloaded again.
        CWInspectionQueryResults.TABLE.deleteRows(false, deleteSelection, deleteWhereArgs)

        // Fetch all primary inspection query results
        val inspectionIdsForStandardQuery = fetchInspectionIdsForQueryId(cityworksAPI, employeeSid, -1) ?: listOf()
        // A failed standard query yields an empty list here instead of stopping the sync.
        downloadedInspectionIds[-1] = inspectionIdsForStandardQuery
        // Locally unsynced inspections are not downloaded again
        val inspectionIdsToDownload = inspectionIdsForStandardQuery - locallyUnsyncedInspectionIds
        publishedInspections.addAll(fetchAndPersistInspections(cityworksAPI, inspectionIdsToDownload, userId, employeeSid, -1))

        val queriesFailedToDownload = mutableListOf<Int>()
        // findDownloadedQueriesByType supplies the saved Inspection queries to refresh, and each
        // query.id must be non-null.
        for (query in CWSavedQueries.findDownloadedQueriesByType("Inspection")) {
            val inspectionIds = fetchInspectionIdsForQueryId(cityworksAPI, employeeSid, query.id!!)
            // Example: the standard query returns [1, 2]; query 7 returns [2, 3], so only 3 is
            // fetched; query 8 then returns [3, 4], so only 4 is fetched.
            if (inspectionIds != null) {
                // Download inspection ids which are not downloaded by any other query till now
                val newInspectionIds = (inspectionIds - locallyUnsyncedInspectionIds).filterNot { inspId ->
                    downloadedInspectionIds.values.flatten().contains(inspId)
                }
                publishedInspections.addAll(fetchAndPersistInspections(cityworksAPI,
                    newInspectionIds, userId,
                    employeeSid, query.id!!))
                // Remember the query's inspection ids for the following queries
                downloadedInspectionIds[query.id!!] = inspectionIds
            } else {
                queriesFailedToDownload.add(query.id!!)
            }
        }

        // Mark queries that failed to download as not downloaded
        queriesFailedToDownload
            .filter { it != -1 }
            .forEach { queryId ->
                val contentValues = ContentValues()
                contentValues.put("isDownloaded", 0)
                CWSavedQueries.TABLE.updateRows(
                    false,
                    "id = ?",
                    arrayOf(queryId.toString()),
                    contentValues
                )
            }

        return publishedInspections
    }

    /**
     * Syncs the inspections of the given query and returns their count.
     **/
    fun syncInspectionForQueryIdBlocking(queryId: Int): Int {
        var result = 0
        runBlocking {
            // lastSyncedId holds the query id while the sync runs and is reset to null afterwards,
            // including when an exception was caught.
            AllActivitySync.lastSyncedId = queryId
            // Any exception from the sync is logged and swallowed, leaving result at 0.
            try {
                result = syncInspectionForQueryId(queryId)
            } catch (e: Exception) {
                AppLog.logFatal("Exception while downloading query Id" +
                        " $queryId ${e.message}" )
            }

            AllActivitySync.lastSyncedId = null
        }
        // The form definition cache is cleared after every run, whether it succeeded or not.
        FormDefinitionStore.clearCache()
        return result
    }
}
