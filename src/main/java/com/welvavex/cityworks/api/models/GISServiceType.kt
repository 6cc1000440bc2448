package com.welvavex.cityworks.api.models

import kotlinx.serialization.Serializable

/**
 * Kind of a GIS service the server lists for the user (ServiceType); read by constant name.
 */
@Serializable
enum class GISServiceType {
    FEATURELAYER,
    TILEDMAP,
    TILEPACKAGE,
    WEBMAP
}
