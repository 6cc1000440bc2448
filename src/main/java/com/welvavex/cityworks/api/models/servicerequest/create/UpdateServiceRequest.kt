/*
 * Describes the JSON body for updating a service request, mapped through kotlinx.serialization
 * with each property bound to a PascalCase key by @SerialName. Only requestId has to be given;
 * every other field is nullable and defaults to null, so a caller fills in just the values it
 * wants to change and then hands the object to a serializer.
 */
package com.welvavex.cityworks.api.models.servicerequest.create

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateServiceRequest (
    @SerialName("RequestId")
    var requestId: Int,
    @SerialName("CaseIds")
    var caseIds: List<Int>? = null,
    @SerialName("Category")
    var category: String? = null,
    @SerialName("DateInvtDone")
    var dateInvtDone: String? = null,
    @SerialName("DispatchOpenBySid")
    var dispatchOpenBySid: Int? = null,
    @SerialName("DispatchToDate")
    var dispatchToDate: String? = null,
    @SerialName("DispatchToSid")
    var dispatchToSid: Int? = null,
    @SerialName("District")
    var district: String? = null,
    @SerialName("Effort")
    var effort: Double? = null,
    @SerialName("Emergency")
    var emergency: Boolean? = null,
    @SerialName("FieldInvtDone")
    var fieldInvtDone: Boolean? = null,
    @SerialName("InitiatedByApp")
    var initiatedByApp: String? = null,
    @SerialName("InitiatedBySid")
    var initiatedBySid: Int? = null,
    @SerialName("InitiatedDate")
    var initiatedDate: String? = null,
    @SerialName("InspectionIds")
    var inspectionIds: List<Int>? = null,
    @SerialName("MapPage")
    var mapPage: String? = null,
    @SerialName("OtherSystemId")
    var otherSystemId: String? = null,
    @SerialName("ProbAptNum")
    var probAptNum: String? = null,
    @SerialName("ProbCity")
    var probCity: String? = null,
    @SerialName("ProbLandmark")
    var probLandmark: String? = null,
    @SerialName("ProbLocation")
    var probLocation: String? = null,
    @SerialName("ProbState")
    var probState: String? = null,
    @SerialName("ProbZip")
    var probZip: String? = null,
    @SerialName("ProjectedFinishDate")
    var projectedFinishDate: String? = null,
    @SerialName("ProjectSid")
    var projectSid: Int? = null,
    @SerialName("ReqCustFieldCatId")
    var reqCustFieldCatId: Int? = null,
    @SerialName("Resolution")
    var resolution: String? = null,
    @SerialName("Shop")
    var shop: String? = null,
    @SerialName("SubmitToOpenBySid")
    var submitToOpenBySid: Int? = null,
    @SerialName("WONeeded")
    var woNeeded: Boolean? = null,
    @SerialName("WorkOrderIds")
    var workOrderIds: List<String>? = null

) : PostServiceRequestBase()
