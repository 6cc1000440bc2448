/*
 * Maps a JSON box of X, Y and Z minimum and maximum bounds onto Kotlin properties via
 * kotlinx.serialization.
 */
package com.welvavex.cityworks.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every bound defaults to null, so JSON with missing keys still decodes without error.
 */
@Serializable
data class GISExtent(
    @SerialName("XMax")
    val xMax: Double? = null,
    @SerialName("XMin")
    val xMin: Double? = null,
    @SerialName("YMax")
    val yMax: Double? = null,
    @SerialName("YMin")
    val yMin: Double? = null,
    @SerialName("ZMax")
    val zMax: Double? = null,
    @SerialName("ZMin")
    val zMin: Double? = null
)
