/*
 * Models a Cityworks reply whose Value holds category custom fields, alongside the inherited
 * status and message fields.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.CategoryCustField

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CategoryCustomFieldResponse(
    @SerialName("Value") val value: List<CategoryCustField>? = null
) : CityworksResponse()
