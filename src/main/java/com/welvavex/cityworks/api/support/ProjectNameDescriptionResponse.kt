/*
 * Models a response, built on CityworksResponse, whose JSON Value field decodes into
 * ProjectNameDescription entries.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.ProjectNameDescription
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing or null Value leaves value null, not an empty list.
 */
@Serializable
data class ProjectNameDescriptionResponse(
    @SerialName("Value")
    val value: List<ProjectNameDescription>? = null
) : CityworksResponse()
