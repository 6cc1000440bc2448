/*
 * Deserializes a response whose "Value" key holds a single UserPreferences object.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.UserPreferences
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing or null "Value" leaves value null.
 */
@Serializable
internal data class UserPreferencesResponse(@SerialName("Value") private val value: UserPreferences? = null) :
        CityworksResponse()
