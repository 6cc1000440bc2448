/*
 * Holds serializable map service settings: domain, group, map service and user IDs plus a list of
 * security strings.
 */
package com.welvavex.cityworks.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so JSON without a key still decodes.
 */
@Serializable
data class MapServiceConfiguration(
    @SerialName("DomainId")
    val domainId: Int? = null,
    @SerialName("GroupId")
    val groupId: Int? = null,
    @SerialName("MapServiceId")
    val mapServiceId: Int? = null,
    @SerialName("Security")
    val security: List<String>? = null,
    @SerialName("UserId")
    val userId: Int? = null
)
