/*
 * Holds the status and message fields shared by Cityworks replies, which concrete response classes
 * inherit by extending it.
 */
package com.welvavex.cityworks.api.support

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a reply lacking these keys decodes with Status 0 and null
 * message lists.
 */
@Serializable
abstract class CityworksResponse (
    @SerialName("Status") val status: Int = 0,
    @SerialName("Message") val message: String? = null,
    @SerialName("ErrorMessages") val errorMessages: List<CityworksMessage>? = null,
    @SerialName("WarningMessages") val warningMessages: List<CityworksMessage>? = null,
    @SerialName("SuccessMessages") val successMessages: List<CityworksMessage>? = null
)
