/*
 * Models one service request's permission flags for kotlinx.serialization; each @SerialName maps a
 * PascalCase JSON key onto a camelCase Kotlin property.
 */
package com.welvavex.cityworks.api.models.security

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so an object missing any key still decodes. Null means the key
 * was absent or null in the JSON, not false, so callers must check flags explicitly, for example
 * canView == true. RequestId is the only field that is not a Boolean.
 */
@Serializable
data class ServiceRequestSecurity(
    @SerialName("CanAddCaller")
    var canAddCaller: Boolean? = null,
    @SerialName("CanAddLabor")
    var canAddLabor: Boolean? = null,
    @SerialName("CanCancel")
    var canCancel: Boolean? = null,
    @SerialName("CanClose")
    var canClose: Boolean? = null,
    @SerialName("CanDelete")
    var canDelete: Boolean? = null,
    @SerialName("CanDeleteCaller")
    var canDeleteCaller: Boolean? = null,
    @SerialName("CanDeleteComment")
    var canDeleteComment: Boolean? = null,
    @SerialName("CanDeleteLabor")
    var canDeleteLabor: Boolean? = null,
    @SerialName("CanUpdate")
    var canUpdate: Boolean? = null,
    @SerialName("CanUpdateCaller")
    var canUpdateCaller: Boolean? = null,
    @SerialName("CanUpdateComment")
    var canUpdateComment: Boolean? = null,
    @SerialName("CanUpdateLabor")
    var canUpdateLabor: Boolean? = null,
    @SerialName("CanView")
    var canView: Boolean? = null,
    @SerialName("CanViewCaller")
    var canViewCaller: Boolean? = null,
    @SerialName("CanViewLabor")
    var canViewLabor: Boolean? = null,
    @SerialName("CanViewLaborCost")
    var canViewLaborCost: Boolean? = null,
    @SerialName("RequestId")
    var requestId: Int? = null
)
