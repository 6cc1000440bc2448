/*
 * Sends local edits of a service request back to the server and then records locally that they
 * were sent. `updateServiceRequest` builds an `UpdateServiceRequest` from the domain item and
 * sends it. After the call returns, it marks the item SYNCED, saves it, drops its id from the
 * session's modified set, and then pushes the item's comments and costs. `getUnsyncedItems` picks
 * the items this push applies to: completed items still flagged UNSYNCED that already have an
 * external id.
 */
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
import com.welvavex.util.android.JsonMapper

class ServiceRequestPush {

    /**
     * A missing date is passed to the date conversion as an empty string rather than skipped, so every
     * dateN field is always assigned.
     */
    private fun formatDate(date: String?): String = JsonMapper.convertFlexibleToLocal(date ?: "")

    /**
     * Copies item values into the request field by field, reading each one by key through
     * `toString`. A missing text value becomes null. A missing or non-integer `submitToSid`
     * becomes null. The address is read from the `probAddress` key.
     */
    private fun populateRequest(base: com.welvavex.cityworks.api.models.servicerequest.create.PostServiceRequestBase, item: DomainItem) {
        base.status = item.getValue("status")?.toString()
        base.priority = item.getValue("priority")?.toString()
        base.submitToSid = item.getValue("submitToSid")?.toString()?.toIntOrNull()
        base.address = item.getValue("probAddress")?.toString()
        base.facility_Id = item.getValue("facility_Id")?.toString()
        base.level_Id = item.getValue("level_Id")?.toString()
        base.details = item.getValue("details")?.toString()
        base.date1 = formatDate(item.getValue("date1")?.toString())
        base.date2 = formatDate(item.getValue("date2")?.toString())
        base.date3 = formatDate(item.getValue("date3")?.toString())
        base.date4 = formatDate(item.getValue("date4")?.toString())
        base.date5 = formatDate(item.getValue("date5")?.toString())
        // A missing or unparsable number is sent as 0.0, so "12.5" gives 12.5 while both "n/a" and
        // an absent value give 0.0, and the server cannot tell absent from zero.
        base.num1 = item.getValue("num1")?.toString()?.toDoubleOrNull() ?: 0.0
        base.num2 = item.getValue("num2")?.toString()?.toDoubleOrNull() ?: 0.0
        base.num3 = item.getValue("num3")?.toString()?.toDoubleOrNull() ?: 0.0
        base.num4 = item.getValue("num4")?.toString()?.toDoubleOrNull() ?: 0.0
        base.num5 = item.getValue("num5")?.toString()?.toDoubleOrNull() ?: 0.0
        base.text1 = item.getValue("text1")?.toString()
        base.text2 = item.getValue("text2")?.toString()
        base.text3 = item.getValue("text3")?.toString()
        base.text4 = item.getValue("text4")?.toString()
        base.text5 = item.getValue("text5")?.toString()
        base.text6 = item.getValue("text6")?.toString()
        base.text7 = item.getValue("text7")?.toString()
        base.text8 = item.getValue("text8")?.toString()
        base.text9 = item.getValue("text9")?.toString()
        base.text10 = item.getValue("text10")?.toString()
        base.text11 = item.getValue("text11")?.toString()
        base.text12 = item.getValue("text12")?.toString()
        base.text13 = item.getValue("text13")?.toString()
        base.text14 = item.getValue("text14")?.toString()
        base.text15 = item.getValue("text15")?.toString()
        base.text16 = item.getValue("text16")?.toString()
        base.text17 = item.getValue("text17")?.toString()
        base.text18 = item.getValue("text18")?.toString()
        base.text19 = item.getValue("text19")?.toString()
        base.text20 = item.getValue("text20")?.toString()
    }

    private fun buildUpdateRequest(domainItem: DomainItem): UpdateServiceRequest {
        // Resolution is stored as the domain value id; the request takes its description
        val resolutionId = domainItem.getValue("resolution")?.toString()
        // Looks up the stored resolution id among the values of the cw_ct_srreso domain. If no
        // value has that id, or the item has no resolution, the request's resolution is null.
        val resolutionValue = FormDefinitionStore.domainValuesByName.get("cw_ct_srreso").values.firstOrNull { it.id == resolutionId }
        val displayValue = resolutionValue?.description

        val request = UpdateServiceRequest(
            requestId = domainItem.externalDomainItemId.toInt(),
            resolution = displayValue
        )

        // Request id and resolution come from the constructor; every other field is filled here.
        populateRequest(request, domainItem)

        // Unlike the dateN fields, a missing prjCompleteDate is sent as a plain empty string
        // without going through the date conversion.
        request.projectedFinishDate = domainItem.getValue("prjCompleteDate")?.toString()?.let { JsonMapper.convertFlexibleToLocal(it) } ?: ""

        val customFields = CustomFieldConfig
            .getCustomFieldDisplayValues(domainItem, "reqCustFieldCatId")
        // Custom field values are assigned only when at least one exists, so an empty result
        // leaves the request's own default in place.
        if (customFields.isNotEmpty()) {
            request.customFieldValues = customFields
        }

        return request
    }

    /**
     * The send comes first. If it throws, the item keeps its UNSYNCED status and its modified id,
     * and its comments and costs are not pushed.
     */
    suspend fun updateServiceRequest(cityworksAPI: CityworksApi, domainItem: DomainItem) {
        val request = buildUpdateRequest(domainItem)

        AppLog.logInfo("Update ServiceRequest...")
        cityworksAPI.updateServiceRequest(request)

        domainItem.putValue("SYNC_STATUS", "SYNCED")
        DomainItemRepository.updateWorkOrder(domainItem)
        AppLog.logInfo("Successfully Updated Cityworks ServiceRequest id: ${domainItem.externalDomainItemId}")

        // Done only after the SYNCED status has been saved, so the session stops tracking the item
        // once its local state reflects the push.
        State.getSession().removeModifiedDomainItemId(domainItem.id)

        // Push comments and costs associated with the request
        val serviceRequests = listOf(domainItem)
        // Comments are pushed before costs, each for a single-item list holding this request.
        CommentsSync.serviceRequestCommentsPush(cityworksAPI, serviceRequests)
        CostsSync.serviceRequestCostsPush(cityworksAPI, serviceRequests)
    }

    companion object {
        /**
         * Reading this before it has been assigned throws `UninitializedPropertyAccessException`.
         */
        lateinit var instance: ServiceRequestPush

        fun getUnsyncedItems(): List<DomainItem> {
            return ServiceRequestConverter.queryCompletedItems().filter {
                it.getValue("SYNC_STATUS") == "UNSYNCED" && it.externalDomainItemId != null
            }
        }
    }

}
