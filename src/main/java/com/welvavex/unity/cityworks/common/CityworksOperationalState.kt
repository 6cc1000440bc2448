/*
 * Holds two flags: Cityworks application present and Cityworks licensed.
 */
package com.welvavex.unity.cityworks.common

data class CityworksOperationalState(
    var hasCityworksApplication: Boolean = false,
    var isCityworksLicenced: Boolean = false,
)
