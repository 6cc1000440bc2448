/*
 * Carries one locator reading in the number types the form fields expect. It is built from a
 * Loc1Message by converting each value and deriving inch and foot values from the metric ones.
 */
package com.welvavex.unity.locator

import locator.messages.Loc1Message

data class LocatorMessage(
    val logNumber:Int,
    val locatorSerialNumber: String,
    val locateFrequency:Int,
    val measuredDepthOfUtilityMillimeters: Int,
    val measuredDepthOfUtilityInches: Double,
    val measuredLocateCurrent: Double,
    val measuredLocateSignalDirection: Int,
    val locateMode: Int,
    val gain:Int,
    val distanceFromLastLogMeters: Int,
    val distanceFromLastLogFeet: Double
) {
    companion object {
        /**
         * Depth is treated as millimeters, so 254 mm gives 10.0 inches. Distance is multiplied by
         * 3.281, so 10 m gives 32.81 feet. Enum values become their ordinal plus one, so the first
         * constant maps to 1, which the handler stores in coded-value fields.
         */
        @JvmStatic
        fun fromLoc1Message(loc1Message: Loc1Message) = LocatorMessage(
            logNumber = loc1Message.logNumber.toInt(),
            locatorSerialNumber = loc1Message.locatorSerialNumber,
            locateFrequency = loc1Message.locateFrequency.toInt(),
            measuredDepthOfUtilityMillimeters = loc1Message.measuredDepthOfUtility.toInt(),
            measuredDepthOfUtilityInches = loc1Message.measuredDepthOfUtility.toDouble() / 25.4,
            measuredLocateCurrent = loc1Message.measuredLocateCurrent.toDouble(),
            measuredLocateSignalDirection = loc1Message.measuredLocateSignalDirection.ordinal + 1,
            locateMode = loc1Message.locateMode.ordinal + 1,
            gain = loc1Message.gain.toInt(),
            distanceFromLastLogMeters = loc1Message.distanceFromLastLog.toInt(),
            distanceFromLastLogFeet = loc1Message.distanceFromLastLog.toDouble() * 3.281
        )
    }
}
