package com.welvavex.cityworks.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A work order as the server answers it (ByIds, Create, CreateFrom*). Only the fields the sync reads
 * are named; every field is optional, and keys not listed here are skipped.
 */
@Serializable
data class WorkOrderBase(
    @SerialName("WorkOrderId") val workOrderId: String? = null,
    @SerialName("WorkOrderSid") val workOrderSid: Long? = null,
    @SerialName("WOTemplateId") val woTemplateId: String? = null,
    @SerialName("Description") val description: String? = null,
    @SerialName("Status") val status: String? = null,
    @SerialName("Priority") val priority: String? = null,
    @SerialName("WOCategory") val woCategory: String? = null,
    @SerialName("EntityType") val entityType: String? = null,
    @SerialName("SubmitToSid") val submitToSid: Int? = null,
    @SerialName("SupervisorSid") val supervisorSid: Int? = null,
    @SerialName("ProjectSid") val projectSid: Int? = null,
    @SerialName("InitiateDate") val initiateDate: String? = null,
    @SerialName("DomainId") val domainId: Int? = null,
    @SerialName("Address") val address: String? = null,
    @SerialName("Resolution") val resolution: String? = null,
    @SerialName("WOCustFieldCatId") val woCustFieldCatId: Int? = null,
    @SerialName("WOXCoordinate") val woXCoordinate: Double? = null,
    @SerialName("WOYCoordinate") val woYCoordinate: Double? = null,
    @SerialName("Text1") val text1: String? = null,
    @SerialName("Num1") val num1: Double? = null,
    @SerialName("Num2") val num2: Double? = null,
    @SerialName("Num3") val num3: Double? = null,
    @SerialName("Num4") val num4: Double? = null,
    @SerialName("Num5") val num5: Double? = null,
)
