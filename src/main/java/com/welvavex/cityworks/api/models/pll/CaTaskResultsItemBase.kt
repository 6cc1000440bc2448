package com.welvavex.cityworks.api.models.pll

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serializable model whose properties are bound to the JSON keys named in each SerialName, so the
 * Kotlin property names, including rsultSetID for "ResultSetID", can change without altering the
 * wire format. Every property is nullable with a null default, so a missing key decodes to null
 * instead of failing. Flag fields stay String, so their values are not converted to Boolean.
 */
@Serializable
open class CaTaskResultsItemBase(
    @SerialName("CaObjectId")
    var caObjectId: Long? = null,
    @SerialName("CaseStatusId")
    var caseStatusId: Long? = null,
    @SerialName("CaTaskId")
    var caTaskId: Long? = null,
    @SerialName("CaTaskResultsId")
    var caTaskResultsId: Long? = null,
    @SerialName("CloseTaskFlag")
    var closeTaskFlag: String? = null,
    @SerialName("ExtendExpirationDateFlag")
    var extendExpirationDateFlag: String? = null,
    @SerialName("InsertFlag")
    var insertFlag: String? = null,
    @SerialName("NextTaskFlag")
    var nextTaskFlag: String? = null,
    @SerialName("ReInsertFlag")
    var reInsertFlag: String? = null,
    @SerialName("ResultCode")
    var resultCode: String? = null,
    @SerialName("ResultDesc")
    var resultDesc: String? = null,
    @SerialName("ResultDisplay")
    var resultDisplay: String? = null,
    @SerialName("ResultID")
    var resultID: Long? = null,
    @SerialName("ResultSetID")
    var rsultSetID: Long? = null,
    @SerialName("SkipTaskFlag")
    var skipTaskFlag: String? = null
)
