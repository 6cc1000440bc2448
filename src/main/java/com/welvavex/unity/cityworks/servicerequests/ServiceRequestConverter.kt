/*
 * Converts Cityworks service requests pulled from the API into local DomainItem records, then
 * fills in their custom fields and prunes completed copies. convertToDomainItems builds one item
 * per request and reuses the local id of an existing completed item with the same external id and
 * url, so a repeat pull updates rather than duplicates. applyCustomFields runs on those converted
 * items and expects numeric external ids. deleteRequests relies on queryCompletedItems, and both
 * depend on the classification tag that convertToDomainItems writes as the related item type.
 */
package com.welvavex.unity.cityworks.servicerequests

import annotations.ExposedApi
import app.cost.sync.putRequestLaborCosts
import com.esri.core.geometry.Point
import com.esri.core.geometry.SpatialReference
import com.welvavex.cityworks.api.models.ReqCustField
import com.welvavex.cityworks.api.models.RequestBase
import com.welvavex.cityworks.api.models.costs.inspection.InspectionEquipmentCost
import com.welvavex.cityworks.api.models.costs.inspection.RequestLaborCost
import com.welvavex.cityworks.api.models.workorder.CommentsJson
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.State
import com.welvavex.unity.cityworks.common.CommonUtil
import com.welvavex.unity.cityworks.common.CustomFieldMapper
import com.welvavex.unity.cityworks.common.ServiceRequestAllAttributes
import com.welvavex.unity.cityworks.sql.config.CWServiceRequestTemplate
import com.welvavex.unity.cityworks.workorders.CommentsStatus
import com.welvavex.unity.cityworks.workorders.CustomFieldConfig
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.MapGeometry
import com.welvavex.unity.db.work.AddressData
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.db.work.sql.WorkOrderTable
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.model.work.Sequence
import com.welvavex.util.android.JsonMapper
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

object ServiceRequestConverter : CommonUtil() {

    /**
     * The tag is written as relatedItemType on every converted item and used as the filter in
     * queryCompletedItems, so both sides always see the same value.
     */
    private val classification = "Classification:${DomainItemClassification.ShortCodes.CWSR.shortCode}"
    /**
     * Builds a new one-element list each time, so the stored cw_comments_json holds only this
     * comment, marked SYNCED because it came from the server.
     */
    private fun addComment(domainItem: DomainItem, comment: String) {
        val commentsJsonArray = ArrayList<CommentsJson>()
        val commentJson = CommentsJson()
        commentJson.comment = comment
        commentJson.commentStatus = CommentsStatus.SYNCED.toString()
        commentsJsonArray.add(commentJson)
        domainItem.putValue("cw_comments_json", Json.encodeToString(ListSerializer(CommentsJson.serializer()), commentsJsonArray))
    }

    private fun setNumFields(domainItem: DomainItem, sr: RequestBase) {
        domainItem.putValue("num1", CustomFieldMapper.nullifySentinel(sr.num1))
        domainItem.putValue("num2", CustomFieldMapper.nullifySentinel(sr.num2))
        domainItem.putValue("num3", CustomFieldMapper.nullifySentinel(sr.num3))
        domainItem.putValue("num4", CustomFieldMapper.nullifySentinel(sr.num4))
        domainItem.putValue("num5", CustomFieldMapper.nullifySentinel(sr.num5))
    }
    @JvmStatic
    fun getClassification(): String {
        return classification
    }

    @JvmStatic
    @ExposedApi
    fun getAllAttributeNames(): List<String> = ServiceRequestAllAttributes.values().map { it.name }

    /**
     * Deletes completed, synced service request items, limited to the given request ids when any are passed.
     */
    fun deleteRequests(requestIds: List<Int>) {
        val completedItems = queryCompletedItems()
        // Items still marked UNSYNCED are never deleted, and items without an external id are
        // skipped because they cannot be matched to a request id.
        var deletableIds: Collection<Int> = completedItems
                .filter { it.getValue("SYNC_STATUS") != "UNSYNCED" && it.externalDomainItemId != null }
                .map { it.externalDomainItemId.toInt() }
        // The requests just pulled are kept. An empty requestIds list means every deletable
        // completed item is removed, not none.
        if (requestIds.isNotEmpty()) {
            // Example: completed items for requests 10, 11 and 12 with requestIds [11] leave 10
            // and 12 to delete.
            deletableIds = deletableIds.subtract(requestIds)
        }
        AppLog.logInfo("deletable requestIds $deletableIds")
        if(deletableIds.isNotEmpty()) {
            // The completed items are filtered again to map the chosen request ids back to local
            // ids.
            completedItems
                    .filter { it.externalDomainItemId != null && deletableIds.contains(it.externalDomainItemId.toInt()) }
                    .map { it.id }
                    .forEach {
                        // Children are removed before the parent, and the parent delete only
                        // applies while its status is still COMPLETE.
                        DomainItem.deleteChildren(it, false)
                        DomainItem.deleteByIdAndStatus(it, BaseDomainItem.Status.COMPLETE)
                    }
        }
    }

    @Suppress("UNCHECKED_CAST")
      fun convertToDomainItems(
            userId: Long,
            serviceRequests: List<RequestBase>,
            comments: Map<Int, String?>,
            relatedBaseUrl: String, laborCostMap: Map<Int, List<RequestLaborCost>>,equipmentCostMap:Map<Int, List<InspectionEquipmentCost>>, queryId: Int?
    ): List<DomainItem> {
        AppLog.logInfo("Converting cityworks ServiceRequest to domain items, totalSRs : ${serviceRequests.size}")
        val domainItems = ArrayList<DomainItem>()
        // If two templates share a problemSid, associate keeps the last one; a problemSid with no
        // template gets type -1 below.
        val problemToType = CWServiceRequestTemplate.findAllTemplates().associate {
            it.problemSid to it.workOrderTypeId
        }

        // The resolution domain list is read once and reused for every request in the loop.
        val resoMap = FormDefinitionStore.domainValuesByName.get("cw_ct_srreso").values

        for (sr in serviceRequests) {
            val externalId = sr.requestId.toString()
            // Missing srx or sry becomes 0.0, and the spatial reference comes from the stored
            // preference, falling back to 102100 when none is set.
            val geometry = MapGeometry.create(
                    Point(sr.srx ?: 0.0, sr.sry ?: 0.0),
                    SpatialReference.create(SettingsStore.getDefaultStore().getLong(State.Prefs.pk_cityworks_spatial_reference_id.name, 102100L).toInt())
            )
            // Reusing this item's id makes the new item replace the earlier completed copy;
            // otherwise a fresh id comes from the sequence.
            val existingDomainItem = DomainItem.findByExternalIdAndUrl(externalId, relatedBaseUrl, BaseDomainItem.Status.COMPLETE)
            // service request domain item from external
            val sRequestDomainItem = DomainItem(
                    existingDomainItem?.id ?: Sequence.getNextVal(),
                    null,
                    geometry,
                    problemToType[sr.problemSid] ?: -1L,
                    externalId,
                    JsonMapper.getMapper().convertValue(sr, HashMap::class.java) as? HashMap<String, Any>
            )
            val address = AddressData()
            address.serverId = null
            address.id = -1L
            val workOrderId = externalId
            sRequestDomainItem.setAddressData(address)
            sRequestDomainItem.setExternalId(workOrderId)
            sRequestDomainItem.setServerId(workOrderId.toLong())
            sRequestDomainItem.setExternalDomainItemUrl(relatedBaseUrl)
            sRequestDomainItem.setUserId(userId)
            sRequestDomainItem.setApplicationId(ServiceRequestConfig.getDefaultApplicationId())
            sRequestDomainItem.setRelatedItemType(classification)
            // An item counts as new only when no local copy exists and queryId is exactly -1; a
            // null queryId never marks it new.
            sRequestDomainItem.setNew(existingDomainItem == null && queryId != null && queryId == -1)
            sRequestDomainItem.putValue("SYNC_STATUS", "SYNCED")
            sRequestDomainItem.putValue("submitToSid", sr.submitToSid?.toString())
            sRequestDomainItem.putValue("initiatedBySid", sr.initiatedBySid?.toString())

            // match the resolution by code first, then by description
            var resolution: Serializable = resoMap.firstOrNull { it.id == sr.resolution }?.id ?: ""
            // The description lookup runs whenever the first result is not a non-empty string.
            if ((resolution as? CharSequence).isNullOrEmpty()) {
                resolution = resoMap.firstOrNull { it.description == sr.resolution }?.id ?: ""
            }
            sRequestDomainItem.putValue("resolution", resolution)

            // Comments are keyed by the integer request id; absent or blank comments add nothing.
            val comment = comments[externalId.toInt()]
            if(!comment.isNullOrBlank()) {
                addComment(sRequestDomainItem, comment)
            }

            setNumFields(sRequestDomainItem, sr)

            // A null requestId or a request with no labor entries stores no labor costs.
            val requestLaborCost = sr.requestId?.let { laborCostMap[it] }.orEmpty()
            if (requestLaborCost.isNotEmpty()) { sRequestDomainItem.putRequestLaborCosts(requestLaborCost) }

            domainItems.add(sRequestDomainItem)
        }
        return domainItems
    }
    /**
     * Query all complete cityworks service request domain items.
     * @return The completed service request domain items.
     */
    fun queryCompletedItems(): List<DomainItem> {
        // Only items carrying this module's classification and COMPLETE status are returned, which
        // is the set deleteRequests prunes from.
        return WorkOrderTable.TABLE.findList(false,
                "${WorkOrderTable.WorkOrderColumn.relatedItemType} = ? AND status = ?",
                arrayOf(classification, BaseDomainItem.Status.COMPLETE.toString())
        )
    }

    /**
     * Must run after conversion, because items are matched to custom field lists by their integer
     * external id.
     */
    fun applyCustomFields(domainItems: List<DomainItem>, serviceRequestCustomFields: Map<Int, List<ReqCustField>>) {
        val reqWithCustomFields = mutableMapOf<Int, List<ReqCustField>>()
        // Requests whose custom field list is empty are dropped here, so their items are left
        // untouched.
        for ((key, value) in serviceRequestCustomFields) {// remove empty custom field items
            if (value.isNotEmpty()) {
                reqWithCustomFields[key] = value
            }
        }
        val reqCustFieldDomainItems = domainItems.filter {
            reqWithCustomFields.keys.contains(it.externalDomainItemId.toInt())
        }
        reqCustFieldDomainItems.forEach { domainItem ->
            val requestSid = domainItem.externalDomainItemId
            val reqCustomFields = reqWithCustomFields[requestSid.toInt()] ?: emptyList()
            reqCustomFields.forEach { cf ->
                val apiName = CustomFieldConfig.buildCustomFieldKey(cf.custFieldId,cf.custFieldName ?: "")
                val codeType = cf.codeType
                if (!codeType.isNullOrEmpty()) {
                    val custFieldDefinitions =
                        FormDefinitionStore.domainValuesByName.get("cw_ct_${codeType.lowercase()}").values
                    // A blank value falls back to the field's default value, but only on this
                    // coded path.
                    val fieldValue = if (cf.custFieldValue.isNullOrBlank()) cf.defaultValue else cf.custFieldValue
                    if (cf.useCodeForDisplay == true) {//custom field displays the code itself, store the value as is
                        // Fields shown by code keep the value itself, with no lookup in the domain
                        // list.
                        domainItem.values[apiName] = fieldValue
                    } else {
                        // Example: codeType "COLOR" reads list cw_ct_color; a value "Red" whose
                        // entry has id "R" stores "R". If no description matches, "" is stored.
                        val fieldValueId =
                            custFieldDefinitions.firstOrNull { it.description == fieldValue }?.id
                        domainItem.values[apiName] = fieldValueId ?: ""
                    }
                } else { //custom fields without a code type keep the raw custFieldValue
                    // Without a code type the raw custFieldValue is stored, even when blank, and
                    // the default value is not applied.
                    domainItem.values[apiName] = cf.custFieldValue
                }
            }
        }
    }

}
