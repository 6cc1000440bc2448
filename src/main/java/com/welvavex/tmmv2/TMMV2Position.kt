/*
 * Holds one position report decoded from JSON with kotlinx.serialization. Coordinates, altitude,
 * hrms, vrms and the reference frame epochs are kept as raw JSON elements, and getters turn the
 * first five into doubles only when they are read.
 */
package com.welvavex.tmmv2

import jsonutil.asNumberOrNull
import jsonutil.asPrimitiveOrNull
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Private constructor properties still have backing fields, so they are decoded and encoded like
 * the public ones. The non-null Int and Boolean properties have no defaults, so decoding needs
 * them present in the input.
 */
@Serializable
data class TMMV2Position(
    @SerialName("latitude") private val latitudeJsonElement: JsonElement?,
    @SerialName("longitude") private val longitudeJsonElement: JsonElement?,
    @SerialName("altitude") private val altitudeJsonElement: JsonElement?,
    val speed: Double?,
    val bearing: Double?,
    val geoidModel: String?,
    @SerialName("hrms") private val hrmsJsonElement: JsonElement?,
    @SerialName("vrms") private val vrmsJsonElement: JsonElement?,
    val satellites: Int,
    private val totalSatInUse: Int,
    private val totalSatInView: Int,
    val pdop: Double?,
    val hdop: Double?,
    private val vdop: Double?,
    val diffAge: Double?,
    val diffStatus: Int?,
    val diffID: String?,
    val receiverModel: String?,
    private val mockProvider: String?,
    private val appVersion: String?,
    val battery: Int?,
    val mslHeight: Float?,
    private val undulation: Float?,
    val utcTimeStamp: String?,
    private val gpsTimeStamp: String?,
    private val satelliteView: List<Satellite>?,
    val subscriptionType: Int,
    private val sourceReferenceFrameName: String?,
    @SerialName("sourceReferenceFrameEpoch") private val sourceReferenceFrameEpochJsonElement: JsonElement?,
    @SerialName("targetReferenceFrameEpoch") private val targetReferenceFrameEpochJsonElement: JsonElement?,
    private val targetReferenceFrameName: String?,
    private val imuAlignmentStatus: Int,
    val isTIP: Boolean,
    val pitch: Double?,
    val roll: Double?,
    val yaw: Double?,
    val pitchPrecision: Double?,
    val rollPrecision: Double?,
    val yawPrecision: Double?,
    private val igsAntenna: String?,
    val antennaHeight: Double?,
    private val solutionType: String?
) {
    // Numeric views of the raw JSON values; null when absent, not numeric, or NaN.
    val latitude get() = latitudeJsonElement?.asPrimitiveOrNull()?.asNumberOrNull()?.toDouble()?.takeUnless { it.isNaN() }
    // Each access runs the conversion again on the stored element. These getters have no backing
    // field, so encoding leaves them out and writes the raw element under its serial name instead.
    val longitude get() = longitudeJsonElement?.asPrimitiveOrNull()?.asNumberOrNull()?.toDouble()?.takeUnless { it.isNaN() }
    val altitude get() = altitudeJsonElement?.asPrimitiveOrNull()?.asNumberOrNull()?.toDouble()?.takeUnless { it.isNaN() }
    // Data class equality compares the raw elements. A position whose hrms is written 1 and one
    // written 1.0 are unequal, though both give 1.0 here.
    val hrms get() = hrmsJsonElement?.asPrimitiveOrNull()?.asNumberOrNull()?.toDouble()?.takeUnless { it.isNaN() }
    val vrms get() = vrmsJsonElement?.asPrimitiveOrNull()?.asNumberOrNull()?.toDouble()?.takeUnless { it.isNaN() }
}
