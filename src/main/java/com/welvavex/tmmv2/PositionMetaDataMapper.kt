/*
 * Builds a BasePositionMetaData from one TMMV2Position, or returns null when there is no position.
 * convert fills a fresh instance from PositionMetaDataParser in a single apply block. It sets
 * coordinates, heights chosen by one of three antenna-height cases, accuracy and tilt fields, a
 * UTC time parsed from text, and fix and RTK labels mapped from integer codes. The
 * PositioningConfig is read only when the receiver reports no usable antenna height, and
 * sourcePrefix is put before the receiver model in source.
 */
package com.welvavex.tmmv2

import com.welvavex.common.Platform
import com.welvavex.common.location.PositionMetaDataParser
import com.welvavex.common.model.location.BasePositionMetaData
import com.welvavex.common.model.location.PositioningConfig
import com.welvavex.unity.StringResources
import com.welvavex.unity.util.getString2
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlin.math.abs

object PositionMetaDataMapper {
    @JvmStatic
    fun convert(
            positionData: TMMV2Position?,
            positioningConfig: PositioningConfig?,
            sourcePrefix: String
    ): BasePositionMetaData? =
            positionData?.let {
                PositionMetaDataParser.getInstance().newPositionMetaData().apply {
                    x = positionData.longitude ?: 0.0
                    y = positionData.latitude ?: 0.0
                    rawX = x
                    rawY = y
                    // rawHamsl keeps the receiver's MSL height even in the branch that subtracts
                    // the configured antenna height.
                    rawHamsl = positionData.mslHeight?.toDouble()
                    antennaHeight = 0.0
                    rawTilt = BasePositionMetaData.calculateTilt(positionData.pitch, positionData.roll)
                    tilt = rawTilt
                    tiltX = positionData.pitch
                    tiltY = positionData.roll

                    // Inside apply, it is still the TMMV2Position; a tilt-compensated position
                    // also sets ground coordinates and takes both heights as reported.
                    if (it.isTIP) {
                        isTiltCompensatedPosition = true
                        groundX = positionData.longitude
                        groundY = positionData.latitude
                        antennaHeight = positionData.antennaHeight
                        hae = positionData.altitude
                        hamsl = positionData.mslHeight?.toDouble()
                    } else if (positionData.antennaHeight?.let { abs(it) > 0.0001 } == true) {
                        hae = positionData.altitude
                        hamsl = positionData.mslHeight?.toDouble()
                        antennaHeight = positionData.antennaHeight
                    } else {
                        // No antenna height from the receiver: use the configured one and subtract it from the heights
                        antennaHeight = positioningConfig?.overriddenAntennaHeight ?: 0.0
                        // For example, altitude 100.0 with a configured height of 2.0 gives hae
                        // 98.0; a null altitude stays null.
                        hae = positionData.altitude?.minus(antennaHeight)
                        hamsl = positionData.mslHeight?.minus(antennaHeight)
                    }

                    horizontalAccuracy = positionData.hrms
                    verticalAccuracy = positionData.vrms
                    bearing = positionData.bearing
                    speed = positionData.speed
                    pdop = positionData.pdop
                    hdop = positionData.hdop
                    geoidModel = positionData.geoidModel
                    battery = positionData.battery
                    satellites = positionData.satellites

                    // A new formatter is made on each call, set to UTC because the pattern has no
                    // zone, so the timestamp text is read as UTC.
                    val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                    }
                    dateTime = positionData.utcTimeStamp?.let { utc ->
                        try {
                            // Here it is the regex match; the fraction is made exactly three
                            // digits to fit SSS, so .5 becomes .500 and .123456 becomes .123.
                            formatter.parse(utc.replace(Regex("\\.(\\d+)")) { "." + it.groupValues[1].padEnd(3, '0').take(3) }) ?: Date()
                        } catch (e: ParseException) {
                            // A timestamp that cannot be parsed, like a missing one, falls back to
                            // the current time.
                            Date()
                        }
                    } ?: Date()

                    source = sourcePrefix + BasePositionMetaData.getModel(it.receiverModel)
                    spatialReference = 4326
                    tiltPitch = positionData.pitch
                    tiltRoll = positionData.roll
                    tiltYaw = positionData.yaw
                    tiltPitchPrecision = positionData.pitchPrecision
                    tiltRollPrecision = positionData.rollPrecision
                    tiltYawPrecision = positionData.yawPrecision
                    unityVersion = Platform.getInstance<Platform>().deviceId
                    correctionSrs = positionData.diffID
                    correctionAge = positionData.diffAge?.toLong()

                    // Codes other than 1, 2, 4 and 5, including null, take the else label.
                    fixType = when (positionData.diffStatus) {
                        1 -> "TMM_Autonomous"
                        2 -> "TMM_DGPS"
                        4 -> "TMM_Fixed"
                        5 -> "TMM_Float"
                        else -> "Android_Unknown_" 
                    }

                    // Subscription types 0 to 5 and 100 map to string resources; any other value,
                    // or null, gives an empty status.
                    rtkStatus = when (positionData.subscriptionType) {
                        0 -> getString2(StringResources.RTK_STATUS_0)
                        1 -> getString2(StringResources.RTK_STATUS_1)
                        2 -> getString2(StringResources.RTK_STATUS_2)
                        3 -> getString2(StringResources.RTK_STATUS_3)
                        4 -> getString2(StringResources.RTK_STATUS_4)
                        5 -> getString2(StringResources.RTK_STATUS_5)
                        100 -> getString2(StringResources.RTK_STATUS_100)
                        else -> ""
                    }
                }
            }

}
