/*
 * Holds a project's name, description and status, with links to its domain and parent project,
 * mapped by kotlinx serialization to PascalCase keys.
 */
package com.welvavex.cityworks.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is a nullable var defaulting to null, so any key may be missing when decoding and
 * fields can be reassigned afterwards.
 */
@Serializable
data class ProjectNameDescription(
    @SerialName("Description")
    var description: String?  = null,
    @SerialName("DomainId")
    var domainId: Int?  = null,
    @SerialName("ParentProjectSid")
    var parentProjectSid: Int?  = null,
    @SerialName("ProjectName")
    var projectName: String?  = null,
    @SerialName("ProjectSid")
    var projectSid: Int?  = null,
    @SerialName("QuickView")
    var quickView: Boolean? = null,
    @SerialName("Status")
    var status: String? = null
)
