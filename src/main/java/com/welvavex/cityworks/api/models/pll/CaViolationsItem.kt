/*
 * Holds one violation record decoded from or encoded to JSON with kotlinx.serialization, each
 * property bound by SerialName to a PascalCase key, so "CaseNumber" fills caseNumber. Every
 * property is nullable and defaults to null, so an object that lacks any key still decodes and
 * that property stays null. The class extends CaViolationsItemBase.
 */
package com.welvavex.cityworks.api.models.pll

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serialization plugin builds the serializer from the constructor properties listed here. The
 * ID fields are Long, IsSingleEntry is Boolean and the rest are String. Each property is a var, so
 * callers can change a record after decoding it.
 */
@Serializable
data class CaViolationsItem(
    @SerialName("CaseName")
    var caseName: String? = null,

    @SerialName("CaseNumber")
    var caseNumber: String? = null,

    @SerialName("CaseStatus")
    var caseStatus: String? = null,

    @SerialName("CaseStatusID")
    var caseStatusID: Long? = null,

    @SerialName("CaseType")
    var caseType: String? = null,

    @SerialName("CaseTypeDesc")
    var caseTypeDesc: String? = null,

    @SerialName("CaseTypeId")
    var caseTypeId: Long? = null,

    @SerialName("CompletedByLoginId")
    var completedByLoginId: String? = null,

    @SerialName("CreatedByLoginId")
    var createdByLoginId: String? = null,

    @SerialName("FeeCode")
    var feeCode: String? = null,

    @SerialName("FeeDesc")
    var feeDesc: String? = null,

    @SerialName("FeeSetupId")
    var feeSetupId: Long? = null,

    @SerialName("IsSingleEntry")
    var isSingleEntry: Boolean? = null,

    @SerialName("IssuedByLoginId")
    var issuedByLoginId: String? = null,

    @SerialName("Location")
    var location: String? = null,

    @SerialName("ModifiedByLoginId")
    var modifiedByLoginId: String? = null,

    @SerialName("ProjectCode")
    var projectCode: String? = null,

    @SerialName("ProjectDesc")
    var projectDesc: String? = null,

    @SerialName("ProjectId")
    var projectId: Long? = null,

    @SerialName("StatusCode")
    var statusCode: String? = null,

    @SerialName("SubType")
    var subType: String? = null,

    @SerialName("SubTypeDesc")
    var subTypeDesc: String? = null,

    @SerialName("SubTypeId")
    var subTypeId: Long? = null,

    @SerialName("TableName")
    var tableName: String? = null,

    @SerialName("TaskCode")
    var taskCode: String? = null,

    @SerialName("TaskDesc")
    var taskDesc: String? = null,

    @SerialName("ViolationDesc")
    var violationDesc: String? = null,

    @SerialName("ViolationType")
    var violationType: String? = null,


    ) : CaViolationsItemBase() {

}
