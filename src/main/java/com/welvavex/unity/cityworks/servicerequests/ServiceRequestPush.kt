package com.welvavex.unity.cityworks.servicerequests

import com.welvavex.cityworks.api.CityworksApi
import com.welvavex.cityworks.api.models.servicerequest.create.PostServiceRequestBase
import com.welvavex.cityworks.api.models.servicerequest.create.UpdateServiceRequest
import com.welvavex.common.util.AppLog
import com.welvavex.unity.State
import com.welvavex.unity.cityworks.costs.CostsSync
import com.welvavex.unity.cityworks.workorders.CommentsSync
import com.welvavex.unity.cityworks.workorders.CustomFieldConfig
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.util.android.jsonFormat

class ServiceRequestPush {

    /**
     * A missing date is passed to jsonFormat as an empty string rather than skipped, so every
     * dateN field is always assigned.
     */
    private fun formatDate(date: String?): String = (date ?: "").jsonFormat

    /**
     * Copies the shared attributes onto either request type. Missing text keys become null. A
     * missing or non-numeric numN becomes 0.0 ("12.5" gives 12.5, "abc" gives 0.0). A non-integer
     * submitToSid becomes null.
     */
    private fun populateRequest(base: com.welvavex.cityworks.api.models.servicerequest.create.PostServiceRequestBase, item: DomainItem) {
        base.status = item.attributes["status"]?.toString()
        base.priority = item.attributes["priority"]?.toString()
        base.submitToSid = item.attributes["submitToSid"]?.toString()?.toIntOrNull()
        // The address is read from the "probAddress" attribute, not "address".
        base.address = item.attributes["probAddress"]?.toString()
        base.facility_Id = item.attributes["facility_Id"]?.toString()
        base.level_Id = item.attributes["level_Id"]?.toString()
        base.details = item.attributes["details"]?.toString()
        base.date1 = formatDate(item.attributes["date1"]?.toString())
        base.date2 = formatDate(item.attributes["date2"]?.toString())
        base.date3 = formatDate(item.attributes["date3"]?.toString())
        base.date4 = formatDate(item.attributes["date4"]?.toString())
        base.date5 = formatDate(item.attributes["date5"]?.toString())
        base.num1 = item.attributes["num1"]?.toString()?.toDoubleOrNull() ?: 0.0
        base.num2 = item.attributes["num2"]?.toString()?.toDoubleOrNull() ?: 0.0
        base.num3 = item.attributes["num3"]?.toString()?.toDoubleOrNull() ?: 0.0
        base.num4 = item.attributes["num4"]?.toString()?.toDoubleOrNull() ?: 0.0
        base.num5 = item.attributes["num5"]?.toString()?.toDoubleOrNull() ?: 0.0
        base.text1 = item.attributes["text1"]?.toString()
        base.text2 = item.attributes["text2"]?.toString()
        base.text3 = item.attributes["text3"]?.toString()
        base.text4 = item.attributes["text4"]?.toString()
        base.text5 = item.attributes["text5"]?.toString()
        base.text6 = item.attributes["text6"]?.toString()
        base.text7 = item.attributes["text7"]?.toString()
        base.text8 = item.attributes["text8"]?.toString()
        base.text9 = item.attributes["text9"]?.toString()
        base.text10 = item.attributes["text10"]?.toString()
        base.text11 = item.attributes["text11"]?.toString()
        base.text12 = item.attributes["text12"]?.toString()
        base.text13 = item.attributes["text13"]?.toString()
        base.text14 = item.attributes["text14"]?.toString()
        base.text15 = item.attributes["text15"]?.toString()
        base.text16 = item.attributes["text16"]?.toString()
        base.text17 = item.attributes["text17"]?.toString()
        base.text18 = item.attributes["text18"]?.toString()
        base.text19 = item.attributes["text19"]?.toString()
        base.text20 = item.attributes["text20"]?.toString()
    }

    private fun buildUpdateRequest(domainItem: DomainItem): UpdateServiceRequest {
        // Resolution is stored as the domain value id; the request takes its description
        val res = domainItem.attributes["resolution"]?.toString()
        // The first domain value whose id matches is used. A null or unmatched resolution leaves
        // the request's resolution null.
        val resolutionValue = FormDefinitionStore.domainValuesByName.get("cw_ct_srreso").values.firstOrNull { it.id == res }
        val displayValue = resolutionValue?.description

        // getUnsyncedItems only returns items whose externalDomainItemId is non-null.
        val request = UpdateServiceRequest(
            requestId = domainItem.externalDomainItemId.toInt(),
            resolution = displayValue
        )

        populateRequest(request, domainItem)

        // Unlike the dateN fields, a missing prjCompleteDate is sent as a plain empty string
        // without going through jsonFormat.
        request.projectedFinishDate = domainItem.attributes["prjCompleteDate"]?.toString()?.jsonFormat ?: ""

        val customFields = CustomFieldConfig
            .getCustomFieldDisplayValues(domainItem, "reqCustFieldCatId")
        // An empty result leaves customFieldValues at its default instead of sending an empty
        // collection.
        if (customFields.isNotEmpty()) {
            request.customFieldValues = customFields
        }

        return request
    }

    /**
     * If the API call throws, the item is never marked SYNCED and stays in getUnsyncedItems.
     * Comments and costs are pushed only after the item is saved as SYNCED, so a failure there
     * does not return it to the unsynced list.
     */
    suspend fun updateServiceRequest(cityworksAPI: CityworksApi, domainItem: DomainItem) {
        val request = buildUpdateRequest(domainItem)

        AppLog.logInfo("Update ServiceRequest...")
        cityworksAPI.updateServiceRequest(request)

        domainItem["SYNC_STATUS"] = "SYNCED"
        DomainItemRepository.updateWorkOrder(domainItem)
        AppLog.logInfo("Successfully Updated Cityworks ServiceRequest id: ${domainItem.externalDomainItemId}")

        // The session's pending sync id is cleared only after the local save succeeds.
        State.getSession().clearItemToSyncId(domainItem.getId3())

        // Push comments and costs associated with the request
        val solutionList = listOf(domainItem)
        CommentsSync.serviceRequestCommentsPush(cityworksAPI, solutionList)
        CostsSync.serviceRequestCostsPush(cityworksAPI, solutionList)
    }

    companion object {
        /**
         * getInstance throws UninitializedPropertyAccessException if called before instance is
         * assigned.
         */
        lateinit var instance: ServiceRequestPush

        fun getUnsyncedItems(): List<DomainItem> {
            // Only completed, unsynced items with an external id qualify, because the update
            // request needs that id as wasSid.
            return ServiceRequestConverter.queryCompletedItems().filter {
                it.strVal("SYNC_STATUS") == "UNSYNCED" && it.externalDomainItemId != null
            }
        }
    }

}
