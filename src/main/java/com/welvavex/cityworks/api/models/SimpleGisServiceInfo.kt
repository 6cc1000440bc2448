/*
 * Holds one GIS service record read from or written to JSON with kotlinx.serialization, mapping
 * each PascalCase JSON key to a camelCase Kotlin property.
 */
package com.welvavex.cityworks.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a JSON object that leaves out any of these
 * keys still decodes, with that field left null. The Security list may also hold null entries.
 */
@Serializable
data class SimpleGisServiceInfo(
    @SerialName("Active")
    val active: Boolean? = null,
    @SerialName("DomainId")
    val domainId: Int? = null,
    @SerialName("MobileSync")
    val mobileSync: Boolean? = null,
    @SerialName("RefreshInterval")
    val refreshInterval: Int? = null,
    @SerialName("Security")
    val security: ArrayList<String?>? = null,
    @SerialName("SecurityId")
    val securityId: Int? = null,
    @SerialName("SequenceId")
    val sequenceId: Int? = null,
    @SerialName("Service")
    val service: String? = null,
    @SerialName("ServiceId")
    val serviceId: Int? = null,
    @SerialName("ServiceName")
    val serviceName: String? = null,
    @SerialName("ServiceType")
    val serviceType: GISServiceType? = null,
    @SerialName("SharingUrl")
    val sharingUrl: String? = null,
    @SerialName("TokenRequired")
    val tokenRequired: Boolean? = null,
    @SerialName("DefinitionId")
    val definitionId: Int? = null
)
