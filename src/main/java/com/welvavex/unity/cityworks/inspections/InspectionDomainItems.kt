/*
 * Turns Cityworks inspection records into local domain items, builds child asset items for the
 * features those inspections cover, and removes items the server no longer returns.
 * convertInspections maps each InspectionBase to a DomainItem, reusing the stored id when the same
 * inspection is already kept locally as COMPLETE. createAssetDomainItems filters inspections to
 * supported asset types, creates one child asset item per inspection and then prunes stale
 * children. submitAssetFeatures saves user-selected map features as draft child items, but only
 * while no sync is running. Settings are read from SettingsStore, and the current user, module and
 * employee come from the State singleton.
 */
package com.welvavex.unity.cityworks.inspections

import app.cost.sync.putInspectionEquipmentCosts
import app.cost.sync.putInspectionLaborCosts
import com.esri.core.geometry.Envelope
import com.esri.core.geometry.Geometry
import com.esri.core.geometry.Point
import com.esri.core.geometry.SpatialReference
import com.google.common.collect.LinkedListMultimap
import com.google.common.collect.Multimap
import com.welvavex.cityworks.api.models.CodeDesc
import com.welvavex.cityworks.api.models.InspectionBase
import com.welvavex.cityworks.api.models.costs.inspection.InspectionEquipmentCost
import com.welvavex.cityworks.api.models.costs.inspection.InspectionLaborCost
import com.welvavex.cityworks.api.models.workorder.CommentsJson
import com.welvavex.common.Platform
import com.welvavex.common.db.DataStoreException
import com.welvavex.common.model.location.BasePositionMetaData
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.State
import com.welvavex.unity.cityworks.common.CityworksApiUrl
import com.welvavex.unity.cityworks.common.CityworksConfig
import com.welvavex.unity.cityworks.common.CommonUtil
import com.welvavex.unity.cityworks.common.CustomFieldMapper
import com.welvavex.unity.cityworks.common.InspectionAllAttributes
import com.welvavex.unity.cityworks.common.RestLayerKey
import com.welvavex.unity.cityworks.sql.config.CWInspectionTemplate
import com.welvavex.unity.cityworks.sql.work.CWInspectionQueryResults
import com.welvavex.unity.cityworks.workorders.CommentsStatus
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.data.DomainItemDetail
import com.welvavex.unity.data.FeatureListItem
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.MapGeometry
import com.welvavex.unity.data.RelatedFeatureListItem
import com.welvavex.unity.db.config.WorkOrderStatusGroupData
import com.welvavex.unity.db.config.WorkOrderTypeData
import com.welvavex.unity.db.work.AddressData
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.db.work.DomainItemRelationship
import com.welvavex.unity.db.work.sql.WorkOrderTable
import com.welvavex.unity.forms.AssetListItemFactory
import com.welvavex.unity.forms.ChildDomainItemListManager.SubmitChildDomainItemsResult
import com.welvavex.unity.map.GisFeatureLookup
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.model.config.DomainItemTypeMapLayer
import com.welvavex.unity.model.forms.AttributeDefinition
import com.welvavex.unity.model.work.Sequence
import com.welvavex.unity.StringResources
import com.welvavex.unity.ui.AppUiHelper
import com.welvavex.unity.ui.DialogArgs
import com.welvavex.unity.util.getString2
import com.welvavex.unity.util.getStringFormatted
import com.welvavex.unity.ws.SyncInProgressException
import com.welvavex.unity.ws.SyncStateManager
import com.welvavex.util.android.JsonMapper
import java.util.Date
import java.util.Locale
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Operations for inspection domain items.
 */
object InspectionDomainItems : CommonUtil() {

    // Always filter with this tag to ensure that we only deal with CW Inspection domain items.
    @JvmStatic
    val classificationTag = "Classification:${DomainItemClassification.ShortCodes.CWI.shortCode}"

    /**
     * Maps a free-text Cityworks status to a mobile status group by substring, checked in a fixed
     * order, so "OPEN" wins over the rest. For example, "reopen_failed" becomes "REOPEN_FAILED",
     * which contains "OPEN" and gives MOBILE_NOT_STARTED rather than MOBILE_FAILED. "Completed"
     * gives MOBILE_COMPLETED, and a code matching none of the words falls through to
     * MOBILE_STARTED.
     */
    @JvmStatic
    fun toMobileStatusName(statusCode: String?): WorkOrderStatusGroupData.Name {
        // Null or empty codes count as started, the same result as an unrecognised code.
        if (statusCode.isNullOrEmpty()) return WorkOrderStatusGroupData.Name.MOBILE_STARTED

        // Locale.ROOT keeps the uppercasing independent of the device language, so the ASCII
        // keywords below still match.
        val code = statusCode.trim().uppercase(Locale.ROOT)
        when {
            "OPEN" in code ->
                return WorkOrderStatusGroupData.Name.MOBILE_NOT_STARTED
            "COMP" in code || "FINISH" in code ->
                return WorkOrderStatusGroupData.Name.MOBILE_COMPLETED
            "FAIL" in code ->
                return WorkOrderStatusGroupData.Name.MOBILE_FAILED
        }

        return WorkOrderStatusGroupData.Name.MOBILE_STARTED
    }

    /**
     * Get all attribute names.
     *
     * This is mostly used to prevent hard coded strings to keep the code DRY.
     */
    @JvmStatic
    val allAttributeNames: List<String>
        get() {
            // Names of every InspectionAllAttributes constant, in declaration order.
            val attributes = InspectionAllAttributes.values()
            return attributes.map { it.name }
        }

    /**
     * Figure out what status a new inspection should get.
     *
     * If it is added from an asset form, the inspection should get the same status as the asset
     * on which it is started.
     * Otherwise, a certain status can be set as start status in the user's settings.
     */
    @JvmStatic
    fun resolveInitialStatus(asset: DomainItem): String {
        // The asset's parents decide which of the two sources below supplies the status.
        val parents = DomainItem.findParents(asset.id)

        // With no parent, the user's start-status setting is used. It is stored as a JSON-encoded
        // CodeDesc, and only its code is returned. A missing setting or a null code yields "".
        if (parents.isEmpty()) {
            val userStartStatus = SettingsStore.getOverrideStore().getString(
                    State.UserSpecificPrefs.pk_cityworks_insp_start_status.name,
                    "")

            return if (userStartStatus.isNotEmpty())
                Json.decodeFromString(CodeDesc.serializer(), userStartStatus).code ?: ""
            else
                "" // default to an empty status
        }

        // With one or more parents, only the first parent's "status" value counts; a missing value
        // yields "".
        return parents.first().getValue("status")?.toString() ?: ""
    }

    /**
     * Builds the asset child item for one inspection. It carries the inspection's entity and
     * feature identifiers, a point at the inspection coordinates and a layer reference in
     * relatedItemId1. The item is returned unsaved.
     */
    private fun createChildDomainItem(
            parentDomainItemTypeId: Long,
            userId: Long,
            inspection: InspectionBase,
            relatedBaseUrl: String,
            childDomainItemTypeId: Long,
            assetTypeToMapLayerMap: Map<String, RestLayerKey>
    ): DomainItem {
        val key = inspection.inspectionId.toString()
        // Missing coordinates become 0.0, so such an inspection is placed at (0, 0) in the saved
        // spatial reference.
        val x = inspection.inspX ?: 0.0
        val y = inspection.inspY ?: 0.0
        // Use the saved spatial reference from preferences, or fall back to WebMercator as a default
        val savedSpatialRef = SettingsStore.getDefaultStore().getLong(
                State.Prefs.pk_cityworks_spatial_reference_id.name,
                102100L
        )
        // The preference is stored as a Long and narrowed to Int for SpatialReference.create.
        val geometry = MapGeometry.create(Point(x, y), SpatialReference.create(savedSpatialRef.toInt()))
        // Null identifiers are stored as "" so every key is present. parentDomainItemTypeId
        // records the work order type of the inspection that owns this asset.
        val values = mapOf(
                "entityUid" to (inspection.entityUid ?: ""),
                "entitySid" to (inspection.entitySid ?: ""),
                "entityType" to (inspection.entityType ?: ""),
                "featureUid" to (inspection.featureUid ?: ""),
                "featureId" to (inspection.featureId ?: ""),
                "featureType" to (inspection.featureType ?: ""),
                "parentDomainItemTypeId" to parentDomainItemTypeId
        )

        // Looks up the inspection's own stored COMPLETE item by inspection id and base url; its
        // children are searched below for an existing asset.
        val parentDomainItem = DomainItem.findByExternalIdAndUrl(key, relatedBaseUrl, BaseDomainItem.Status.COMPLETE)
        AppLog.logInfo("MakeChildDomainItem InspectionId - $key - ParentDomainItem $parentDomainItem")
        // Reuses the id of an existing GeoServices child of the same inspection, so repeated
        // conversion keeps one id. Otherwise a new sequence value is drawn.
        val childAsset= DomainItem.findChildren(parentDomainItem.id)
                .firstOrNull { it.externalDomainItemSource == "GeoServices" }
        val domainItemId = childAsset?.id ?: Sequence.getNextVal()
        val childDomainItem = DomainItem(domainItemId, null, geometry,
                childDomainItemTypeId, key, values)

        // Placeholder address: id -1 and no server id.
        val emptyAddress = AddressData()
        emptyAddress.serverId = null
        emptyAddress.id = -1
        childDomainItem.setAddressData(emptyAddress)
        childDomainItem.putValue("text1", inspection.text1)
        // Composite key "inspectionId:featureType:featureId". For example, inspection 42 on
        // feature 7 of type "Pipe" gives "42:Pipe:7". A null part appears as the text "null".
        childDomainItem.externalId = "$key:${inspection.featureType}:${inspection.featureId}"
        // This field holds the feature type here, not a url.
        childDomainItem.externalDomainItemUrl = inspection.featureType
        childDomainItem.userId = userId
        childDomainItem.inspectionTypeId = -1
        childDomainItem.putValue("entityType", inspection.entityType)

        childDomainItem.displayName = "Feature ${inspection.featureId}"
        childDomainItem.externalDomainItemSource = "GeoServices"
        // Fallback reference, kept only when no map key matches the entity type below.
        childDomainItem.relatedItemId1 = "NOTFOUND:${inspection.entityType}/${inspection.entitySid}"
        // find layerKey by entityType
        var layerKeyList: Map<String, RestLayerKey> = LinkedHashMap()
        // Collects the map entries whose key equals the entity type, ignoring case. For example,
        // an entityType of "wMain" matches the key "WMAIN".
        assetTypeToMapLayerMap.forEach { (layerId, restLayerKey) ->
            if(layerId.equals(inspection.entityType, ignoreCase = true)) {
                layerKeyList = layerKeyList.plus(Pair(layerId, restLayerKey))
            }
        }
        if(layerKeyList.isNotEmpty()) {
            // Uses the first matching key. The lookup is non-null because the key came from the
            // same map. The value's text is joined with "/" and the entity sid.
            childDomainItem.relatedItemId1 = "${(assetTypeToMapLayerMap[layerKeyList.keys.first()]).toString()}/${inspection.entitySid}"
        }

        return childDomainItem
    }

    /**
     * Stores the server comment as a one-element JSON array marked SYNCED, so it is treated as
     * already on the server.
     */
    private fun addComment(item: DomainItem, commentText: String) {
        // build the attribute value to save in the "cw_comments_json" column
        val commentJson = CommentsJson()
        commentJson.comment = commentText
        commentJson.commentStatus = CommentsStatus.SYNCED.toString()
        val comments = ArrayList<CommentsJson>()
        comments.add(commentJson)

        val commentsJson = Json.encodeToString(ListSerializer(CommentsJson.serializer()), comments)
        item.putValue("cw_comments_json", commentsJson)
    }

    /**
     * Each of num1 to num5 goes through CustomFieldMapper.nullifySentinel before it is stored.
     */
    private fun setNumericFields(item: DomainItem, inspection: InspectionBase) {
        item.putValue("num1", CustomFieldMapper.nullifySentinel(inspection.num1))
        item.putValue("num2", CustomFieldMapper.nullifySentinel(inspection.num2))
        item.putValue("num3", CustomFieldMapper.nullifySentinel(inspection.num3))
        item.putValue("num4", CustomFieldMapper.nullifySentinel(inspection.num4))
        item.putValue("num5", CustomFieldMapper.nullifySentinel(inspection.num5))
    }
    
    /**
     * Saves the selected features as draft child items. Returns true only when the last processed
     * entry ends with OK. Returns false when a sync is running, when the selection is too large or
     * when nothing was processed.
     */
    @JvmStatic
    fun submitAssetFeatures(features: Multimap<DomainItemTypeMapLayer, FeatureListItem>,
                            defaultGeometry: MapGeometry?): Boolean {
        // features.size() counts every key-value pair in the multimap. 4999 pairs are accepted;
        // 5000 or more show a dialog instead.
        if (features.size() < 5000) {
            // Filled inside the callable; stays null if the callable never assigns it.
            var result: SubmitChildDomainItemsResult? = null
            try {
                // runCallableSafely reports a running sync by throwing SyncInProgressException,
                // which is caught below and turned into false.
                SyncStateManager.getInstance().runCallableSafely(true) {
                    result = submitChildDomainItems(features, defaultGeometry)
                    result
                }
            } catch (e: SyncInProgressException) {
                AppLog.logInfo("Blocked as sync is in progress")
                return false
            }

            // An empty selection leaves result null, and null is not OK, so the method returns
            // false.
            return result == SubmitChildDomainItemsResult.OK
        } else {
            AppLog.logError("Too many assets selected: " + features.size())
            val title = getString2(StringResources.tooManyAssetsTitle)
            val message = getStringFormatted(StringResources.tooManyAssetsMessage, 5000, features.size())
            AppUiHelper.getInstance()
                    .showDialog(DialogArgs<Any>(title, message))
            return false
        }
    }

    /**
     * Creates, saves and links one draft item per multimap entry. result is overwritten on every
     * pass, so the returned value reflects only the last entry, and it is null when there are no
     * entries.
     */
    private fun submitChildDomainItems(items: Multimap<DomainItemTypeMapLayer, FeatureListItem>,
                                       defaultGeometry: MapGeometry?): SubmitChildDomainItemsResult? {
        var result: SubmitChildDomainItemsResult? = null
        val entries = items.entries()
        for (pair in entries) {
            val typeMapLayer = pair.key
            val childDomainItemListItem = pair.value
            // The child's work order type comes from the layer's compatible type id.
            val childWorkOrderType = FormDefinitionStore.getWorkOrderType(typeMapLayer.compatibleDomainItemTypeId)

            // Builds the inspectable asset item for this feature, keyed by its layer.
            val inspectionChildDomainItemMap = createChildDomainItems(
                    typeMapLayer, childDomainItemListItem, childWorkOrderType, defaultGeometry)
            // Fresh detail for the layer's domain item type in the current module. It is the
            // template for the new item and the source of copied attributes.
            val emptyDetail = createEmptyDetail(typeMapLayer)

            val extent = Envelope()
            // Point geometries are kept as they are. Other shapes are reduced to their point in
            // the same spatial reference.
            var geometry: MapGeometry? = childDomainItemListItem.geometry
            if (geometry != null) {
                if (geometry.geometry.type != Geometry.Type.Point) {
                    GisFeatureLookup.assignEnvelope(extent, geometry)
                    geometry = MapGeometry.create(geometry.toPoint(), geometry.spatialReference)
                }
            } else {
                // Without a geometry, a related feature's geometry is used; otherwise
                // defaultGeometry is used, which may be null.
                geometry = if (childDomainItemListItem is RelatedFeatureListItem) {
                    childDomainItemListItem.relatedGeometry
                } else {
                    defaultGeometry
                }
            }

            // The new item takes its type and defaults from the empty detail and belongs to the
            // current user.
            val childDomainItem = DomainItem(emptyDetail, State.getInstance().currentUserId)

            //Prepare MetaData
            // Metadata is built from the already resolved point or fallback geometry.
            childDomainItem.putValue("metadata", BasePositionMetaData(geometry).toJson())

            // Copy entity attribute from child to parent
            if (CityworksConfig.getDomainItemSource(childDomainItem.workOrderTypeId) == BaseDomainItem.CityworksDomainItemSource.CITYWORKS_INSPECTION) {
                // Inspection children take the entity and feature identifiers of the asset item
                // built above.
                copyEntityAttributes(inspectionChildDomainItemMap, childDomainItem)
            }

            // Inspection types get every non-activity attribute from the detail, work order types
            // get work order defaults, and any other source gets neither.
            val domainItemSource = CityworksConfig.getDomainItemSource(childDomainItem.workOrderTypeId)
            if (domainItemSource == BaseDomainItem.CityworksDomainItemSource.CITYWORKS_INSPECTION) {
                copyNonActivityAttributes(emptyDetail, childDomainItem, allAttributeNames)
            } else if (domainItemSource == BaseDomainItem.CityworksDomainItemSource.CITYWORKS_WORKORDER) {
                applyWorkOrderDefaults(emptyDetail, childDomainItem)
            }

            childDomainItem.geometry = geometry
            // Saved as DRAFT so the item stays editable.
            childDomainItem.setStatus(BaseDomainItem.Status.DRAFT)
            // The item is saved before the relationship is added below, so its id is already
            // stored when the relationship refers to it.
            childDomainItem.saveInTransaction(true)

            try {
                // Only the first asset entry is linked. The LinkedListMultimap keeps insertion
                // order, so this is the first item fromFeatureListItems produced.
                val typeMapLayerWorkOrder = inspectionChildDomainItemMap.entries().firstOrNull()
                val sequenceId = typeMapLayerWorkOrder?.let {
                    // Both id arguments are the new item's id.
                    typeMapLayerWorkOrder.value.addChildRelationship(
                            childDomainItem.id, childDomainItem.id,
                            typeMapLayerWorkOrder.key.attributeDefinition, false)
                }

                // Long.MIN_VALUE from addChildRelationship marks a failed insert. A null id,
                // meaning there was no asset to link, still counts as OK.
                result = if (sequenceId != null && sequenceId == Long.MIN_VALUE) {
                    AppLog.logInfo("Failed to insert asset data")
                    SubmitChildDomainItemsResult.Cancelled
                } else {
                    SubmitChildDomainItemsResult.OK
                }

                // Reached only when linking did not throw, so a failed save never gets a
                // last-updated stamp.
                DomainItemRepository.updateLastUpdated(childDomainItem.id, Date(), State.getInstance().currentUserId)
            } catch (e: DataStoreException) {
                // A database error cancels this entry only; the loop goes on with the next entry.
                AppLog.logFatalWithException("Error saving to database: " + e.message, e)
                result = SubmitChildDomainItemsResult.Cancelled
            }

        }
        return result
    }

    /**
     * Copies the six entity and feature values from the first mapped item onto the given item. An
     * empty map leaves it unchanged.
     */
    @JvmStatic
    fun copyEntityAttributes(inspectionChildDomainItemMap: Multimap<DomainItemTypeMapLayer, DomainItem>,
                             parentDomainItem:DomainItem){
        val typeMapLayerWorkOrder = inspectionChildDomainItemMap.entries().firstOrNull()
        if(typeMapLayerWorkOrder!=null){
            // Copy entity attributes from the child domain item.
            parentDomainItem.putValue("entitySid", typeMapLayerWorkOrder.value.getValue("entitySid"))
            parentDomainItem.putValue("entityUid", typeMapLayerWorkOrder.value.getValue("entityUid"))
            parentDomainItem.putValue("entityType", typeMapLayerWorkOrder.value.getValue("entityType"))
            parentDomainItem.putValue("featureType", typeMapLayerWorkOrder.value.getValue("featureType"))
            parentDomainItem.putValue("featureUid", typeMapLayerWorkOrder.value.getValue("featureUid"))
            parentDomainItem.putValue("featureId", typeMapLayerWorkOrder.value.getValue("featureId"))
        }
    }
    /**
     * Deletes asset children whose inspections are no longer returned. The candidates are the
     * parents of relationships on the assetToInspect attribute, matched against cached query
     * results. Any candidate whose inspection id is absent from inspectionsWithChildAsset is
     * removed together with its relationship rows.
     */
    private fun deleteStaleChildren(inspectionsWithChildAsset: List<InspectionBase>, assetToInspectAttribute: Long, queryId:Int?){
        val childDomainItems : MutableList<DomainItem> = mutableListOf()
        val parentIdList: MutableList<Long> = mutableListOf()
        val inspectionIds = mutableListOf<Int?>()
        // May return null; every later use of it is null-guarded.
        val assetAttributeDefinition = DomainItemRelationship.getChildIdsByParentAttributeDefinitionId(listOf(assetToInspectAttribute))

        assetAttributeDefinition?.forEach { relation ->
            parentIdList.add(relation.parentDomainItem)
        }
        // Loads the parent side of each relationship, meaning the inspection items that own an
        // asset child.
        val completeChildDomainItems: List<DomainItem> = DomainItem.findByIds(parentIdList)

        // With a query id, candidates are limited to inspections found only by this query. Without
        // one, candidates are the items whose inspection appears in no cached query result.
        if(queryId!=null) {
            val selectArgs = arrayOf(queryId.toString(), queryId.toString())
            // Selects this query's results whose inspection no other query returned. For example,
            // if query 3 returned 10, 11 and 12, and query 5 also returned 12, only 10 and 11
            // remain.
            val query = "SELECT * from CWInspectionQueryResults where queryId = ? AND inspectionId NOT IN (SELECT inspectionId from CWInspectionQueryResults where queryId != ?)"
            val results: Collection<CWInspectionQueryResults?> = CWInspectionQueryResults.TABLE.queryCollection(ArrayList<CWInspectionQueryResults?>(), false, query, selectArgs)
            results.forEach { result ->
                inspectionIds.add(result?.inspectionId)
            }
            completeChildDomainItems.forEach { domainItem ->
                val id = domainItem.externalDomainItemId
                if(id!=null) {
                    if (inspectionIds.any { inspectionId -> inspectionId == id.toInt() }) {
                        childDomainItems.add(domainItem)
                    }
                }
            }
        }else{
            // No query id: every cached result counts as still referenced.
            val selectArgs = arrayOf<String>()
            val query = "SELECT * from CWInspectionQueryResults"
            val results: Collection<CWInspectionQueryResults?> = CWInspectionQueryResults.TABLE.queryCollection(ArrayList<CWInspectionQueryResults?>(), false, query, selectArgs)
            results.forEach { result ->
                inspectionIds.add(result?.inspectionId)
            }
            completeChildDomainItems.forEach { domainItem ->
                val id = domainItem.externalDomainItemId
                if(id!=null) {
                    if(!inspectionIds.contains(id.toInt())) {
                        childDomainItems.add(domainItem)
                    }
                }
            }
        }

        // Keeps only candidates that carry an external id, which the conversion to Int below
        // needs.
        val domainItemsList : MutableList<DomainItem?> = mutableListOf()
        childDomainItems.forEach { domainItem ->
            if(domainItem.externalDomainItemId!=null){
                domainItemsList.add(domainItem)
            }

        }

        val allChildIds = domainItemsList.map { domainItem ->
            domainItem!!.externalDomainItemId!!.toInt()
        }
        // child assets whose inspections are no longer returned are deletable
        val stillExistingChildIds = inspectionsWithChildAsset.map { it.inspectionId }
        // Removes the ids present in the current batch. Continuing the example, if inspection 11
        // is in the batch, only 10 is deletable.
        val deletableChildIds = allChildIds.minus(stillExistingChildIds.toSet())
        AppLog.logInfo("deletable child ids $deletableChildIds")

        if(deletableChildIds.isNotEmpty()) {
            // Turns the deletable inspection ids back into local item ids, which are the parent
            // ids in the relationships.
            val deletableChildDomainItems = childDomainItems.filter { domainItem -> deletableChildIds.contains(domainItem.externalDomainItemId!!.toInt()) }
            val deletableParentIds = deletableChildDomainItems.map { domainItem -> domainItem.id }
            val deletableAssetAttributeDefinition = assetAttributeDefinition?.filter { relation -> deletableParentIds.contains(relation.parentDomainItem) }

            // For each relationship of a deletable parent, the COMPLETE child is deleted and then
            // every relationship row of that parent is deleted.
            deletableAssetAttributeDefinition?.forEach { relation->
                DomainItem.deleteByIdAndStatus(relation.childDomainItem, BaseDomainItem.Status.COMPLETE)
                DomainItemRelationship.TABLE.deleteRows(false, "parentDomainItem = ?",
                        arrayOf(relation.parentDomainItem.toString()))
            }
        }
    }

    /**
     * The false flag and the current module id are passed unchanged to AssetListItemFactory.
     */
    private fun createEmptyDetail(typeMapLayer: DomainItemTypeMapLayer): DomainItemDetail {
        return AssetListItemFactory.createWorkOrderDetail(
                State.getInstance().currentModuleId,
                typeMapLayer.domainItemTypeId, false)
    }

    /**
     * Builds the asset item for one selected feature. It uses the child work order type and its
     * initial status, and the layer's domain item type as the inspectable asset type.
     */
    private fun createChildDomainItems(typeMapLayer: DomainItemTypeMapLayer, selectedFeature: FeatureListItem,
                                       childWorkOrderType: WorkOrderTypeData, defaultGeometry: MapGeometry?): Multimap<DomainItemTypeMapLayer, DomainItem> {

        val inspectableAssetTypeId = typeMapLayer.domainItemTypeId
        val childDomainItem = DomainItem.fromFeatureListItems(listOf(selectedFeature), childWorkOrderType.id,
        inspectableAssetTypeId, childWorkOrderType.initialStatusId, defaultGeometry)

        // LinkedListMultimap keeps insertion order, which callers rely on when they take the first
        // entry.
        val inspectionChildDomainItemMap = LinkedListMultimap.create<DomainItemTypeMapLayer, DomainItem>()
        inspectionChildDomainItemMap.putAll(typeMapLayer, childDomainItem)
        return inspectionChildDomainItemMap
    }

    /**
     * Inspection items, identified by classificationTag, whose status is COMPLETE.
     */
    fun getCompleteDomainItems(): List<DomainItem> {
        return WorkOrderTable.TABLE.findList(false,
                "${WorkOrderTable.WorkOrderColumn.relatedItemType} = ? AND status = ?",
                arrayOf(classificationTag, BaseDomainItem.Status.COMPLETE.toString()))
    }

    /**
     * Get the status the inspection should get after completion.
     */
    fun getEndStatus(): CodeDesc? {
        // The setting holds a JSON-encoded CodeDesc. A blank value yields null instead of a
        // decode.
        val endStatusJson = SettingsStore.getOverrideStore().getString(
                State.UserSpecificPrefs.pk_cityworks_insp_end_status.name, "")
        return if (endStatusJson.isNotBlank())
            Json.decodeFromString(CodeDesc.serializer(), endStatusJson)
        else
            null
        }

    /**
     * Same as getEndStatus, but reads the start-status setting.
     */
    fun getStartStatus(): CodeDesc? {
        val startStatusJson = SettingsStore.getOverrideStore().getString(
                State.UserSpecificPrefs.pk_cityworks_insp_start_status.name, "")
    return if (startStatusJson.isNotBlank())
            Json.decodeFromString(CodeDesc.serializer(), startStatusJson)
        else
            null
        }

    /**
     * Keeps form columns that are not standard inspection attributes and start with "ob_". For
     * example, ["status", "ob_depth", "text1"] gives ["ob_depth"] when "status" is a standard
     * attribute. minus removes every occurrence of a standard name.
     */
    fun getObAttributeColumns(formAttributeColumns: List<String>): List<String> {
        val allColumns = allAttributeNames
        return formAttributeColumns.minus(allColumns).filter { it.startsWith("ob_") }
    }

    /**
     * Fills the initial values of an inspection domain item.
     *
     * @param domainItem An un-saved domain item that was filled by a created inspection activity.
     */
    fun initInspectionDomainItem(domainItem: DomainItem) {
        // Every locally created inspection points at the ByIds inspection service.
        val inspUrl = CityworksApiUrl.getApiUrl() + "services/Ams/Inspection/ByIds"

        // The local id serves as both the external id and the inspectionId.
        domainItem.externalDomainItemId = domainItem.id.toString()
        // Tagging with classificationTag makes the item visible to getCompleteDomainItems.
        domainItem.relatedItemType = classificationTag
        domainItem.externalDomainItemUrl = inspUrl

        // set some initial values of the work order
        domainItem.putValue("inspectionId", domainItem.id.toString())
        // Set the user and employee id's properly
        domainItem.putValue("submitToEmployeeSid", State.getInstance().cityworksEmployeeSid.toString())
        // The current employee is stored as both the submit-to and the initiating employee.
        domainItem.putValue("initiatedBySid", State.getInstance().cityworksEmployeeSid.toString())
        // The template name is the work order type's description, or "" if it has none.
        domainItem.putValue("inspTemplateName", FormDefinitionStore.getWorkOrderType(
                domainItem.workOrderTypeId).description ?: "")
        // Without a geometry, inspX and inspY are stored as null.
        domainItem.putValue("inspX", domainItem.geometry?.toPoint()?.x)
        domainItem.putValue("inspY", domainItem.geometry?.toPoint()?.y)
        // A value stored in CommonUtil sets the entity type when it is not blank. A parent asset
        // found below overwrites it.
        val entityType = CommonUtil.storedValue
        if(entityType.isNotBlank()){
            //when inspection is initialized from asset form inspection tab, Set entityType using stored value
            domainItem.putValue("entityType", entityType)
        }
        // Parent of the created inspection should be the asset by map
        var parents = DomainItem.findChildren(Long.MIN_VALUE + 120)
        // Fallback when no child was found: children linked through the type's assetToInspect
        // attribute. A missing definition searches with id -1.
        if(parents.isEmpty()) {
            // Parent of the created inspection should be the asset by name dialog or inspection tab
            val assetToInspectAttribute = getAttributeDefinitions(domainItem.workOrderTypeId)?.get("assetToInspect")
            val id = assetToInspectAttribute?.id ?:-1
            parents = DomainItem.findChildrenByAttribute(domainItem.id, id)
        }
        // The first asset supplies the entity and feature identifiers and also replaces the
        // inspection's geometry.
        if (parents.isNotEmpty()) {
            val asset = parents.first()
            domainItem.putValue("entitySid", asset.getValue("entitySid"))
            domainItem.putValue("entityUid", asset.getValue("entityUid"))
            domainItem.putValue("entityType", asset.getValue("entityType"))
            domainItem.putValue("featureType", asset.getValue("featureType"))
            domainItem.putValue("featureUid", asset.getValue("featureUid"))
            domainItem.putValue("featureId", asset.getValue("featureId"))


            domainItem.geometry = asset.geometry
        }
        // Inspector values are filled only when the current status equals the configured end
        // status. Without an end status, no status matches, because "" never equals null.
        val status = domainItem.values["status"] ?: ""
        val inspectionEndStatus = getEndStatus()

        // get the inspector name, date, and id and set these values accordingly
        if (status == inspectionEndStatus?.code) {
           putInspectorValues(domainItem.values)
        }
    }
    /**
     * Writes inspectedBy, inspectedBySid and inspDate into the given map. The date is the current
     * time, formatted by JsonMapper.
     */
    fun putInspectorValues(valueJson: MutableMap<String,Any?>){
        val username = State.getInstance().cityworksUsername
        valueJson["inspectedBy"] = username

        val employeeId = State.getInstance().cityworksEmployeeSid
        valueJson["inspectedBySid"] = employeeId

        val inspectedDate = JsonMapper.formatDateTime(Date())
        valueJson["inspDate"] = inspectedDate
    }

    /**
     * Delete synced completed inspections.
     */
    fun deleteInspections(inspectionIds: List<Int>) {
        // Candidates are COMPLETE inspections whose SYNC_STATUS is not "UNSYNCED" and that have an
        // external id.
        val completeDomainItems = getCompleteDomainItems()
        val domainItemsList : MutableList<DomainItem?> = mutableListOf()

        // filter the created inspections which are not synced yet
        completeDomainItems.forEach { domainItem ->
            val syncStatus = domainItem.getValue("SYNC_STATUS")
            val externalDomainItemId = domainItem.externalDomainItemId
            if(syncStatus!= "UNSYNCED" && externalDomainItemId!=null){
                domainItemsList.add(domainItem)
            }
        }

        val allInspectionIds = domainItemsList.map { domainItem ->
            domainItem!!.externalDomainItemId!!.toInt()
        }
        // If given, keep the inspections with given ids.
        // Otherwise, delete all complete inspections.
        val deletableInspectionIds = if (inspectionIds.isNotEmpty())
            // A non-empty list names the inspections to keep. For example, stored ids 1, 2 and 3
            // with [2] given leave 1 and 3 deletable. An empty list makes every candidate
            // deletable.
            allInspectionIds.minus(inspectionIds)

        else
            allInspectionIds

        AppLog.logInfo("deletable inspection ids $deletableInspectionIds ")
        if(deletableInspectionIds.isNotEmpty()) {
            // Converts the server inspection ids back to local item ids for the deletes below.
            val deletableInspections = domainItemsList.filterNotNull().filter { domainItem -> deletableInspectionIds.contains(domainItem.externalDomainItemId!!.toInt()) }
            val deletableInspectionIdList = deletableInspections.map { domainItem -> domainItem.id }
            // Children are deleted first, then the inspection itself, only if it is COMPLETE.
            deletableInspectionIdList.forEach { inspectionId ->
                DomainItem.deleteChildren(inspectionId, false)
                DomainItem.deleteByIdAndStatus(inspectionId, BaseDomainItem.Status.COMPLETE)
            }
        }
    }

    /**
     * Creates one asset child per qualifying inspection, then prunes stale children. When
     * assetToInspectAttribute is null, nothing is created or pruned and an empty list is returned.
     */
    fun createAssetDomainItems(userId: Long,
                               inspections: List<InspectionBase>,
                               assetToInspectAttribute: AttributeDefinition?,
                               relatedBaseUrl: String,
                               assetTypeToMapLayerMap: Map<String, RestLayerKey>,
                               queryId:Int?): List<DomainItem> {
        val returnList: MutableList<DomainItem> = ArrayList()
        // Keeps inspections with a non-blank feature type.
        val inspectionsWithAssetFeatureType = inspections.filter {
            it.featureType != null && it.featureType!!.isNotBlank()
        }

        // skip inspections with a zero featureId
        val inspectionsWithNonZeroFeatureId = inspectionsWithAssetFeatureType.filter {
            // A null featureId passes; only an explicit 0 is dropped.
            it.featureId == null || it.featureId != 0
        }
        // check if a map key matches InspectionBase.entityType ignoring case
        val inspectionsWithSupportedAssetType = inspectionsWithNonZeroFeatureId.filter {
            // Keeps inspections whose entity type matches a layer key, ignoring case, so
            // createChildDomainItem can usually resolve a layer.
            assetTypeToMapLayerMap.keys.any { key ->
                key.equals(it.entityType, ignoreCase = true)
            }
        }
        if (assetToInspectAttribute != null) {
            val inspectionsWithChildAsset = inspectionsWithSupportedAssetType
            // Map each inspection template to its work order type.
            val templates = CWInspectionTemplate.findAllTemplates()
            // If two templates share an id, associateBy keeps the last one.
            val templateIdToTypeId = templates.associateBy(
                    { it.inspTemplateId }, { it.workOrderTypeId })

            inspectionsWithChildAsset.forEach { inspection ->
                val workOrderTypeId = templateIdToTypeId[inspection.inspTemplateId] ?: -1L
                val attributeId = assetToInspectAttribute.id
                // Layers of this work order type that carry the assetToInspect attribute, reduced
                // to their compatible domain item types.
                val compatibleTypeIds = DomainItemTypeMapLayer.findByTypeAttribute(workOrderTypeId, attributeId)
                        .values().map { it.compatibleDomainItemTypeId }

                // Only the first compatible type is used; an inspection with none gets no asset
                // item.
                val firstCompatibleTypeId = if (compatibleTypeIds.isNotEmpty()) compatibleTypeIds.first() else null
                firstCompatibleTypeId?.let { domainItemTypeId ->
                    returnList.add(createChildDomainItem(workOrderTypeId, userId, inspection,
                            relatedBaseUrl, domainItemTypeId, assetTypeToMapLayerMap))
                }
            }

            // Pruning runs after creation, using every inspection in the filtered batch.
            deleteStaleChildren(inspectionsWithChildAsset, assetToInspectAttribute.id, queryId)
        }
        return returnList
    }

    /**
     * Converts each server inspection to an unsaved domain item in input order. Existing local ids
     * are reused, and comments, resolution, numeric fields, metadata and costs are added. queryId
     * -1 marks items not yet stored as new.
     */
    fun convertInspections(userId: Long, inspections: List<InspectionBase>,
                           comments: Map<String, String>, relatedBaseUrl: String,
                           laborCostMap: Map<Int, List<InspectionLaborCost>>,
                           equipmentCostMap: Map<Int, List<InspectionEquipmentCost>>,
                           queryId: Int?): List<DomainItem> {
        AppLog.logInfo("Converting cityworks inspections to domain items, totalInspections : " + inspections.size)
        val returnList = ArrayList<DomainItem>()

        // Map each inspection template to its work order type.
        val templateIdToTypeId = CWInspectionTemplate.findAllTemplates().associateBy(
                     { it.inspTemplateId }, {it.workOrderTypeId} )

        // Domain values of the resolution list, used to turn a resolution description into its id.
        val domainValues = FormDefinitionStore.domainValuesByName.get("cw_ct_inspreso").values

        // convert each inspection to a domain item
        for (inspection in inspections) {
            // The inspection id, as text, serves as the external id, the lookup key for comments
            // and the server id.
            val key = inspection.inspectionId.toString()
            val x = inspection.inspX ?: 0.0
            val y = inspection.inspY ?: 0.0
            // Use the saved spatial reference from preferences, or fall back to WebMercator as a default
            val savedSpatialRef = SettingsStore.getDefaultStore().getLong(
                    State.Prefs.pk_cityworks_spatial_reference_id.name,
                    102100L
            )
            // Built once per inspection from the same preference value, with a 0.0 fallback for
            // missing coordinates.
            val geometry = MapGeometry.create(Point(x, y), SpatialReference.create(savedSpatialRef.toInt()))

            // Fix to display empty inspection date when server is returning "0001-01-01T00:00:00"
            if (inspection.inspDate == "0001-01-01T00:00:00"){
                // An empty string is stored in place of the server's "0001-01-01T00:00:00" date.
                inspection.inspDate = ""
            }

            // Check if we already have this inspection on the mobile.
            val existingDomainItem = DomainItem.findByExternalIdAndUrl(key, relatedBaseUrl, BaseDomainItem.Status.COMPLETE)

            // Jackson copies every serialisable property of the inspection into a map, which
            // becomes the item's initial values.
            val jsonMap = JsonMapper.getMapper().convertValue(inspection, HashMap::class.java)
            // A map of any other type becomes null here.
            val values = jsonMap as? HashMap<String, Any?>

            // Reusing the stored id makes a repeated sync replace the same item. An unknown
            // template gets type id -1.
            val domainItem = DomainItem(existingDomainItem?.id ?: Sequence.getNextVal(), null, geometry,
                    templateIdToTypeId[inspection.inspTemplateId] ?: -1L, key, values)

            val emptyAddress = AddressData()
            emptyAddress.serverId = null
            emptyAddress.id = -1
            domainItem.setAddressData(emptyAddress)
            domainItem.putValue("text1", inspection.text1)
            domainItem.externalId = key

            // Server id parsed back from the inspection id text.
            domainItem.serverId = key.toLong()
            domainItem.externalDomainItemUrl = relatedBaseUrl
            domainItem.userId = userId
            domainItem.inspectionTypeId = InspectionDomainSeeder.inspectionTypeId
            domainItem.relatedItemType = classificationTag

            // This is a new inspection if we can't find an existing inspection
            // and it was loaded with query id -1.
            domainItem.isNew = existingDomainItem == null && queryId != null && queryId == -1
            // The template id, the SYNCED marker and the employee sids as text are added on top of
            // the copied values.
            domainItem.putValue("inspectionTemplate", inspection.inspTemplateId)
            domainItem.putValue("SYNC_STATUS", "SYNCED")
            domainItem.putValue("submitToEmployeeSid", inspection.submitToEmployeeSid?.toString())
            domainItem.putValue("initiatedBySid", inspection.initiatedBySid?.toString())
            // Matches the resolution by description. An unknown or missing description stores "".
            val domainValue = domainValues.find { it.description == inspection.resolution }
            domainItem.putValue("resolution", domainValue?.id ?: "")

            val comment = comments[key]
            // Comments are keyed by the inspection id as text; blank comments are skipped.
            if (comment != null && comment.isNotBlank()) {
                addComment(domainItem, comment)
            }

            setNumericFields(domainItem, inspection)

            val metadata = inspection.metadata
            // Generated only when the inspection has no metadata. For example, on Android, x 10.5
            // and y 20.0 give rawX and rawY of the same values and source "Android_Cityworks".
            if (metadata == null || metadata.isBlank()) {
                domainItem.putValue("metadata", """
                                {
                                    "x": $x,
                                    "y": $y,
                                    "rawX": $x,
                                    "rawY": $y,
                                    "source": "${if (Platform.isMac()) "IOS" else if (Platform.isWindows()) "Windows" else "Android"}_Cityworks",
                                    "spatialReference": $savedSpatialRef
                                }
                            """.trimIndent())
            }

            // Cost maps are keyed by the integer inspection id. Empty or missing lists leave the
            // item without cost values.
            val laborCosts = laborCostMap[inspection.inspectionId] ?: emptyList<InspectionLaborCost>()
            if (laborCosts.isNotEmpty()) {
                domainItem.putInspectionLaborCosts(laborCosts)
            }

            val equipmentCosts = equipmentCostMap[inspection.inspectionId] ?: emptyList<InspectionEquipmentCost>()
            if (equipmentCosts.isNotEmpty()) {
                domainItem.putInspectionEquipmentCosts(equipmentCosts)
            }

            returnList.add(domainItem)
        }

        return returnList
    }
}
